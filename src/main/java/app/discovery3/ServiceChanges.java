/*
 * Batch of service changes, holding added descriptions and removed service ids in sets, so
 * duplicates collapse.
 */
package app.discovery3;

import app.discovery2.ServiceDescription2;
import java.util.HashSet;
import java.util.Set;

public class ServiceChanges {
    public Set<ServiceDescription2> addedDescriptions;
    public Set<String> removedServiceIds;

    public ServiceChanges() {
        addedDescriptions = new HashSet<ServiceDescription2>();
        removedServiceIds = new HashSet<String>();
    }

    /**
     * Explorers receive these batches through start3, applyChanges and removeChanges.
     */
    public boolean hasChanges() {
        return !addedDescriptions.isEmpty() || !removedServiceIds.isEmpty() ;
    }

    @Override
    public String toString() {
        return "added=" + addedDescriptions + ", removed sid(s)=" + removedServiceIds;
    }
}
