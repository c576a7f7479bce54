package callback;

/**
 * What the host of TVConnectFragment hands it. A host that shows its own loading screen (the
 * alternative mode) also implements Navigator and receives the fragment's actions.
 */
public interface ConnectCallback {
    interface Navigator {
        void navigate(String action);
    }
}
