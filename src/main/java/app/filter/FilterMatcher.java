package app.filter;

import app.annotation.MethodOrParamMarker;
import app.core.ServiceManager;
import app.discovery2.Device;
import app.discovery2.ServiceDescription2;
import app.transport.TransportFactory;
import app.util.Logger;
import app.util.StringUtils;
import app.util.TransportUtil;
import app.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Responsible for determining whether a device should pass a given filter.
 */
public class FilterMatcher
{

  /**
   * Holds the outcome of a filter match.
   */
  public static class FilterState
  {

    /**
     * Stays false until a match sets it; channels stays null unless a match assigns it.
     */
    public boolean matched = false;

    public List<String> channels = null;

  }

  public static final String TAG = "FilterMatcher";

  public static final String SERVICE_IDENTIFIER_KEY = "ServiceIdentifier"; // value type is string
  @Deprecated public static final String PROXIMITY_KEY = "Proximity"; // value type is string
  public static final String CHANNELS_KEY = "Channels"; // value type is string
  public static final String SAME_ACCOUNT_KEY = "SameAccount"; // value type is boolean
  public static final String SAME_HOUSEHOLD_KEY = "SameHousehold"; // value type is boolean

  public static final String SAME_BUILDING = "SAME_BUILDING";

  public static final String ANYWHERE = "ANYWHERE";

  /**
   * Matches LOCAL_NETWORK only as a whole comma-separated token. The groups keep the neighbouring
   * comma or string edge, so "ble,LOCAL_NETWORK,cloud" becomes "ble,inet,cloud" and
   * "LOCAL_NETWORKX" is left alone.
   */
  public static final String LOCAL_NETWORK_REGEX = "(^|,)LOCAL_NETWORK(,|$)";
  public static final String LOCAL_NETWORK_REPLACEMENT = "$1inet$2";

  /**
   * Fixed-size list. These names are stripped by getActiveTransportsFromChannels, and every other
   * name counts as a non-default transport.
   */
  public static final List<String> ACTIVE_TRANSPORTS = Arrays.asList(new String[]{"inet", "cloud"});

  /**
   * original keeps the caller's map as given. filters holds the normalized copy that matching,
   * equals and hashCode use.
   */
  public final Map<String, String> original;
  public final Map<String, String> filters;
  public final Boolean sameAccount;
  public final Boolean sameHousehold;


  public FilterMatcher(@MethodOrParamMarker final Map<String, String> filters)
  {
    this.original = new HashMap<>(filters);
    this.filters = new HashMap<>(filters);
    if (this.filters.containsKey(CHANNELS_KEY))
    {
      // Normalizing before storing makes a filter written with LOCAL_NETWORK equal to one written
      // with inet.
      this.filters.put(CHANNELS_KEY, normalizeLocalNetwork(this.filters.get(CHANNELS_KEY)));
    }
    // Boolean.valueOf(String) is true only for "true" in any case, so a missing key or any other
    // text gives false and these fields are never null.
    this.sameAccount = Boolean.valueOf(filters.get(SAME_ACCOUNT_KEY));
    this.sameHousehold = Boolean.valueOf(filters.get(SAME_HOUSEHOLD_KEY));
  }

  /**
   * Replaces the first LOCAL_NETWORK tag in supportedChannels with the inet tag.
   * @param supportedChannels comma separated list of link transport tags
   * @return the same list but with LOCAL_NETWORK tag replaced by the inet tag
   */
  public static String normalizeLocalNetwork(final String supportedChannels)
  {
    if (supportedChannels != null)
    {
      // Only the first LOCAL_NETWORK token is replaced, so "LOCAL_NETWORK,ble,LOCAL_NETWORK"
      // becomes "inet,ble,LOCAL_NETWORK".
      return supportedChannels.replaceFirst(LOCAL_NETWORK_REGEX, LOCAL_NETWORK_REPLACEMENT);
    }
    return supportedChannels;
  }

  /**
   * Finds a transport of the device that is among the supported channels and ready for connection.
   *
   * @param remoteDevice the device being searched on
   * @param supportedChannels the preferred channels
   * @return the first of the device's transports that is supported and ready, or null
   */
  public static String findConnectedTransport(Device remoteDevice, List<String> supportedChannels)
  {
    if (remoteDevice != null && remoteDevice.getRoutesSize() != 0)
    {
      // Which route counts as first follows the iteration order of the device's routes map.
      // supportedChannels must be non-null once the device has routes.
      for (String name : remoteDevice.getRoutes().keySet())
      {
        if (supportedChannels.contains(name) && isTransportReadyForConnection(name))
        {
          return name;
        }
      }
      return null;
    }
    else
    {
      return null;
    }
  }

  /**
   * Returns a list of transports that service was discovered from that are suitable for connecting.
   *
   * @param remoteDevice if null or without routes, an empty set is returned
   */
  public static Set<String> getDeviceConnectedTransports(Device remoteDevice)
  {
    if (remoteDevice != null && remoteDevice.getRoutesSize() != 0)
    {
      Logger.debug(TAG, String.format("getDeviceConnectedTransports: Device:%s, Transports:%s", WhisperLinkUtil.describeDeviceWithRoutes(remoteDevice), remoteDevice.getRoutes().keySet()));
      return remoteDevice.getRoutes().keySet();
    }
    else
    {
      Logger.debug(TAG, String.format("getDeviceConnectedTransports: returning empty transports for Device:%s", WhisperLinkUtil.describeDeviceWithRoutes(remoteDevice)));
      return Collections.emptySet();
    }
  }

