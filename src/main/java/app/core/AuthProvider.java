package app.core;

import calbedor.api.ConnectionException;
import calbedor.api.ValueProvider;

/**
 * Both tokens are only handed out once CalbeDor is STARTED; in any other state a
 * ConnectionException is thrown.
 */
public class AuthProvider implements ValueProvider {
	public AuthProvider( CalbeDorImpl wpi )
	{
		calbeDor = wpi;
	}

	@Override
	public String getAuthToken() throws ConnectionException
	{
		calbeDor.ensureStarted();
		return CoreServiceManager.getInstance().getAuthToken();
	}

	@Override
	public String getRefreshToken() throws ConnectionException
	{
		calbeDor.ensureStarted();
		return CoreServiceManager.getInstance().getRefreshToken();
	}

	private final CalbeDorImpl calbeDor;
}
