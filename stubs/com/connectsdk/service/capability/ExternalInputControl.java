// Small replacement for the Connect SDK fork (not served here), written from its callers: the TV's input picker (looked up, never called).
package com.connectsdk.service.capability;

public interface ExternalInputControl {
}
