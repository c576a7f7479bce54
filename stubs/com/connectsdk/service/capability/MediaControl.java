// Small replacement for the Connect SDK fork (not served here), written from its callers: control of the media playing on the TV.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceSubscription;

public interface MediaControl {
    void play(ResponseListener<Object> listener);

    void pause(ResponseListener<Object> listener);

    void stop(ResponseListener<Object> listener);

    void rewind(ResponseListener<Object> listener);

    void fastForward(ResponseListener<Object> listener);

    void previous(ResponseListener<Object> listener);

    void next(ResponseListener<Object> listener);

    void seek(long position, ResponseListener<Object> listener);

    void getPosition(PositionListener listener);

    void getPlayState(PlayStateListener listener);

    ServiceSubscription<PlayStateListener> subscribePlayState(PlayStateListener listener);

    enum PlayStateStatus {
        Unknown, Idle, Playing, Paused, Buffering, Finished
    }

    interface PlayStateListener extends ResponseListener<PlayStateStatus> {
    }

    interface PositionListener extends ResponseListener<Long> {
    }
}
