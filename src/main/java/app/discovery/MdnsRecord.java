/*
 * Holds one mDNS service record: sid, uuid, hash and sequence, plus the service name they form and
 * a resolve state. composeServiceName builds the ":"-joined name from the four fields, and
 * parseServiceName splits a name back into a record. Both return null for empty fields or a
 * sequence that MdnsServiceUtil.isValidSequence rejects. Accessors synchronize on the record,
 * except those for state.
 */
package app.discovery;

import app.mdns.MdnsServiceUtil;
import app.util.Logger;
import app.util.StringUtils;

/**
 * mDNS service record. The avahi service name of a record holds the following fields in this
 * order, separated by ":": serviceId, uuid, hash and sequence.
 */
public class MdnsRecord {

  public static final String TAG = "AndroidMdnsRecord";

  public enum ResolveState {
    COMPLETED, NEED_RESOLVE, NEED_CONNECT
  };

  public static final String SEPARATOR = ":";

  public static final int INDEX_SERVICE_ID = 0;

  public static final int INDEX_UUID = 1;

  /**
   * This is the index of the hash token in a service name.
   */
  public static final int ROLE_SECOND = 2;

  public static final int INDEX_SEQUENCE = 3;

  public static final int TOKEN_COUNT = 4;

  public String serviceId;

  public String uuid;

  public String hash;

  public int sequence;

  public String serviceName;

  public boolean completed;

  /**
   * A new record starts in the COMPLETED state, separate from the completed flag.
   */
  public ResolveState state = ResolveState.COMPLETED;

  public MdnsRecord(String serviceId) {
    // The short form leaves uuid, hash and serviceName null and sequence at -1.
    this(serviceId, null, null, -1, null);
  }

  public MdnsRecord(String serviceId, String uuid, String hash, int sequence, String serviceName) {
    this.serviceId = serviceId;
    this.uuid = uuid;
    this.hash = hash;
    this.sequence = sequence;
    this.serviceName = serviceName;
  }

  public static String composeServiceName(String serviceId, String uuid, String deviceMapHash,
      int sequence) {

    // Any empty field or rejected sequence gives null rather than a partial name.
    if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(deviceMapHash)
        || StringUtils.isEmpty(uuid)
        || !MdnsServiceUtil.isValidSequence(sequence)) {
      Logger.debug(TAG, "Fail to compile avahi service name using:" + serviceId
          + "," + uuid + ","
          + deviceMapHash + "," + sequence);
      return null;
    }

    StringBuffer buffer = new StringBuffer();
    buffer.append(serviceId);
    buffer.append(SEPARATOR);
    buffer.append(uuid);
    buffer.append(SEPARATOR);
    buffer.append(deviceMapHash);
    buffer.append(SEPARATOR);
    buffer.append(sequence);

    // For example, sid "s", uuid "u", hash "h" and sequence 7 give "s:u:h:7".
    return buffer.toString();
  }

  public static MdnsRecord parseServiceName(String serviceName) {

    if (StringUtils.isEmpty(serviceName)) {
      // An empty name throws, whereas a malformed non-empty name returns null.
      throw new IllegalArgumentException(
          "Invalid avahi service name=" + serviceName);
    }

    // String.split drops trailing empty tokens, so "s:u:h:" yields three tokens and returns null.
    // A ":" inside any field also changes the count. "s::h:1" yields four tokens, but its empty
    // uuid is rejected below.
    String[] tokens = serviceName.split(SEPARATOR);

    if (tokens == null || tokens.length != TOKEN_COUNT) {
      return null;
    }

    int tmpSequence = -1;
    try {
      tmpSequence = Integer.parseInt(tokens[INDEX_SEQUENCE]);
    } catch (NumberFormatException e) {
      // An unparsable sequence stays -1, and the record is then kept only if isValidSequence
      // accepts -1.
      Logger.error(TAG, "Fail to parse version str=" + tokens[INDEX_SEQUENCE]);
    }

    String tmpAppPkgName = tokens[INDEX_SERVICE_ID];
    String tmpDeivceSerialNumber = tokens[INDEX_UUID];
    String tmpDeviceMapHash = tokens[ROLE_SECOND];

    if (StringUtils.isEmpty(tmpAppPkgName) || StringUtils.isEmpty(tmpDeivceSerialNumber)
        || StringUtils.isEmpty(tmpDeviceMapHash)
        || !MdnsServiceUtil.isValidSequence(tmpSequence)) {
      return null;
    }

    // The original name is kept unchanged as the record's serviceName.
    return new MdnsRecord(tmpAppPkgName, tmpDeivceSerialNumber, tmpDeviceMapHash,
        tmpSequence,
        serviceName);
  }

  public synchronized String getServiceName() {
    return serviceName;
  }

  public synchronized String getHash() {
    return hash;
  }

  /**
   * Unlike the other accessors, state is read and written without locking.
   */
  public ResolveState getState() {
    return state;
  }

  public synchronized int getSequence() {
    return sequence;
  }

  public synchronized String getServiceId() {
    return serviceId;
  }

  public synchronized String getUuid() {
    return uuid;
  }

  public synchronized boolean isInitial() {
    // A record counts as initial only at sequence 0.
    return sequence == 0;
  }

  public synchronized boolean isCompleted() {
    return completed;
  }

  public synchronized void setServiceName(String servicName) {
    this.serviceName = servicName;
  }

  public synchronized void setCompleted(boolean completed) {
    this.completed = completed;
  }

  public synchronized void setHash(String hash) {
    this.hash = hash;
  }

  public void setState(ResolveState state) {
    this.state = state;
  }

  public synchronized void setSequence(int sequence) {
    this.sequence = sequence;
  }

  public synchronized void setServiceId(String serviceId) {
    this.serviceId = serviceId;
  }

  public synchronized void setUuid(String uuid) {
    this.uuid = uuid;
  }

  @Override
  public synchronized String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("avahi service name=").append(serviceName).append(" sid=")
        .append(serviceId).append(" uuid=")
        .append(uuid).append(" hash=").append(hash).append(" sequence=").append(sequence)
        .append(" completed=").append(completed);
    return builder.toString();
  }
}
