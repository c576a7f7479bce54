/*
 * Declares access to stored device entries: string lookups by key, id or alias (two with a boolean
 * switch), storing and removing entries by domain id, a sync returning a Future, Callable task
 * submission, and registering a list of Descriptor objects.
 */
package app.device2;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface DeviceStore
{
	Future<Boolean> startSync();

	void submitTask(Callable<Boolean> task);

	String getStringOrDefault(String key, boolean flag);

	String getLocalId();

	void setListeners(List<Descriptor> allDevices);

	String getValue(String domainId);

	void storeEntry(String uuid, String localId, String domain, String name);

	String getCachedValue(String domainId);

	void removeEntry(String domainId);

	String getAlias(String localMacId);

	String getFlaggedValue(String accessKey, boolean noStale);

	enum ConnectionState {ONLINE, OFFLINE, IDLE}

	interface Descriptor
	{
		String EMPTY_VALUE = "";

		String getName();

		String getAddress();

		String getHost();

		String getType();
	}
}
