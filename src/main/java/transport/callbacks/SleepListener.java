package transport.callbacks;

/**
 * This callback interface is used to react to sleep or wake events on the device.
 */
public interface SleepListener extends BaseRenewer{
	
	/**
	 * Called when the device wakes up.
	 */
	public void onWake();

	/**
	 * Called when the device goes to sleep.
	 */
	public void onSleep();
}