  /**
   * A null name is not non-default. Any name other than inet or cloud is.
   */
  public static boolean isNotDefaultTransport(String transportName)
  {
    if (transportName == null)
    {
      return false;
    }
    return !ACTIVE_TRANSPORTS.contains(transportName);
  }

  /**
   *
   * @param transportName candidate for a device's transport
   */
  public static boolean isTransportReadyForConnection(String transportName)
  {
    ServiceManager platformManager = ServiceManager.getInstance();
    if (platformManager == null)
    {
      Logger.error(TAG, "isTransportReadyForConnection getting null platform manager");
      return false;
    }

    // Non-default transports count as ready without asking a factory. This is reached only after a
    // platform manager exists.
    if (isNotDefaultTransport(transportName))
    {
      return true;
    }

    TransportFactory transportFactory = platformManager.getTransportFactory(transportName);
    if (transportFactory == null || !transportFactory.isAvailable())
    {
      return false;
    }
    return true;
  }

  public boolean hasProximityOrChannels()
  {
    // The key's presence is enough, even when its value is ANYWHERE.
    if (filters.containsKey(PROXIMITY_KEY))
    {
      return true;
    }

    // Only channels other than inet and cloud count. A filter naming just "inet,cloud" returns
    // false.
    List<String> supportedChannels = getActiveTransportsFromChannels();
    if (supportedChannels == null || supportedChannels.isEmpty())
    {
      return false;
    }

    return true;
  }

  /**
   * Returns true if the service description has this filter's service identifier.
   *
   * @param description the currently running service advertisement if any
   * @return true if the sid of the description equals the service identifier
   */
  public boolean matchesServiceIdentifier(ServiceDescription2 description)
  {
    // Requires a ServiceIdentifier entry and a non-null description. Otherwise this call throws
    // NullPointerException.
    return getServiceIdentifier().equals(description.sid);
  }

  /**
   * Returns true if the device passes same account test given local device and the candidate device.
   *
   * @param localDevice the device running the advertisement or the attempted discovery
   * @param remoteDevice the device speaking the discovered service
   * @return true if device passes the same account test
   */
  public boolean passesSameAccount(Device localDevice, Device remoteDevice)
  {
    // The trust level is computed only when the filter asks for same account, and only the value
    // 1337 passes.
    return !isSameAccount() || 1337 == WhisperLinkUtil.computeTrustLevel(localDevice, remoteDevice);
  }

  /**
   * Returns true if the device passes same household test given local device and the candidate device.
   *
   * @param localDevice the device running the advertisement or the attempted discovery
   * @param remoteDevice the device speaking the discovered service
   * @return true if device passes the same household test
   */
  public boolean passesSameHousehold(Device localDevice, Device remoteDevice)
  {
    // A local device with a cloud route passes without a trust check. Otherwise the test is the
    // same as for same account.
    return !isSameHousehold() ||
      localDevice.getRoutes().containsKey("cloud") || 1337 == WhisperLinkUtil.computeTrustLevel(localDevice, remoteDevice);
  }

  /**
   * @return The unique id code (sid) for the service being created
   */
  public String getServiceIdentifier()
  {
    return filters.get(SERVICE_IDENTIFIER_KEY);
  }


  /**
   * Applies proximity to active transports.  If proximity is null or ANYWHERE, returns empty list.
   * For any other proximity, returns the inet transport if the device is reachable over it, else null.
   * @param remoteDevice the candidate device
   * @param connectedTransport the transport the device was found on, or null to use the device's transports
   * @return list of transports to add to the filter key
   */
  public List<String> filterByProximity (final Device remoteDevice, final String connectedTransport)
  {
    if (WhisperLinkUtil.isLocalDevice(remoteDevice))
    {
      // ignore filter for your own device.
      return Collections.emptyList();
    }

    // Three outcomes: an empty list means no restriction, a list holding inet restricts to inet,
    // and null means the device fails the filter.
    String proximity = filters.get(PROXIMITY_KEY);

    Logger.debug(TAG, String.format("passesFilter, found proximity: %s, pass in explorerId: %s", proximity, connectedTransport));
    if (proximity == null)
    {
      return Collections.emptyList();
    }

    // Any value other than ANYWHERE counts as nearby, including SAME_BUILDING.
    boolean isProximitySet = isNearbyProximity(proximity);
    if (isProximitySet)
    {
      if (connectedTransport != null)
      {
        // The transport is mapped to its service name before comparing, so only a transport named
        // "inet" after mapping qualifies.
        return "inet".equals(TransportUtil.toServiceName(connectedTransport)) ? toList("inet") : null;
      }
      else
      {
        return getDeviceConnectedTransports(remoteDevice).contains("inet") ? toList("inet") : null;
      }
    }
    else if (ANYWHERE.equals(proximity))
    {
      return Collections.emptyList();
    }
    else
    {
      Logger.warning(TAG, String.format("Proximity %s is not supported yet.", proximity), null);
      return null;
    }
  }

