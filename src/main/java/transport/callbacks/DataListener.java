package transport.callbacks;

import app.util.ConnectionState;

/**
 * Listener told the current connection state whenever new data arrives.
 */
public interface DataListener extends BaseRenewer {

	/**
	 * Called when new data becomes available.
	 * @param state
	 * The current connection state.
	 */
	public void onData(ConnectionState state);
}
