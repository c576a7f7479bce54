package fa;

import androidx.annotation.NonNull;

/**
 * Name and version of the billing library.
 */
public final class a_2
{

	/**
	 * Billing Library name.
	 */
	@NonNull
	public static final String a = "com.android.billingclient";

	/**
	 * Billing Library version.
	 */
	@NonNull
	public static final String b = "7.1.1";
}
