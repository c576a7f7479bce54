/*
 * Holds the settings for one client connection. Values are set on the nested Builder and copied
 * field by field into an instance by the constructor. The constructor rejects any negative idle
 * timeout except the -1 marker. The boolean flags are boxed so that "not set" (null) stays
 * distinct from false. buildRequest passes only the flags that were set into a
 * TransportConfig.Config, while isEnabled and isLocal read null as false. Port and priority can
 * still be changed after building.
 */
package app.util;

import app.discovery2.Route;
import app.transport.TransportConfig;

/**
 * Options for creating a client connection.
 */
public class ConnectOptions {

  // Predefined channel names
  public static class ChannelNames {

    public static final String CLOUD = "cloud";

    public static final String LOCAL_NETWORK = "LOCAL_NETWORK";

    /** Use any channel */
    public static final String ANY_CHANNEL = "ANY_CHANNEL";

    public static final String FILTERED_CHANNELS = "FILTERED_CHANNELS";
  }

  // No values
  public static final int NO_VALUE = -1;
  /**
   * The constructor accepts this as the only negative idle timeout; NO_VALUE has the same value
   * but nothing here checks it.
   */
  public static final int NO_IDLE_TIMEOUT = -1;

  /**
   * A null value means the flag was never set on the Builder; buildRequest then leaves it out of
   * the request.
   */
  public Boolean enabled;
  public Boolean optional;
  public String channel;
  public Boolean local;

  /**
   * These ints come straight from the Builder, so any setter that was not called leaves them at 0.
   */
  public int priority;
  public int port;
  public int idleTimeout;
  public int bufferSize;

  public Route sourceInfo;

  public ConnectOptions(Builder builder) {
    enabled = builder.enabled;
    optional = builder.optional;
    channel = builder.channel;
    local = builder.local;

    priority = builder.priority;
    port = builder.port;
    idleTimeout = builder.idleTimeout;
    bufferSize = builder.bufferSize;
    sourceInfo = builder.sourceInfo;

    // Check if invalid
    if (this.idleTimeout < 0 && this.idleTimeout != NO_IDLE_TIMEOUT) {
      // The check runs after all fields are copied. For example, -5 throws, while -1 (no idle
      // timeout) and 0 pass.
      throw new IllegalArgumentException("Invalid idle timeout value:" + idleTimeout);
    }
  }

  public String getChannel() {
    return this.channel;
  }

  public int getPort() {
    return this.port;
  }

  /**
   * Only enabled and optional reach the transport config. A flag that is null keeps whatever
   * default the config builder has.
   */
  public TransportConfig.Config buildRequest() {
    TransportConfig.Config.Builder builder = new TransportConfig.Config.Builder();
    if (this.enabled != null) {
      builder.setEnabled(this.enabled);
    }
    if (this.optional != null) {
      builder.setOptional(this.optional);
    }
    return builder.build();
  }

  public Route getSourceInfo() {
    return this.sourceInfo;
  }

  public int getIdleTimeout() {
    return this.idleTimeout;
  }

  public int getPriority() {
    return this.priority;
  }

  public int getBufferSize() {
    return this.bufferSize;
  }

  /**
   * A null flag reads as false here, unlike in buildRequest, where null means "leave unset".
   */
  public boolean isEnabled() {
    return Boolean.TRUE.equals(this.enabled);
  }

  public boolean isLocal() {
    return Boolean.TRUE.equals(local);
  }

  /**
   * Port and priority are the only fields with setters after construction, and neither one is
   * validated.
   */
  public void setPort(int port) {
    this.port = port;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  // Builder to use to construct
  public static class Builder {

    public Boolean enabled;
    public Boolean optional;
    public String channel;
    public Boolean local;

    public int port;
    public int priority;
    public int idleTimeout;
    public int bufferSize;
    public Route sourceInfo;

    /**
     * These static accessors take the builder as an argument and read its public fields directly.
     * No defaults are applied.
     */
    public static Boolean getEnabled(Builder builder) { return builder.enabled; }

    public static Boolean getOptional(Builder builder) { return builder.optional; }

    public static String getChannel(Builder builder) { return builder.channel; }

    public static Boolean getLocal(Builder builder) { return builder.local; }

    public static int getPriority(Builder builder) { return builder.priority; }

    public static int getPort(Builder builder) { return builder.port; }

    public static int getIdleTimeout(Builder builder) { return builder.idleTimeout; }

    public static int getBufferSize(Builder builder) { return builder.bufferSize; }

    public static Route getSourceInfo(Builder builder) { return builder.sourceInfo; }

    /**
     * The constructor does the idle-timeout check, so build can throw IllegalArgumentException.
     */
    public ConnectOptions build() {
      return new ConnectOptions(this);
    }

    // Channel name
    public Builder setChannel(String newChannel) {
      this.channel = newChannel;
      return this;
    }

    public Builder setPort(int localPort) {
      this.port = localPort;
      return this;
    }

    /**
     * The primitive argument is boxed, so once this is called, enabled is never null.
     */
    public Builder setEnabled(boolean isEnabled) {
      this.enabled = isEnabled;
      return this;
    }

    public Builder setOptional(boolean isOptional) {
      this.optional = isOptional;
      return this;
    }

    public Builder setLocal(boolean isLocal) {
      this.local = isLocal;
      return this;
    }

    public Builder setSourceInfo(Route sourceRoute) {
      this.sourceInfo = sourceRoute;
      return this;
    }

    public Builder setIdleTimeout(int idleTime) {
      this.idleTimeout = idleTime;
      return this;
    }

    public Builder setPriority(int channelPriority) {
      this.priority = channelPriority;
      return this;
    }

    public Builder setBufferSize(int _bufferSize) {
      this.bufferSize = _bufferSize;
      return this;
    }
  }
}
