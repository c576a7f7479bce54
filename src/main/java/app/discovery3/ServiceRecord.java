/*
 * Mutable holder of a service description together with its ServiceState and its pinned and
 * persisted flags. The shorter constructors delegate to the full one with STOPPED, and the
 * one-argument form also leaves the record unpinned and unpersisted. updateDescription replaces
 * the description only when it is not equivalent to the current one, and reports whether it did.
 */
package app.discovery3;

import app.discovery2.ServiceDescription2;

/**
 * Holds pinned, persisted, and state information for a service description.
 */
public class ServiceRecord {

    public static final String TAG = "ServiceRecord";

    public ServiceDescription2 description;
    public ServiceState state;
    public boolean persisted = false;
    public boolean pinned = false;

    /** equivalent of ServiceRecord(serviceDescription, false, false)
     */
    public ServiceRecord(ServiceDescription2 serviceDescription) {
        this(serviceDescription, false, false, ServiceState.STOPPED);
    }

    /** equivalent of ServiceRecord(serviceDescription, isPinned, isPersisted, ServiceState.STOPPED)
     */
    public ServiceRecord(ServiceDescription2 serviceDescription, boolean isPinned, boolean isPersisted) {
        this(serviceDescription, isPinned, isPersisted, ServiceState.STOPPED);
    }

    public ServiceRecord(ServiceDescription2 serviceDescription, boolean isPinned,
            boolean isPersisted, ServiceState state) {
        this.description = serviceDescription;
        this.pinned = isPinned;
        // Pinning overrides isPersisted, so ServiceRecord(d, true, false) ends with persisted
        // true. setPinned and setPersisted do not re-apply this rule, so setPinned(true) alone
        // leaves persisted as it was.
        if (isPinned) {
            this.persisted = true; // pinned services must be persisted too
        } else {
            this.persisted = isPersisted;
        }
        this.state = state;
    }

    public ServiceDescription2 getDescription() {
        return description;
    }

    public ServiceState getState() {
        return state;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPersisted(boolean isPersisted) {
        this.persisted = isPersisted;
    }

    public void setDescription(ServiceDescription2 value) {
        description = value;
    }

    public void setState(ServiceState value) {
        state = value;
    }

    public void setPinned(boolean value) {
        pinned = value;
    }

    public boolean updateDescription(ServiceDescription2 other) {
        // Returns false and keeps the old description when isEquivalentTo holds. A null current
        // description always takes the new one and returns true.
        if (description != null && description.isEquivalentTo(other)) {
            return false;
        }
        description = other;
        return true;
    }

}
