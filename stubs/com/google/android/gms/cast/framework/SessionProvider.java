// Stand-in for the Google Cast framework (not served here): a cast device service that is never there.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
