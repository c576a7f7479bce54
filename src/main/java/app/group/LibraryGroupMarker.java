package app.group;

import app.annotation.Restricted;

/**
 * Marker interface restricted to the library group.
 */
@Restricted(Restricted.Scope.LIBRARY_GROUP)
public interface LibraryGroupMarker {
}