  public List<String> getChannels()
  {
    return splitChannels(filters.get(CHANNELS_KEY));
  }

  /**
   * Returns empty for the local device or when no channels are set, and null when the device has a
   * route for none of the channels. Otherwise the first channel in filter order that the device
   * can reach moves to the front. For example, channels "ble,inet" with routes {inet} give [inet,
   * ble].
   */
  public List<String> getPrioritizedChannels(final Device remoteDevice)
  {
    if (WhisperLinkUtil.isLocalDevice(remoteDevice))
    {
      return Collections.emptyList();
    }

    List<String> channels = splitChannels(filters.get(CHANNELS_KEY));
    if (channels != null && !channels.isEmpty())
    {
      for (String channel : channels)
      {
        if (remoteDevice.getRoutes().containsKey(channel))
        {
          // this should be the highest prioritized channel
          return moveToFront(channel, channels);
        }
      }
    }
    else
    {
      return Collections.emptyList();
    }
    return null;
  }

  @Override
  public boolean equals (final Object o)
  {
    if (!(o instanceof FilterMatcher))
    {
      return false;
    }

    FilterMatcher cast = (FilterMatcher)o;
    // Compares the normalized maps, matching hashCode. Two filters that differ only in original
    // text can still be equal.
    return this.filters.equals(cast.filters);
  }

  /**
   * Returns a copy of the channel list with the given channel moved to the front.
   * @param newSupportedChannels the channel to put first
   * @param rawSupportedChannels the channel list
   * @return the reordered copy, or null if the channel is empty
   */
  public final List<String> moveToFront(final String newSupportedChannels, final List<String> rawSupportedChannels)
  {
    if (StringUtils.isEmpty(newSupportedChannels))
    {
      return null;
    }
    final List<String> p = new ArrayList<>(rawSupportedChannels);
    // Only the first occurrence is removed, so ["a","b","a"] with "a" becomes ["a","b","a"].
    p.remove(newSupportedChannels);
    p.add(0, newSupportedChannels);
    return p;
  }


  public boolean isActiveSearchOnly()
  {
    List<String> channels = splitChannels(filters.get(CHANNELS_KEY));
    Logger.debug(TAG, String.format("isActiveSearchOnly gets channels: %s", channels));
    // removeAll returns true if it removed anything. The result is therefore true only for a
    // non-empty channel list that holds neither inet nor cloud. The list is a fresh copy, so
    // filters is not changed.
    return channels != null && !channels.isEmpty() && !channels.removeAll(ACTIVE_TRANSPORTS);
  }


  /**
   * @return the channels without the inet and cloud transports
   */
  @MethodOrParamMarker
  public final List<String> getActiveTransportsFromChannels()
  {

    List<String> channels = splitChannels(filters.get(CHANNELS_KEY));
    Logger.debug(TAG, String.format("getActiveTransportsFromChannels gets channels: %s", channels));
    if (channels != null && !channels.isEmpty())
    {
      // remove active transport channels
      channels.removeAll(ACTIVE_TRANSPORTS);

    }

    return channels;
  }


  @MethodOrParamMarker
  public List<String> getActiveTransports()
  {
    return getActiveTransportsFromChannels();
  }


  /**
   * Returns a list from a comma delimited list.
   *
   * @param channels comma delimited list of channel names
   * @return list of channels
   */
  public final List<String> splitChannels(final String channels)
  {
    if (StringUtils.isEmpty(channels))
    {
      return Collections.emptyList();
    }
    // Returns a mutable list so callers can remove entries. split keeps empty middle entries and
    // spaces: "ble,,inet" gives ["ble","","inet"], and "ble, inet" gives " inet". Trailing empty
    // entries are dropped.
    return new ArrayList<>(Arrays.asList(channels.split(",")));
  }

  public Map<String, String> getOriginalFilters()
  {
    // Returns the stored map itself, not a copy.
    return original;
  }

  @Override public int hashCode()
  {
    return filters.hashCode();
  }

  @Override public String toString()
  {
    StringBuilder s = new StringBuilder();
    s.append("Filter[");
    s.append("sid=").append(getServiceIdentifier());
    s.append(" account=").append(sameAccount);
    s.append(" household=").append(sameHousehold);
    s.append(" channels=").append(filters.get(CHANNELS_KEY));
    s.append("]");
    return s.toString();
  }

  public final boolean isNearbyProximity(final String proximity)
  {
    return proximity != null && !ANYWHERE.equals(proximity);
  }

  public final List<String> toList(final String...connectedTransport)
  {
    List<String> ret = new ArrayList<>();
    for (String entry: connectedTransport)
    {
      ret.add(entry);
    }
    return ret;
  }

  public boolean isSameAccount()
  {
    // Unboxing is safe here because the constructor never stores null.
    return sameAccount;
  }

  public boolean isSameHousehold()
  {
    return sameHousehold;
  }
}
