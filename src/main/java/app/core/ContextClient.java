/*
 * Pairs an Android Context with a connection callback for a service client, and keeps both
 * package-visible.
 */
package app.core;

import android.content.Context;

public class ContextClient implements ServiceClient {

	public interface ConnectionCallback {
		public void onConnected();
		public void onDisconnected();
	}
	
	public ContextClient(Context context) {
		this.context = context;
	}

	Context context;
	ConnectionCallback callback;
}
