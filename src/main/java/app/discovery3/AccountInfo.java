/*
 * Interface for account data: loads explorers into a map keyed by transport string for a manager,
 * and exposes owner, account, update time and storage file.
 */
package app.discovery3;

import java.io.File;
import java.util.HashMap;

public interface AccountInfo {
    void loadExplorers(HashMap<String, DiscoveryExplorer> transportMap, DiscoveryManager2 manager);
    long getLastUpdated();
    String getNameForType(int type);
    String getOwnerId();
    void setAccountId(String accountId);
    String getAccount();
    File getStorageFile();
}
