/*
 * Minimal contract for a discovered item: an id, a name and a refresh hook.
 */
package app.discovery3;

public interface DiscoveryEntity {
	public String getId();
	public String getName();
	public void refresh();
}
