package main.executor;

import f.x0_2;

/**
 * Marker interface without members.
 */
@x0_2(x0_2.a_2.LIBRARY_GROUP)
public interface LibraryMarker {
}
