package app.discovery3;

import app.core.ConnectionManager;
import app.core.ServiceManager;
import app.discovery2.Device;
import app.discovery2.DeviceInfo;
import app.discovery2.ServiceDescription2;
import platform.HashServiceProvider;
import platform.PlatformCoreManager;
import app.util.EncryptionUtil;
import app.util.Logger;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stores lists of services discovered on a Device
 */
public class ServiceCache
{
    public static final String TAG = "DiscoveryStore";
    public static final int MAX_HASH_LENGTH = 10;
    public static final int DEFAULT_LIMIT = 2000;
    public static final int DEFAULT_CAPACITY = 300;
    /**
     * 43200000 ms is 12 hours, used both as the first delay and as the repeat period.
     */
    public static final long DEFAULT_PURGE_INTERVAL = 43200000;
    public static final long NOT_FOUND = -1;
    public static ServiceIdComparator idComparator = new ServiceIdComparator();
    /**
     * Keyed by device uuid. It is a plain HashMap, so reads and writes should go through the
     * synchronized methods.
     */
    public final Map<String, DeviceServicesRecord> cache;
    public final int maxEntries;
    /**
     * Volatile so a zero written by cancelPurge on another thread is seen by the scheduled task,
     * which reads it without the lock.
     */
    public volatile long purgeIntervalMs;
    public final int storeLimit;


    /**
     * Creates a default store.
     */
    public ServiceCache()
    {
        this(DEFAULT_CAPACITY, DEFAULT_LIMIT, DEFAULT_PURGE_INTERVAL);
    }


    /**
     * Creates a discovery store with the specified capacity and purge interval.
     * @param capacity The initial capacity.
     * @param storeLimit The amount of service hashes that can be stored in the local database
     * @param purgeIntervalMs Purge frequency in Ms.
     */
    public ServiceCache(int capacity, int storeLimit, long purgeIntervalMs)
    {
        // Create the cache.
        this.maxEntries = capacity;
        this.storeLimit = storeLimit;
        this.purgeIntervalMs = purgeIntervalMs;
        // The capacity only sizes the map; it is not a limit. Only purgeExpired acts on size.
        this.cache = new HashMap<String, DeviceServicesRecord>(capacity);

        // Initialize the content
        cache.put(WhisperLinkUtil.getLocalDeviceUuid(),
                new DeviceServicesRecord(WhisperLinkUtil.getLocalDevice(true), null));

        // Schedule purge task.
        ThreadUtils.scheduleMainThreadTimedWithDelay("DiscoveryStore_purge", new Runnable() {
            @Override
            public void run() {
                // A zero interval means the purge was cancelled
                if (ServiceCache.this.purgeIntervalMs == 0L)
                {
                    // Zero is only checked here, at each run, so cancelPurge does not change the
                    // schedule. The next run throws instead of purging or persisting.
                    throw new RuntimeException("cancel");
                }

                // Purging acts on the in-memory map and persisting on the hash database, so each
                // run trims both.
                purgeExpired();
                persistStore(ServiceCache.this);
            }
        }, purgeIntervalMs, purgeIntervalMs);
    }


    /**
     * Gets the snapshot hash of the specified services. To ensure hash matching, the services need
     * to be in the same order. It also has to have the same fields and corresponding values.
     * @param services The services we're hashing
     * @return The hash. Null or empty inputs return the hash of an empty string
     */
    public static String snapshotHash(List<ServiceDescription2> services)
    {
        if (services == null || services.isEmpty())
        {
            // This path returns the full hash of an empty string, not cut to MAX_HASH_LENGTH like
            // the non-empty path.
            return EncryptionUtil.hashString("");
        }

        // To make sure the order won't affect the hash value, sort it first
        sortServices(services);
        // The hash depends on the list's toString, so any field that shows up in
        // ServiceDescription2.toString changes it.
        String hash = EncryptionUtil.hashString(services.toString());
        int length = hash.length();
        // Keeps at most the first MAX_HASH_LENGTH characters. A 40-character hash gives its first
        // 10 characters, and a shorter one is kept whole.
        return hash.substring(0, length > MAX_HASH_LENGTH ? MAX_HASH_LENGTH : length);
    }


