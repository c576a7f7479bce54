package app.device2;

import android.content.Context;

import app.core.ManagedService;

/**
 * Provides the Android context.
 */
public interface ContextProvider extends ManagedService
{

	/**
	 * Provides the Android Context
	 *
	 * @return Context
	 */
	Context getContext();

}
