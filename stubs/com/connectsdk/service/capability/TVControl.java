// Small replacement for the Connect SDK fork (not served here), written from its callers: the TV's channels.
package com.connectsdk.service.capability;

import com.connectsdk.core.ChannelInfo;
import com.connectsdk.service.capability.listeners.ResponseListener;

import java.util.List;

public interface TVControl {
    void channelUp(ResponseListener<Object> listener);

    void channelDown(ResponseListener<Object> listener);

    void getChannelList(ChannelListListener listener);

    interface ChannelListListener extends ResponseListener<List<ChannelInfo>> {
    }
}
