// Small replacement for the Connect SDK fork (not served here), written from its callers: the TV's keyboard state.
package com.connectsdk.core;

public class TextInputStatusInfo {
    private final boolean focused;

    public TextInputStatusInfo(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }
}
