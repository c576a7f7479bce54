package transport.callbacks;

/**
 * Listener for error events; onError carries no detail about the error.
 */
public interface ErrorListener2 extends BaseRenewer {

	/**
	 * Called when an error occurs.
	 */
	public void onError();
}
