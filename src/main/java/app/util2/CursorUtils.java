package app.util2;

import android.database.Cursor;

import ht.m_2;

import jt.l0;

import org.jetbrains.annotations.NotNull;

public final class CursorUtils {

    @NotNull
    public static final CursorUtils instance = new CursorUtils();


    /**
     * A missing column gives -1 from getColumnIndex. A thrown exception gives 0 instead, which
     * callers read as the first column.
     */
    @m_2
    public static final int getColumnIndexSafe(@NotNull Cursor cursor, @NotNull String columnName) {
        l0.p(cursor, "cursor");
        l0.p(columnName, "columnName");
        try {

            return cursor.getColumnIndex(columnName);
        } catch (Exception e) {
            Logger.log("buildImageData getColumnIndex e " + e.getMessage());
            return 0;
        }
    }

    /**
     * Unlike the other helpers, this one lets the exception for a missing column reach the caller.
     */
    @m_2
    public static final int getColumnIndexOrThrow(@NotNull Cursor cursor, @NotNull String columnName) {
        l0.p(cursor, "cursor");
        l0.p(columnName, "columnName");
        return cursor.getColumnIndexOrThrow(columnName);
    }

    /**
     * A failed read yields 1, not 0.
     */
    @m_2
    public static final int getIntSafe(@NotNull Cursor cursor, int colIndex) {
        l0.p(cursor, "cursor");
        try {
            return cursor.getInt(colIndex);
        } catch (Exception e) {
            return 1;
        }
    }

    @m_2
    public static final long getLongSafe(@NotNull Cursor cursor, int colIndex) {
        l0.p(cursor, "cursor");
        try {
            return cursor.getLong(colIndex);
        } catch (Exception e) {
            return 1L;
        }
    }

    /**
     * Anything thrown in the try, from getString or the l0.o call, becomes the empty string.
     */
    @m_2
    @NotNull
    public static final String getStringSafe(@NotNull Cursor cursor, int colIndex) {
        l0.p(cursor, "cursor");
        try {
            String string = cursor.getString(colIndex);
            l0.o(string, "{\n            cursor.getString(colIndex)\n        }");
            return string;
        } catch (Exception e) {
            return "";
        }
    }
}
