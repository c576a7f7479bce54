/*
 * Lifecycle states of a service, each carrying a lowercase label returned by getLabel.
 */
package app.discovery3;

public enum ServiceState {
    STARTING("starting"),
    RUNNING("running"),
    STOPPED("stopped"),
    STOPPING("stopping");
    
    public String label;
    
    private ServiceState(String label) {
        this.label = label;
    }
    
    public String getLabel() {
        return label;
    }
};
