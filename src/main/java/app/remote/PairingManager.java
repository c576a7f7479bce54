package app.remote;

import com.connectsdk.service.command.ServiceCommandError;

/**
 * The Fire TV pairing steps as FireTVControllerV3 reports them.
 */
public final class PairingManager {
    private PairingManager() {
    }

    public interface PairingListener {
        /** No Fire TV address is known. */
        void onHostMissing();

        /** The TV shows a PIN for the user to type. */
        void onPinDisplay();

        /** The PIN was accepted; the token authorises every later request. */
        void onPaired(String clientToken);

        /** The request could not be sent, or the TV rejected it as bad (e.g. a wrong PIN). */
        void onFailure(ServiceCommandError error);

        /** The TV refused the request (403 and other errors). */
        void onError(ServiceCommandError error);
    }
}
