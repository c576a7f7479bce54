/*
 * Builds a mutable HashMap holding one pair, so callers such as createTrackingMap can keep adding
 * entries.
 */
package app.mdns;

import java.util.HashMap;

/**
 * Utility class for HashMap creation.
 */
public final class MapUtil
{
	public static HashMap singletonMap(final String key, final String value)
	{
		final HashMap map = new HashMap();

		map.put(key, value);
		return map;
	}
}