    /**
     * Saves the given List of services into the hash database.
     *
     * @param host The snapshot hash the services are stored under.
     * @param services List of services.
     *
     * @return The database result, or -1 if the hash store is unavailable
     */
    public static long hashServices(String host, List<ServiceDescription2> services)
    {
        // NOT_FOUND is returned both when no platform manager exists and when the provider has no
        // connection.
        long hash = NOT_FOUND;
        ServiceManager manager = PlatformCoreManager.peekInstance();
        if (manager != null)
        {
            // When a manager exists, a HashServiceProvider is assumed to be registered.
            HashServiceProvider provider = manager.getService(HashServiceProvider.class);
            ConnectionManager connection = provider.getConnectionManager();
            if (connection != null)
            {
                hash = connection.saveServices(host, services);
            }
            else
            {
                Logger.debug(TAG, "hash service provider doesn't exist");
            }
        }

        return hash;
    }


    /**
     * Sort services based on their id in asc order
     * @param services This list of ServiceDescription2 we're sorting
     */
    public static void sortServices(List<ServiceDescription2> services)
    {
        if (services == null)
        {
            Logger.warning(TAG, "Invalid input null services, can't sort");
            return;
        }

        // Every service needs a non-null id, or the comparator throws.
        Collections.sort(services, idComparator);
    }


    /**
     * Persists the stored services of the given store
     * @param discoveryStore The store that holds all service hashes
     */
    public static void persistStore(ServiceCache discoveryStore)
    {
        discoveryStore.persist();
    }


    /**
     * Save services into database
     * @param host Server who has the given services
     * @param services Snapshot of services provided by the given host
     */
    public static void saveSnapshot(String host, List<ServiceDescription2> services)
    {
        if (services == null  || services.isEmpty())
        {
            Logger.info(TAG, "services is in valid, don't save to database");
            // Don't return directly, the hash is still calculated and saved
        }

        // Null or empty lists still reach the hash database, stored under the empty-string hash.
        String hash = snapshotHash(services);
        // Only an empty hash stops the save; an empty service list does not.
        if (StringUtils.isEmpty(hash))
        {
            Logger.warning(TAG, "services are not empty, but snapshot hash is empty");
            return;
        }

        Logger.debug(TAG, String.format("Adding hash %s for services from device %s", hash, host));
        // A failed save is only logged; nothing is retried.
        if (hashServices(hash, services) == NOT_FOUND)
        {
            Logger.error(TAG, "Fail to save hash services pair into database", null);
        }
    }


    /**
     * Filters services based on their priority
     * @param services List of ServiceDescription2; input null can generate null output
     * @param device The target device that we want to filter the services
     * @return The filtered list of services
     */
    public static List<ServiceDescription2> filterServices(List<ServiceDescription2> services,
                                                           Device device)
    {
        if (services == null)
        {
            return null;
        }

        List<ServiceDescription2> result = new ArrayList<ServiceDescription2>();
        // Worked out once per call, since every service is checked against the same device.
        int connectionLevel = WhisperLinkUtil.getConnectionLevel(device);
        for (ServiceDescription2 service : services)
        {
            if (WhisperLinkUtil.meetsPriority(service, connectionLevel))
            {
                result.add(service);
            }
        }

        return result;
    }


    /**
     * Gets the hash of the snapshot the local services
     * @return The hash of the local service snapshot.
     */
    public synchronized String getSnapshotHash()
    {
        return snapshotHash(getLocalServices());
    }

    /**
     * Gets the local services of the current device
     * @return The local service list.
     */
    public synchronized List<ServiceDescription2> getLocalServices()
    {
        DeviceServicesRecord localRecord = getRecord(WhisperLinkUtil.getLocalDeviceUuid());
        // Requires a local record. After clearAll there is none, and this throws
        // NullPointerException.
        return localRecord.getAllServices(true);
    }


    /**
     * Get services of the target device without service evaluation
     * @param uuid The id of the target device
     * @return The service list. Return empty list if there is no record for the device.
     */
    public synchronized List<ServiceDescription2> getServices(String uuid)
    {
        DeviceServicesRecord record = getRecord(uuid);
        // Unknown devices give an empty list rather than null.
        return record != null ? record.getAllServices() : Collections.<ServiceDescription2>emptyList();
    }


    /**
     * Searches services from persistent store for a matching hash.
     *
     * @param id The hash string representing a snapshot of the services on a device.
     *
     * @return The services bound to the specified hash.
     */
    public List<ServiceDescription2> queryServices(String id)
    {
        // Empty ids return early without reaching the hash database.
        if (StringUtils.isEmpty(id))
        {
            return Collections.emptyList();
        }

        ServiceManager manager = PlatformCoreManager.peekInstance();
        if (manager != null)
        {
            HashServiceProvider hashService = manager.getService(HashServiceProvider.class);
            ConnectionManager serviceDB = hashService.getConnectionManager();
            if (serviceDB != null)
            {
                List<ServiceDescription2> result = serviceDB.getServices(id);
                // A null result becomes an empty list, so callers never get null.
                if (result != null)
                {
                    return result;
                }
            }
        }

        return Collections.emptyList();
    }


