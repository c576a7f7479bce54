package app.messaging;

import androidx.annotation.NonNull;

import f.x0_2;

import app.protocol.Message;

/**
 * Entity interested in being notified when messages are received.
 */
@x0_2(x0_2.a_2.LIBRARY_GROUP)
public interface MessageListener {

    /**
     * Called when connection is closed.
     *
     * @param deviceId id of the device whose connection was closed
     */
    void onDisconnect(@NonNull String deviceId);

    /**
     * Called to handle incoming messages.
     *
     * @param sender device ID of the sender
     * @param message message received
     */
    void onMessage(@NonNull String sender, @NonNull Message message);

}
