// Replacement for the Polo pairing library (not served): sends and reads pairing messages on the
// pairing socket in one wire format.
package com.google.polo.wire;

import com.google.polo.pairing.message.PoloMessage;

import java.io.IOException;

public interface PoloWireInterface {
    void sendMessage(PoloMessage message) throws IOException;

    /** The next message; IOException when the peer closed the socket. */
    PoloMessage getNextMessage() throws IOException;
}