    /**
     * Search for a hash string to services
     * @param hash The hash string that required to be searched for
     * @return If the given hash has a mapped service details; false if there is none or the hash
     * store is unavailable
     */
    public boolean hasHash(String hash)
    {
        ServiceManager manager = PlatformCoreManager.peekInstance();
        boolean result = false;
        if (manager != null)
        {
           HashServiceProvider hashService = manager.getService(HashServiceProvider.class);
           ConnectionManager serviceDB = hashService.getConnectionManager();
           if (serviceDB != null)
           {
               // The hash is passed through as given; no empty or null check is made here.
               result = serviceDB.containsHash(hash);
           }
            else
           {
               Logger.debug(TAG, "hash service provider doesn't exist");
           }
        }

        return result;
    }


    /**
     * Persist the stored services
     */
    public final void persist()
    {
        ServiceManager manager = PlatformCoreManager.peekInstance();
        if (manager == null)
        {
            return;
        }

        HashServiceProvider hashService = manager.getService(HashServiceProvider.class);
        ConnectionManager serviceDB = hashService.getConnectionManager();
        if (serviceDB != null)
        {
            // Holds the hash database to storeLimit (default 2000); the in-memory map is not
            // touched.
            serviceDB.enforceLimit(storeLimit);
        }
    }


    /**
     * Remove stale services.
     */
    public synchronized void purgeExpired()
    {
        // Purge expired entries.
        if (this.cache.size() > maxEntries)
        {
            // Iterate through each entry.
            Iterator<Map.Entry<String, DeviceServicesRecord>> iterator = this.cache.entrySet()
                    .iterator();
            while (iterator.hasNext())
            {
                DeviceServicesRecord record = iterator.next().getValue();
                // Null values are kept as they are.
                if (record == null || record.isAnyEnabled())
                {
                    // Ignore valid or unintialized records
                    continue;
                }
                // Removal goes through the iterator; removing from the map inside this loop would
                // throw ConcurrentModificationException.
                iterator.remove();
            }
        }
    }


    /**
     * Disables the transport over the given explorer for the given device.
     *
     * @param explorer The {@link Explorer} used as the key.
     * @param device The device whose record is updated.
     */
    public synchronized boolean isTclocalInet(Explorer explorer, Device device)
    {
        String uuid = device.getUuid();
        boolean isTclocalInet = false;
        if (cache.containsKey(uuid))
        {
            DeviceServicesRecord record = cache.get(uuid);
            // The result is whatever disableTransport reports; unknown devices give false.
            isTclocalInet = record.disableTransport(explorer);
        }

        return isTclocalInet;
    }


    /**
     * Remove the transport service from the cache corresponding to the device we are no longer
     * discovered over
     *
     * @param uuid The device uuid
     * @param tag The explorer used as the key.
     */
    public synchronized boolean removeListenerFrom(String uuid, String tag)
    {
        // The uuid must have a record; an unknown uuid throws NullPointerException.
        return getRecord(uuid).removeService(tag);
    }


    /**
     * Updates the cached Device entry. If the given device does not exist, base device info will be
     * stored without any service info first.
     *
     * @param explorer the {@link Explorer} the device was found over.
     * @param device The device information.
     */
    public synchronized boolean addListener(final Explorer explorer, final Device device)
    {
        String uuid = device.getUuid();
        boolean isDeviceAdded = false;

        DeviceServicesRecord record = cache.get(uuid);
        if (record == null)
        {
            isDeviceAdded = true;
            record = new DeviceServicesRecord(device, null);
            cache.put(uuid, record);
        }

        // Add the latest device state to the entry.
        return record.enableForDevice(explorer, device) | isDeviceAdded;
    }


