/*
 * Empty marker interface whose use is restricted to library scope.
 */
package app.shape;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryApi {}
