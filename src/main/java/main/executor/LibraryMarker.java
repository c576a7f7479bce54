package main.executor;

import androidx.annotation.RestrictTo;

/**
 * Marker interface without members.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface LibraryMarker {
}