    /**
     * Updates the cached service entry. If the given device does not exist, a new record is
     * created for it with this service.
     *
     * @param service The service {@link ServiceDescription2} used for the service entry.
     * @param device The device information.
     */
    public synchronized boolean addService(ServiceDescription2 service, Device device)
    {
        String uuid = device.getUuid();

        // Empty ids are turned away here, so stored services can be sorted by id.
        if (StringUtils.isEmpty(service.getServiceId()))
        {
            Logger.info(TAG, "Empty service id from " + uuid + " is not supported");
            return false;
        }

        if (cache.containsKey(uuid))
        {
            DeviceServicesRecord record = cache.get(uuid);
            // An existing record decides whether the service counts as added.
            return record.addService(service);
        }

        DeviceServicesRecord record = new DeviceServicesRecord(device, service);
        // A new record is created holding this service, and that always counts as a change.
        cache.put(uuid, record);

        return true;
    }


    /**
     * Loads a snapshot of services from the local device, and additionally persists the hash for
     * future use.
     *
     * @return The local services.
     */
    public List<ServiceDescription2> saveAndGetServices()
    {
        Device localDevice = WhisperLinkUtil.getLocalDevice(false);
        // The list comes from getLocalServices, which takes the lock, while the save that follows
        // runs outside it.
        List<ServiceDescription2> services = getLocalServices();
        saveSnapshot(localDevice.getUuid(), services);

        return services;
    }


    /**
     * Cancel the scheduled purge task
     */
    public void cancelPurge()
    {
        this.purgeIntervalMs = 0;
    }


    /**
     * Removes all services from all hosts.
     * Besides, local services will be removed as well
     */
    public synchronized void clearAll()
    {
        cache.clear();
    }


    /**
     * Removes all services from all remote hosts.
     */
    public synchronized void clearExcept()
    {
        String uuid = WhisperLinkUtil.getLocalDeviceUuid();
        // The local record is taken out first so clear() does not lose it. If there was no local
        // record, the local uuid is put back with a null value, which purgeExpired and
        // removeListener skip.
        DeviceServicesRecord localRecord = cache.remove(uuid);
        cache.clear();
        cache.put(uuid, localRecord);
    }


    /**
     * Disable all stored transports associated with the given explorer
     */
    public synchronized void removeListener(Explorer explorer)
    {
        // Iterate through each entry.
        for (Map.Entry<String, DeviceServicesRecord> entry : cache.entrySet())
        {
            DeviceServicesRecord record = entry.getValue();
            if (record != null)
            {
                record.disableTransport(explorer);
            }
        }
    }


    /**
     * Gets a list of all stored service information.
     *
     * @return A list of all stored service information
     */
    public synchronized List<DeviceInfo> getAllServiceInfos()
    {
        // Iterate through each entry.
        List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        for (Map.Entry<String, DeviceServicesRecord> entry : cache.entrySet())
        {
            Device device = getActiveServiceFromEntry(entry);
            if (device != null)
            {
                DeviceServicesRecord record = entry.getValue();
                // Services are returned unfiltered here; see getAllServiceInfosFiltered for the
                // priority filter.
                DeviceInfo deviceInfo = new DeviceInfo(device, record.getAllServices());
                devices.add(deviceInfo);
            }
        }

        return devices;
    }


    /**
     * Gets a list of all stored and filtered service information.
     *
     * @return A list of all stored and filtered service information
     */
    public synchronized List<DeviceInfo> getAllServiceInfosFiltered()
    {
        // Iterate through each entry.
        List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        for (Map.Entry<String, DeviceServicesRecord> entry : cache.entrySet())
        {
            Device device = getActiveServiceFromEntry(entry);
            if (device != null)
            {
                DeviceServicesRecord record = entry.getValue();
                List<ServiceDescription2> services = record.getAllServices();
                // Filtering uses the connection level of each device in turn, so the same service
                // can be kept for one device and dropped for another.
                services = filterServices(services, device);

                DeviceInfo deviceInfo = new DeviceInfo(device, services);
                devices.add(deviceInfo);
            }
        }

        return devices;
    }


    /**
     * Gets a single service bound to the specified uuid, and optionally enabled only.
     *
     * @param uuid The id of the device for which this service was published.
     * @param explorerTag The unique identifier for the {@link Explorer} over which the
     * service was published.
     * @param enabledOnly Use true to filter to enabled only.
     *
     * @return Any matching service, otherwise null.
     */
    public synchronized Device getServiceById(String uuid, String explorerTag, boolean enabledOnly)
    {
        DeviceServicesRecord store = getRecord(uuid);
        return getServiceFromStore(store, uuid, explorerTag, enabledOnly);
    }


