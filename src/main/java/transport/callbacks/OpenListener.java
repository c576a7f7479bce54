package transport.callbacks;

/**
 * Listener for open events.
 */
public interface OpenListener extends BaseRenewer {

	/**
	 * Called when an open event occurs.
	 */
	public void onOpen();
}
