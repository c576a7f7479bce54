package transport.callbacks;

/**
 * Listener for close events, the counterpart of OpenListener for the open side.
 */
public interface CloseListener extends BaseRenewer {

	/**
	 * Called when a close event occurs.
	 */
	public void onClose();
}
