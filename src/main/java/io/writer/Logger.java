/*
 * Declares a single-method logging interface that accepts one text string.
 */
package io.writer;

public interface Logger {
    void log(String text);
}
