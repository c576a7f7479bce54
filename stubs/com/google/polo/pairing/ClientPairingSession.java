// Replacement for the Polo pairing library (not served): the client end of a pairing, which types the
// secret the TV shows. Steps: pairing request, options, configuration, secret; each answered by the TV.
package com.google.polo.pairing;

import com.google.polo.pairing.message.EncodingOption;
import com.google.polo.pairing.message.PoloMessage;
import com.google.polo.wire.PoloWireInterface;

import java.io.IOException;
import java.util.Arrays;

public class ClientPairingSession extends PairingSession {
    public static final int ROLE_INPUT = 1;
    private final String serviceName;
    private final String clientName;

    public ClientPairingSession(PoloWireInterface wire, PairingContext context, String serviceName, String clientName,
                                boolean v2) {
        super(wire, context);
        this.serviceName = serviceName;
        this.clientName = clientName;
    }

    @Override
    public boolean doPair(PairingListener listener) {
        listener.onSessionCreated(this);
        try {
            wire.sendMessage(new PoloMessage(PoloMessage.PAIRING_REQUEST, PoloMessage.STATUS_OK)
                    .set(PoloMessage.SERVICE_NAME, serviceName).set(PoloMessage.CLIENT_NAME, clientName));
            expect(PoloMessage.PAIRING_REQUEST_ACK);
            EncodingOption input = inputEncodings.isEmpty()
                    ? new EncodingOption(EncodingOption.EncodingType.ENCODING_HEXADECIMAL, 4) : inputEncodings.get(0);
            wire.sendMessage(new PoloMessage(PoloMessage.OPTIONS, PoloMessage.STATUS_OK)
                    .set(PoloMessage.ENCODING, input.getType().ordinal())
                    .set(PoloMessage.SYMBOL_LENGTH, input.getSymbolLength())
                    .set(PoloMessage.ROLE, ROLE_INPUT));
            expect(PoloMessage.OPTIONS);
            wire.sendMessage(new PoloMessage(PoloMessage.CONFIGURATION, PoloMessage.STATUS_OK)
                    .set(PoloMessage.ENCODING, input.getType().ordinal())
                    .set(PoloMessage.SYMBOL_LENGTH, input.getSymbolLength())
                    .set(PoloMessage.ROLE, ROLE_INPUT));
            expect(PoloMessage.CONFIGURATION_ACK);
            listener.onPerformInputDeviceRole(this);
            if (tornDown || secretHash == null) {
                return false;
            }
            wire.sendMessage(PoloMessage.secret(PoloMessage.SECRET, secretHash));
            PoloMessage ack = expect(PoloMessage.SECRET_ACK);
            if (!Arrays.equals(ack.getBytesField(PoloMessage.SECRET_BYTES), secretHash)) {
                errorCode = PoloMessage.STATUS_BAD_SECRET;
                return false;
            }
            return true;
        } catch (IOException e) {
            listener.onLogMessage(PairingListener.LogLevel.LOG_ERROR, String.valueOf(e.getMessage()));
            if (errorCode == 0) {
                errorCode = PoloMessage.STATUS_ERROR;
            }
            return false;
        } finally {
            listener.onSessionEnded(this);
        }
    }
}
