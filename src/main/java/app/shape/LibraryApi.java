package app.shape;

import annotation.Restricted;

/**
 * Marker interface limited to use within library scope.
 */
@Restricted(Restricted.Scope.LIBRARY)
public interface LibraryApi {}
