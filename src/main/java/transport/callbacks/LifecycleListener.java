package transport.callbacks;

/**
 * Listener for start and stop events, each with its own method.
 */
public interface LifecycleListener extends BaseRenewer{
	
	/**
	 * Called on start.
	 */
	public void onStart();
	
	/**
	 * Called on stop.
	 */
	public void onStop();
		
}