    /**
     * Gets a device by service, and optionally filtered to enabled only, indexed by the provided
     * uuid.
     *
     * @param uuid The id of the device for which this service was published.
     * @param enabledOnly Use true to filter to enabled only.
     *
     * @return Any matching service, otherwise null.
     */
    public synchronized Device getServiceByKey(String uuid, boolean enabledOnly)
    {
        if (StringUtils.isEmpty(uuid))
        {
            return null;
        }

        // The local device is answered before any record lookup, so it is returned even when its
        // record is missing and whatever enabledOnly says.
        if (uuid.equals(WhisperLinkUtil.getLocalDeviceUuid()))
        {
            return WhisperLinkUtil.getLocalDevice(true);
        }

        DeviceServicesRecord record = getRecord(uuid);
        if (record == null)
        {
            return null;
        }

        // && binds tighter than ||, so this is true when enabledOnly is false, or when at least
        // one transport is enabled.
        if (enabledOnly && record.isAnyEnabled() || !enabledOnly)
        {
            return record.getFilteredRecord(enabledOnly);
        }

        return null;
    }


    /**
     * Gets a single {@link Device} from a record entry, and optionally enabled only.
     * <p/>
     * For the device corresponding to a record entry, if the record is valid, it will be returned
     * even this device is disabled, unless enabledOnly flag is enabled; otherwise, return null
     *
     * @param entry An entry from the device records cache.
     * @param enabledOnly Use true to filter to enabled only.
     *
     * @return Any matching device, otherwise null.
     */
    public synchronized Device getServiceFromEntry(Map.Entry<String, DeviceServicesRecord> entry,
                                                   boolean enabledOnly)
    {
        if (entry == null)
        {
            return null;
        }

        String uuid = entry.getKey();
        DeviceServicesRecord store = entry.getValue();
        if (StringUtils.isEmpty(uuid) || store == null)
        {
            return null;
        }

        // If the stored device is the local device
        if (WhisperLinkUtil.getLocalDeviceUuid().equals(uuid))
        {
            // The local device is always reported, whether or not its record is enabled.
            return WhisperLinkUtil.getLocalDevice(true);
        }

        // Same test as in getServiceByKey: with enabledOnly false every stored record qualifies,
        // otherwise only records with something enabled.
        if (enabledOnly && store.isAnyEnabled() || !enabledOnly)
        {
            return store.getFilteredRecord(enabledOnly);
        }

        return null;
    }


    /**
     * Gets a single service from a store, indexed by the provided uuid, and optionally enabled
     * only.
     *
     * @param store The {@link DeviceServicesRecord} to search for the service.
     * @param uuid The id of the device for published service this service was published.
     * @param explorerTag The unique identifier for the {@link Explorer} the service was
     * published over.
     * @param enabledOnly Use true to filter to enabled only.
     *
     * @return Any matching service, otherwise null.
     */
    public synchronized Device getServiceFromStore(DeviceServicesRecord store, String uuid,
                                                   String explorerTag, boolean enabledOnly)
    {
        // The explorerTag check comes first, so the local device is returned only when its record
        // holds that tag.
        if (store == null || !store.containsService(explorerTag))
        {
            return null;
        }

        // In this case what this means is search for the local device base info
        if (WhisperLinkUtil.isLocalUuid(uuid))
        {
            return WhisperLinkUtil.getLocalDevice(true);
        }

        Device record = store.getFilteredRecord(enabledOnly);
        return record;
    }


    /**
     * Get a record corresponding to the device id
     * @param uuid The id of the device
     * @return The record of the device, or null if none is stored
     */
    public synchronized DeviceServicesRecord getRecord(String uuid)
    {
        return cache.get(uuid);
    }


    /**
     * Gives the list of Devices that are advertising a specific service
     *
     * @param transport The service used to filter results
     *
     * @return All matching devices.
     */
    public synchronized List<Device> findServices(String transport)
    {
        return findServicesById(transport, true);
    }


    /**
     * Gives the list of Devices that are advertising a specific service
     *
     * @param transport The transport to filter results over
     * @param enabledOnly Whether to include or filter out disabled entries
     *
     * @return All matching devices.
     */
    public synchronized List<Device> findServicesById(String transport, boolean enabledOnly)
    {
        // Iterate through each entry.
        List<Device> devices = new ArrayList<Device>();
        for (Map.Entry<String, DeviceServicesRecord> entry : cache.entrySet())
        {
            // Null record values are handled by getServiceFromStore, which returns null for them.
            Device device = getServiceFromStore(entry.getValue(),
                    entry.getKey(), transport, enabledOnly);
            if (device != null)
            {
                devices.add(device);
            }
        }

        return devices;
    }


