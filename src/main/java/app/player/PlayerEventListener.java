package app.player;

import com.connectsdk.service.capability.MediaControl;

/**
 * Receives the state of the media playing on the TV, through DurationSingleton.
 */
public interface PlayerEventListener {

    void onPlayStateChanged(MediaControl.PlayStateStatus playState);

    void updatePosition(long position);

    /**
     * The same report as updatePosition, under the name DurationSingleton calls.
     */
    default void onDurationChanged(long position) {
        updatePosition(position);
    }
}
