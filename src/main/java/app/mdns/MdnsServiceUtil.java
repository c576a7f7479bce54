/*
 * Converts between device and service-description objects and the key=value TXT entries of an mDNS
 * advertisement. For publishing, createTrackingMap fills a map from a Device and
 * ServiceDescription2, and toTxtRecord flattens it into quoted, space-separated pairs. For
 * receiving, an instance stores a map parsed from such a string or read from a jmDNS ServiceInfo.
 * Its resolve and getDescription methods pass that map to parseDevice or parseDescriptionIfValid,
 * and each of these requires a numeric dpv entry first. The optional MdnsRecord supplies a
 * fallback UUID and service id.
 */
package app.mdns;

import app.core.ServiceManager;
import app.discovery.MdnsRecord;
import app.discovery2.AccessLevel;
import app.discovery2.Device;
import app.discovery2.DeviceType;
import app.discovery2.Route;
import app.discovery2.SecurityLevel;
import app.discovery2.ServiceDescription2;
import app.discovery2.ServiceFlags;
import app.util.Logger;
import app.util.StringUtils;
import app.util.WPDeviceUtil;
import app.util.WhisperLinkUtil;

import app.routing.RouteFactory;

import javax.jmdns.ServiceInfo;

import platform.PlatformService;

import java.net.Inet4Address;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MdnsServiceUtil
{
	/**
	 * Constants for key-value pairs sent in the TXT portion of the mDNS record.
	 */
	public static final String LOG_TAG = "AndroidMdnsUtil";
	public static final String QUOTE = "\"";
	/**
	 * Boundary between two quoted entries: toTxtRecord produces it and parseTxtRecord splits on
	 * it.
	 */
	public static final String QUOTE_SEPARATOR = "\" \"";
	public static final String SPACE = " ";

	public static final String EQUALS = "=";
	/**
	 * Highest minimum version a peer may demand; parseDescription rejects a description whose mv
	 * exceeds it.
	 */
	public static final int MAX_MANAGER_VERSION = 2;
	/**
	 * Discovery version that createDefaultTrackingMap writes into the dpv entry.
	 */
	public static final int DEFAULT_DISCOVERY_VERSION = 1;
	/**
	 * Marks an absent or unparsable discovery version; getDiscoveryVersion returns it, and
	 * createTrackingMap returns null when given it.
	 */
	public static final int INVALID_VERSION = -1;
	public static final String PROTOCOL_TCP = "tcp";
	/**
	 * Sequence numbers run from 0 to MAX_SEQUENCE - 1, so nextSequence wraps 999999 back to 0.
	 */
	public static final int MAX_SEQUENCE = 1000000;
	public static final int INITIAL_SEQUENCE = 0;
	/**
	 * Key for the trace field, holding the service name.
	 */
	public static final String KEY_TRACE_ID = "tr";
	/**
	 * Key for discovery protocol version field.
	 */
	public static final String KEY_DISCOVERY_VERSION = "dpv";
	/**
	 * Separator character.
	 */
	public static final char SERVICE_SEPARATOR_CHAR = '_';
	/**
	 * Separator used between the service type and sub type.
	 */
	public static final String SUBTYPE_SEPARATOR = "._sub.";
	/**
	 * mDNS service type.
	 */
	public static final String SERVICE_TYPE = "_amzn-wplay._tcp";
	/**
	 * Human Readable Device Name
	 */
	public static final String KEY_NAME = "n";
	/**
	 * Device type
	 */
	public static final String KEY_TYPE = "t";
	public static final String KEY_MODEL = "m";
	/**
	 * Account type
	 */
	public static final String KEY_ACCOUNT_TYPE = "at";
	public static final String KEY_FAMILY = "fy";
	/**
	 * Device UUID
	 */
	public static final String KEY_UUID = "u";
	/**
	 * Device class
	 */
	public static final String KEY_CLASS = "c";
	/**
	 * Protocol version
	 */
	public static final String KEY_PROTOCOL_VERSION_MINOR = "pv";
	/**
	 * secure port
	 */
	public static final String KEY_SECURE_PORT = "sp";
	/**
	 * Serial number
	 */
	public static final String KEY_SERIAL = "sn";
	/**
	 * Holds the value from WhisperLinkUtil.getDeviceType; putDeviceType writes it, and buildDevice
	 * copies it into the device's extended info.
	 */
	public static final String KEY_DEVICE_TYPE = "ad";
	/**
	 * Access level of the service description
	 */
	public static final String KEY_ACCESS_LEVEL = "a";
	/**
	 * Version of the service description
	 */
	public static final String KEY_SERVER_VERSION = "v";
	/**
	 * Security level of the service description
	 */
	public static final String KEY_SECURITY_LEVEL = "s";
	/**
	 * Flags of the service description
	 */
	public static final String KEY_FLAGS = "f";
	/**
	 * Service ID
	 */
	public static final String KEY_WPLAY_ID = "i";
	/**
	 * Minimum version of the service description
	 */
	public static final String KEY_MIN_VERSION = "mv";

	/**
	 * TXT key-value pairs this instance works on, set by whichever constructor ran.
	 */
	public Map<String, String> txtRecords;
	/**
	 * Supplies the fallback UUID and service id when the TXT data lacks them; may be null, in
	 * which case those fallbacks fail.
	 */
	public MdnsRecord localDevice;
	/**
	 * Set only by the ServiceInfo constructor, and resolveIpv4Device reads it, so that method
	 * needs an instance built that way.
	 */
	public ServiceInfo serviceInfo;

	public MdnsServiceUtil(final String txtRecord, final MdnsRecord localDevice)
	{
		this.localDevice = localDevice;
		this.txtRecords = parseTxtRecord(txtRecord);
	}

	public MdnsServiceUtil(final ServiceInfo serviceInfo, final MdnsRecord localDevice)
	{
		this.serviceInfo = serviceInfo;
		this.localDevice = localDevice;
		this.txtRecords = extractProperties(serviceInfo);
	}

	/**
	 * Leaves the map untouched when no device type is known, so the ad key is absent rather than
	 * mapped to null.
	 */
	public static void putDeviceType(Device remoteDevice, Map<String, String> txtRecordMap)
	{
		String type = WhisperLinkUtil.getDeviceType(remoteDevice);
		if (type == null)
		{
			return;
		}
		txtRecordMap.put(KEY_DEVICE_TYPE, type);
	}

	public static String buildServiceName(String localDeviceId, String remoteDeviceId, String serviceId, int version)
		{
		return MdnsRecord.composeServiceName(localDeviceId, remoteDeviceId, serviceId, version);
	}


	public static Map<String, String> createDefaultTrackingMap(
		final String serviceName, final String versionString,
		final Device device, final ServiceDescription2 desc)
	{
		return createTrackingMap(serviceName, DEFAULT_DISCOVERY_VERSION, device, desc);
	}

	/**
	 * Puts the trace id and discovery version first, then the device fields and the description
	 * fields, and adds sp only from the device's inet route. Returns null for INVALID_VERSION, so
	 * no record is built for a version that failed negotiation.
	 */
	public static Map<String, String> createTrackingMap(
		final String serviceName, final int version, final Device device, final ServiceDescription2 desc)
	{
		if (version == INVALID_VERSION)
		{
			return null;
		}
		// A device without an inet route still gets a map, just without the sp entry.
		Route route = device.getRoutes().get("inet");
		final Map<String, String> m = MapUtil.singletonMap(KEY_TRACE_ID, serviceName);
		m.put(KEY_DISCOVERY_VERSION, String.valueOf(version));
		m.put(KEY_NAME, device.getName());
		m.put(KEY_UUID, device.getUuid());
		m.put(KEY_TYPE, String.valueOf(device.getDeviceType()));
		m.put(KEY_ACCOUNT_TYPE, device.getAccountType());
		m.put(KEY_CLASS, device.getDeviceClass());
		m.put(KEY_FAMILY, device.getFamily());
		m.put(KEY_PROTOCOL_VERSION_MINOR, Integer.toString(device.getProtocolVersion()));
		putDeviceType(device, m);
		m.put(KEY_MIN_VERSION, String.valueOf(desc.getMinVersion()));
		m.put(KEY_ACCESS_LEVEL, String.valueOf(desc.getAccessLevel()));
		m.put(KEY_SERVER_VERSION, String.valueOf(desc.getVersion()));
		m.put(KEY_SECURITY_LEVEL, String.valueOf(desc.getSecurityLevel()));
		m.put(KEY_FLAGS, String.valueOf(desc.getServiceFlags()));
		m.put(KEY_SERIAL, desc.getSerialNumber());
		if (route != null)
		{
			m.put(KEY_SECURE_PORT, String.valueOf(route.getSecurePort()));
			Logger.info(LOG_TAG, "Secure port compiled from device :" + route.getSecurePort());
		}
		return m;
	}

	public static void appendEntry(StringBuffer sb, Map.Entry<String, String> entry)
	{
		sb.append(QUOTE).append(entry.getKey()).append(EQUALS).append(entry.getValue()).append(QUOTE);
	}

	/**
	 * Flattens the map into entries such as "n=TV" "t=1": each kept value is quoted and followed
	 * by a space, and the final substring drops the trailing space. Returns null for a null or
	 * empty map; entry order follows HashMap iteration.
	 */
	public static String toTxtRecord(Map<String, String> map)
	{
		if (map == null || map.isEmpty())
		{
			return null;
		}

		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : map.entrySet())
		{
			// Values that StringUtils.isEmpty reports are left out, so a missing account type or
			// family is not advertised at all.
			if (!StringUtils.isEmpty(entry.getValue()))
			{
				appendEntry(sb, entry);
				sb.append(SPACE);
			}
		}

		return sb.substring(0, (sb.length() - 1));
	}

	public static final Random RANDOM = new Random();

	/**
	 * Returns 0 to 999998, since nextInt excludes its bound; synchronized serializes use of the
	 * shared RANDOM.
	 */
	public static synchronized int randomId()
	{
		return RANDOM.nextInt(999999);
	}

	/**
	 * Returns null instead of failing when the ServiceManager has no PlatformService.
	 */
	public static String getLocalDeviceId()
	{
		ServiceManager serviceManager = ServiceManager.getInstance();

		if (serviceManager.hasService(PlatformService.class))
		{
			return serviceManager.getService(PlatformService.class).getDeviceInfo().getId();
		}
		return null;
	}

	/**
	 * Returns INVALID_VERSION for a null or empty map, a missing dpv entry or a non-integer value;
	 * dpv=1 gives 1.
	 */
	public static int getDiscoveryVersion(Map<String, String> txtRecords)
	{
		if (txtRecords == null || txtRecords.isEmpty())
		{
			return INVALID_VERSION;
		}

		String token = txtRecords.get(KEY_DISCOVERY_VERSION);
		return parseIntOrDefault(token, INVALID_VERSION);
	}

	/**
	 * Works on a copy of the argument, so callers must store the result: 41 gives 42, and 999999
	 * wraps to 0.
	 */
	public static synchronized int nextSequence(int sequenceNumber)
	{
		sequenceNumber++;
		if (sequenceNumber >= MAX_SEQUENCE)
		{
			sequenceNumber = 0;
		}
		return sequenceNumber;
	}

	/**
	 * Accepts exactly the range nextSequence produces, 0 to 999999.
	 */
	public static boolean isValidSequence(int sequenceNumber)
	{
		return sequenceNumber >= 0 && sequenceNumber < MAX_SEQUENCE;
	}

	/**
	 * Returns def for empty input, and also for text that Integer.valueOf rejects, which is
	 * logged: "7" gives 7, "x7" gives def.
	 */
	public static int parseIntOrDefault(String value, int def)
	{
		if (!StringUtils.isEmpty(value))
		{
			try
			{
				def = Integer.valueOf(value);
			}
			catch (NumberFormatException nfe)
			{
				Logger.error(LOG_TAG, "Can't parse int from txt=" + value);
			}
		}
		return def;
	}

	/**
	 * Reverses toTxtRecord: splitting "n=TV" "t=1" on the separator gives the pieces "n=TV and
	 * t=1", and stripping the remaining quotes leaves n=TV and t=1. A piece is kept only if
	 * splitting on = yields exactly two parts, so "n=" or a value containing = is dropped. A
	 * repeated key keeps its last value.
	 */
	public static Map<String, String> parseTxtRecord(String txt)
	{
		HashMap<String, String> map = new HashMap<String, String>();

		/* split up the text entry - break at quoted text */
		for (String record : txt.split(QUOTE_SEPARATOR))
		{
			if (!StringUtils.isEmpty(record))
			{
				String[] kv = record.replaceAll("\"", "").split("=");
				if (kv != null && kv.length == 2)
				{
					map.put(kv[0], kv[1]);
				}
			}
		}

		return map;
	}


	/**
	 * Accepts only the DeviceManager service, and only if it is not remote-only, has version at
	 * least 2 and has a minimum version no higher than MAX_MANAGER_VERSION. Otherwise it logs and
	 * returns null: v=3 with mv=2 passes, while v=3 with mv=3 is rejected.
	 */
	public static ServiceDescription2 parseDescription(Map<String, String> map, MdnsRecord localDevice)
	{
		ServiceDescription2 desc = new ServiceDescription2();
		String serviceId = map.get(KEY_WPLAY_ID);

		if (StringUtils.isEmpty(serviceId))
		{
			// Without an i entry, the service id comes from the local record; with neither, no
			// description is built.
			if (localDevice == null)
			{
				Logger.error(LOG_TAG, "Unable to get sid for Description.");
				return null;
			}

			String sid = localDevice.getServiceId();

			if (StringUtils.isEmpty(sid))
			{
				Logger.error(LOG_TAG, "Unable to get sid for Description");
				return null;
			}

			desc.setServiceId(sid);
		}
		else
		{
			desc.setServiceId(serviceId);
		}

		// Checked after the fallback, so a service id taken from the local record must match as
		// well.
		if (!"amzn.dmgr".equals(desc.getServiceId()))
		{
			Logger.info(LOG_TAG, "Rejecting Description, expected only DeviceManager service");
			return null;
		}

		desc.setAccessLevel(parseIntOrDefault(map.get(KEY_ACCESS_LEVEL), AccessLevel.DEFAULT.getValue()));

		if (WhisperLinkUtil.isRemoteFlag(desc.getAccessLevel()))
		{
			Logger.error(LOG_TAG, "Rejecting DeviceManager description, needs to be publicly accessible.");
			return null;
		}

		desc.setVersion((short) parseIntOrDefault(map.get(KEY_SERVER_VERSION), 0));

		// An absent v parses to 0 and is rejected here, as is v=1.
		if (desc.getVersion() < 2)
		{
			Logger.error(LOG_TAG, "Other DeviceManager version is too low to use this version of DeviceManager");
			return null;
		}

		desc.setSecurityLevel(parseIntOrDefault(map.get(KEY_SECURITY_LEVEL),
			SecurityLevel.DEFAULT.getValue()));

		desc.setServiceFlags(parseIntOrDefault(map.get(KEY_FLAGS), ServiceFlags.DEFAULT.getValue()));

		desc.setMinVersion((short) parseIntOrDefault(map.get(KEY_MIN_VERSION), 0));

		if (desc.getMinVersion() > MAX_MANAGER_VERSION)
		{
			Logger.error(LOG_TAG, "Other DeviceManager requires higher version, ignoring service");
			return null;
		}

		// Copied as is; null when sn is absent.
		desc.setSerialNumber(map.get(KEY_SERIAL));

		return desc;
	}

	/**
	 * Requires a numeric dpv entry before delegating, so TXT data without a discovery version
	 * never becomes a Device.
	 */
	public static Device parseDevice(Map<String, String> txtRecords,
		String connectionType, Route route, MdnsRecord localDevice)
	{
		if (getDiscoveryVersion(txtRecords) == INVALID_VERSION)
		{
			Logger.error(LOG_TAG, "no discovery version found, return");
			return null;
		}

		return buildDevice(txtRecords, connectionType, route, localDevice);
	}

	/**
	 * Skips the dpv check. Returns null when no UUID is available, when the UUID is the local
	 * device's own, when route or connectionType is missing, or when the secure port is unusable.
	 */
	public static Device buildDevice(Map<String, String> txtRecords,
		String connectionType, Route route, MdnsRecord localDevice)
	{
		Device device = new Device();

		String uuid = txtRecords.get(KEY_UUID);

		if (StringUtils.isEmpty(uuid))
		{
			if (localDevice == null)
			{
				Logger.error(LOG_TAG, "Unable to create UUID for Device from TXT record.");
				return null;
			}
			String luuid = localDevice.getUuid();

			if (StringUtils.isEmpty(luuid))
			{
				Logger.error(LOG_TAG, "Unable to create UUID for Device from Avahi service name.");
				return null;
			}
			device.setUuid(luuid);
		}
		else
		{
			device.setUuid(uuid);
		}

		if (WhisperLinkUtil.isLocalUuid(device.getUuid()))
		{
			Logger.error(LOG_TAG, "Unable to populate device with the same UUID as local device");
			return null;
		}

		String name = txtRecords.get(KEY_NAME);
		// A missing n entry makes the UUID serve as the display name.
		if (StringUtils.isEmpty(name))
		{
			device.setName(device.getUuid());
		}
		else
		{
			device.setName(name);
		}
		device.setDeviceType(parseIntOrDefault(txtRecords.get(KEY_TYPE),
			DeviceType.DEFAULT.getValue()));
		device.setAccountType(txtRecords.get(KEY_ACCOUNT_TYPE));
		device.setDeviceClass(txtRecords.get(KEY_CLASS));
		device.setFamily(txtRecords.get(KEY_FAMILY));

		// Set only when pv is present, so the Device keeps its own default otherwise; a
		// non-numeric pv sets 0.
		if (txtRecords.containsKey(KEY_PROTOCOL_VERSION_MINOR))
		{
			device.setProtocolVersion(parseIntOrDefault(txtRecords.get(KEY_PROTOCOL_VERSION_MINOR), 0));
		}

		if (route == null || StringUtils.isEmpty(connectionType))
		{
			Logger.error(LOG_TAG, "Unable to create route for Device: " + device.getUuid());
			return null;
		}

		// A missing or malformed sp gives -1, which fails the check below. A secure port equal to
		// the plain port is rejected too: sp=4070 on a route with port 4070 returns null.
		int securePort = parseIntOrDefault(txtRecords.get(KEY_SECURE_PORT), -1);

		if (securePort > 0 && securePort != route.getPort())
		{
			// Mutates the caller's Route before attaching it under connectionType.
			route.setSecurePort(securePort);
			device.addRoute(connectionType, route);
		}
		else
		{
			Logger.error(LOG_TAG, "Unable to find secure port for Device: " + device.getUuid());
			return null;
		}

		WPDeviceUtil.setExtendedInfoValue(device,
			"dev.amazon.device.type",
			txtRecords.get(KEY_DEVICE_TYPE));
		return device;
	}


	/**
	 * Applies the same dpv requirement as parseDevice before parseDescription runs.
	 */
	public static ServiceDescription2 parseDescriptionIfValid(Map<String, String> txtRecords, MdnsRecord localDevice)
	{
		if (getDiscoveryVersion(txtRecords) == INVALID_VERSION)
		{
			Logger.error(LOG_TAG, "no discovery version found, return");
			return null;
		}
		return parseDescription(txtRecords, localDevice);
	}


	/**
	 * Copies each property name that jmDNS enumerates for the service, with its value, into a new
	 * map.
	 */
	public final Map<String, String> extractProperties(ServiceInfo serviceInfo)
	{
		Map<String, String> map = new HashMap<>();

		Enumeration<String> propertyNames = serviceInfo.getPropertyNames();

		while (propertyNames.hasMoreElements())
		{
			final String name = propertyNames.nextElement();
			map.put(name, serviceInfo.getPropertyValue(name));
		}

		return map;
	}

	/**
	 * Returns the instance's own map, so a caller's changes affect later resolve and
	 * getDescription calls.
	 */
	public Map<String, String> getTxtRecords()
	{
		return txtRecords;
	}

	/**
	 * Returns null when jmDNS reports no IPv4 address. Otherwise it uses the first address, builds
	 * a route for it through RouteFactory, records the interface index and parses under the inet
	 * connection type.
	 */
	public Device resolveIpv4Device()
	{
		if (serviceInfo.getInet4Addresses() == null || serviceInfo.getInet4Addresses().length == 0)
		{
			Logger.warn(LOG_TAG, "No ipv4 address");
			return null;
		}
		Inet4Address arbitraryHostAddress = serviceInfo.getInet4Addresses()[0];
		Route ipV4Route = RouteFactory.createRoute(null, arbitraryHostAddress.getHostAddress());
		ipV4Route.setInterfaceIndex(serviceInfo.getInterfaceIndex());
		return parseDevice(txtRecords, "inet", ipV4Route, localDevice);
	}

	/**
	 * buildDevice sets the secure port on the route passed in here.
	 */
	public Device resolveDevice(String connectionType, Route internetRoute)
	{
		return parseDevice(txtRecords, connectionType, internetRoute, localDevice);
	}

	public ServiceDescription2 getDescription()
	{
		return parseDescriptionIfValid(txtRecords, localDevice);
	}
}
