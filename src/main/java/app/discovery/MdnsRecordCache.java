/*
 * Maps service names to mDNS records; every method locks the cache. Callers can look up records by
 * name or find one by sid and uuid through a linear scan. replaceRecord swaps an entry even when
 * the new record's name differs.
 */
package app.discovery;

import app.util.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache of mDNS service records keyed by their avahi service name.
 */
public class MdnsRecordCache {

  public Map<String, MdnsRecord> records;

  public MdnsRecordCache() {
    records = new HashMap<String, MdnsRecord>();
  }

  public synchronized void clear() {
    records.clear();
  }

  public synchronized void add(MdnsRecord record) {
    // Adding a record whose name is already present replaces the older entry.
    records.put(record.getServiceName(), record);
  }

  public synchronized boolean contains(String serviceName) {
    return records.containsKey(serviceName);
  }

  public synchronized MdnsRecord getRecord(String serviceName) {
    return records.get(serviceName);
  }

  public synchronized MdnsRecord removeRecord(String serviceName) {
    return records.remove(serviceName);
  }

  public synchronized MdnsRecord findMatch(MdnsRecord record) {
    if (record == null) {
      return null;
    }
    return findByServiceIdAndUuid(record.getServiceId(), record.getUuid());
  }

  public synchronized MdnsRecord findByServiceIdAndUuid(String sid, String uuid) {
    // An empty sid or uuid returns null without scanning.
    if (StringUtils.isEmpty(uuid) || StringUtils.isEmpty(sid)) {
      return null;
    }
    Collection<MdnsRecord> values = records.values();
    // Returns the first record with both fields equal. If several match, HashMap iteration order
    // decides which one is returned.
    for (MdnsRecord recCache : values) {
      String uuidCache = recCache.getUuid();
      String sidCache = recCache.getServiceId();
      if (uuid.equals(uuidCache) && sid.equals(sidCache)) {
        return recCache;
      }
    }
    return null;
  }

  public synchronized void replaceRecord(MdnsRecord oldRecord, MdnsRecord newRecord) {
    // The old name is removed before the new one is put, so when both names are equal the result
    // is simply the new record.
    records.remove(oldRecord.getServiceName());
    records.put(newRecord.getServiceName(), newRecord);
  }
}
