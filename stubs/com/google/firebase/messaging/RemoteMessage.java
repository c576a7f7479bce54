// Stand-in for Firebase Cloud Messaging (not served here): no token and no messages ever arrive.
package com.google.firebase.messaging;

public final class RemoteMessage {
    private RemoteMessage() {
    }
}
