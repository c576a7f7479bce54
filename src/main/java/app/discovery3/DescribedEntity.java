/*
 * A DiscoveryEntity that also exposes a ServiceDescription2.
 */
package app.discovery3;

import app.discovery2.ServiceDescription2;

public interface DescribedEntity extends DiscoveryEntity {
	public ServiceDescription2 getDescription();
}
