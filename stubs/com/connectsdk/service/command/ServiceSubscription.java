// Small replacement for the Connect SDK fork (not served here), written from its callers: a subscription to a TV's status that its caller ends.
package com.connectsdk.service.command;

public interface ServiceSubscription<T> {
    void unsubscribe();
}
