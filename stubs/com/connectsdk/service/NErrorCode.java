// Small replacement for the Connect SDK fork (not served here), written from its callers: the error codes the connect screen tells apart.
package com.connectsdk.service;

public final class NErrorCode {
    /** A pairing code the TV refused. */
    public static final int INVALID_PIN = 401;

    private NErrorCode() {
    }

    public static boolean invalidCode(int code) {
        return code == INVALID_PIN;
    }
}
