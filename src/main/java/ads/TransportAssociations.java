package ads;

/**
 * Where a banner may collapse: at the bottom, or not at all.
 */
public enum TransportAssociations {
    BOTTOM,
    NONE
}
