package app.billing2;

import androidx.annotation.RecentlyNonNull;

/**
 * Play Billing Kotlin extensions version and package name info.
 */
public final class BillingKtxInfo {
  /**
   * The full version string of the Play Billing Kotlin extensions library.
   */
  @RecentlyNonNull public static final String VERSION = "7.1.1-ktx";

  /**
   * The package name of the library.
   */
  @RecentlyNonNull public static final String PACKAGE_NAME = "com.android.billingclient.ktx";
}
