/*
 * Mutable holder for a single Cursor reference, which stays null until assigned.
 */
package app.db;

import android.database.Cursor;

import com.google.android.gms.dynamite.zzm;

public final class CursorHolder {

    public Cursor cursor = null;

    public CursorHolder() {
    }

    public CursorHolder(zzm ignored) {
    }
}
