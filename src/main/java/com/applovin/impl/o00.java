/*
 * Joins a prefix with the value's string form; a null value becomes "null".
 */
package com.applovin.impl;

public final class o00 {

    public static String a(String prefix, Object value) {
        return prefix + value;
    }
}
