// Small replacement for the Connect SDK fork (not served here), written from its callers: the error a TV command or connection ends with.
package com.connectsdk.service.command;

public class ServiceCommandError extends Error {
    protected int code;

    public ServiceCommandError(String message) {
        super(message);
    }

    public ServiceCommandError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
