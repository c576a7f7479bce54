package transport.callbacks;

/**
 * This callback interface is used to listen to flush events.
 */
public interface FlushListener extends BaseRenewer{
	
	/**
	 * Call back method that indicates that a flush has happened.
	 */
	public void onFlush();
}
