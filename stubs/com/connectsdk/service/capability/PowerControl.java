// Small replacement for the Connect SDK fork (not served here), written from its callers: the TV's power.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface PowerControl {
    void powerOff(ResponseListener<Object> listener);

    void powerOn(ResponseListener<Object> listener);
}
