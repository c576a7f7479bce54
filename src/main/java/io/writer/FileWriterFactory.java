/*
 * Creates a new FileWriter for the given path on each createWriter call.
 */
package io.writer;

import java.io.IOException;

public class FileWriterFactory implements FileWriterCreator {


    @Override
    public StreamWriter createWriter(String file) throws IOException {
        return new FileWriter(file);
    }
}