    /**
     * Gets a list of all stored information, optionally enabled only.
     *
     * @param enabledOnly Use true to filter to enabled only.
     *
     * @return A list of all stored information.
     */
    public synchronized List<Device> getAllServices(boolean enabledOnly)
    {
        // Sized to the map because at most one device is added per entry.
        List<Device> devices = new ArrayList<Device>(cache.size());
        for (Map.Entry<String, DeviceServicesRecord> entry : cache.entrySet())
        {
            Device device = getServiceFromEntry(entry, enabledOnly);
            if (device != null)
            {
                devices.add(device);
            }
        }

        return devices;
    }


    /**
     * Gets a list of all stored information, including service snapshots.
     *
     * @return A list of all stored information.
     */
    public synchronized List<DeviceInfo> getAllServiceSnapshots()
    {
        List<DeviceInfo> records = new ArrayList<DeviceInfo>();
        // Includes the local record and disabled records, since nothing is filtered.
        for (DeviceServicesRecord entry : cache.values())
        {
            if (entry == null)
            {
                continue;
            }
            DeviceInfo deviceInfo = new DeviceInfo(entry.getRecord(), entry.getAllServices());
            records.add(deviceInfo);
        }

        return records;
    }


    /**
     * Gets a list of stored information, optionally filtered by service id and enabled state.
     * If the transport is empty, every record with a matching device is returned without service
     * evaluation. Otherwise a device is only returned when the service for the given transport
     * exists and meets the device's priority.
     *
     * @param transport The service filter. If this value is empty, no filtering applies.
     * @param enabledOnly Use true to filter to enabled only.
     *
     * @return A list of all stored information.
     */
    public synchronized List<Device> getServicesMatching(String transport, boolean enabledOnly)
    {
        List<Device> devices = new ArrayList<Device>();
        for (Map.Entry<String, DeviceServicesRecord> deviceEntry : cache.entrySet())
        {
            DeviceServicesRecord store = deviceEntry.getValue();
            Device device = store != null ? store.getFilteredRecord(enabledOnly) : null;
            if (device == null)
            {
                continue;
            }

            // Perform default evaluation. If the given service set is empty, pick the filtered
            // record directly; otherwise, perform service evaluation
            if (StringUtils.isEmpty(transport))
            {
                devices.add(device);
            }
            else
            {
                ServiceDescription2 service = store.getServiceIfEnabled(enabledOnly, transport);
                // Priority is checked against this device's own connection level.
                if (service != null && WhisperLinkUtil.meetsPriority(service,
                        WhisperLinkUtil.getConnectionLevel(device)))
                {
                    devices.add(device);
                }
            }
        }

        return devices;
    }


    /**
     * Gets the enabled device record for the given device id.
     *
     * @param id The id to for the device to return.
     *
     * @return The enabled device, otherwise null.
     */
    public synchronized Device getServiceOnly(String id)
    {
        if (StringUtils.isEmpty(id))
        {
            return null;
        }

        DeviceServicesRecord record = getRecord(id);

        return record != null ? record.getEnabledRecord() : null;
    }


    /**
     * Gets the device of a record entry, enabled only.
     */
    public synchronized Device getActiveServiceFromEntry(Map.Entry<String, DeviceServicesRecord> entry)
    {
        return getServiceFromEntry(entry, true);
    }


    /**
     * Gets a single service of the device bound to the specified uuid
     *
     * @param uuid        The id of the device for which we want to look up the service record.
     * @param explorerTag The unique identifier for the {@link Explorer} to look up service.
     * @return Service map of the certain transport
     */
    public synchronized ServiceDescription2 getServiceInfo(String uuid, String explorerTag)
    {
        DeviceServicesRecord record = getRecord(uuid);
        // A record with nothing enabled gives null even when the service is stored in it.
        if (record == null || !record.isAnyEnabled())
        {
            return null;
        }

        return record.getService(explorerTag);
    }


    /**
     * comparator which compares based on service id
     */
    public static class ServiceIdComparator implements Comparator<ServiceDescription2>
    {
        @Override
        public int compare(ServiceDescription2 o1, ServiceDescription2 o2)
        {
            // A null service id throws NullPointerException. Ids order by String.compareTo, so "B"
            // sorts before "a".
            return o1.getServiceId().compareTo(o2.getServiceId());
        }
    }
}
