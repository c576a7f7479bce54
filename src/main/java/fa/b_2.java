package fa;

/**
 * Resource IDs used by the billing library.
 */
public final class b_2
{

	public static final class a_2
	{
		/**
		 * Fixed integer constants; nothing in this class computes or changes them.
		 */
		public static final int a = 2131886083;

		public static final int b = 2131886084;
	}

	public static final class b_3
	{
		public static final int a = 2132148224;
	}
}
