package app.messaging;

import androidx.annotation.NonNull;

import androidx.annotation.RestrictTo;

import app.protocol.Message;

/**
 * Entity interested in being notified when messages are received.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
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
