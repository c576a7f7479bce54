/*
 * Supplies a set of DiscoveryExplorer instances as an array.
 */
package app.discovery3;

public interface ExplorerProvider {
    DiscoveryExplorer[] getExplorers();
}
