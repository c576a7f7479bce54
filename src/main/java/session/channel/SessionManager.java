/*
 * Declares session handling: listeners receive device-list changes and completion, connect and
 * disconnect tie a listener to a SessionFilter, and helpers filter, intersect and unite device
 * lists.
 */
package session.channel;

import calbedor.api.ConnectionException;
import calbedor.api.Device;

import java.util.List;

public interface SessionManager {
    interface SessionListener {
        void onChanged(List<Device> devices);

        void onComplete();
    }

    /**
     * Each flag is a distinct single bit, so flags can be ORed together and tested separately.
     */
    int FLAG_FIRST = 0x01;
    int FLAG_SECOND = 0x02;
    int FLAG_THIRD = 0x04;

    void register(SessionListener listener);

    void connect(SessionListener listener, SessionFilter filter) throws ConnectionException;

    void disconnect(SessionListener listener) throws ConnectionException;

    List<SessionDescriptor> getSessions();

    List<Device> filter(List<Device> devices, List<Device> devices2, String... args );

    List<Device> intersect(List<Device> devices, List<Device> devices2);

    List<Device> union(List<Device> devices, List<Device> devices2);
}
