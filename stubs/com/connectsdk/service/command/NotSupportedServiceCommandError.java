// Small replacement for the Connect SDK fork (not served here), written from its callers: the error of a command the TV service does not offer.
package com.connectsdk.service.command;

public class NotSupportedServiceCommandError extends ServiceCommandError {
    public NotSupportedServiceCommandError() {
        super(503, "not supported");
    }
}
