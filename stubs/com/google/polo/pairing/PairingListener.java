// Replacement for the Polo pairing library (not served): the events of a pairing session.
package com.google.polo.pairing;

public interface PairingListener {
    enum LogLevel {
        LOG_DEBUG, LOG_INFO, LOG_ERROR
    }

    void onLogMessage(LogLevel logLevel, String message);

    /** This side types the secret shown by the other side, then calls session.setSecret. */
    void onPerformInputDeviceRole(PairingSession session);

    /** This side shows the secret (given as bytes) for the other side to type. */
    void onPerformOutputDeviceRole(PairingSession session, byte[] secret);

    void onSessionCreated(PairingSession session);

    void onSessionEnded(PairingSession session);
}
