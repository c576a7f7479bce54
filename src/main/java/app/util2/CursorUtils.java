/*
 * Wraps Cursor column lookups and value reads so that, apart from getColumnIndexOrThrow, a failing
 * call returns a fixed fallback value instead of throwing. Null arguments are still rejected by
 * the parameter checks.
 */
package app.util2;

import android.database.Cursor;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class CursorUtils {

    @NotNull
    public static final CursorUtils instance = new CursorUtils();


    @JvmStatic
    public static final int getColumnIndexSafe(@NotNull Cursor cursor, @NotNull String columnName) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Intrinsics.checkNotNullParameter(columnName, "columnName");
        try {

            // A missing column normally comes back as -1 without throwing, so the 0 fallback
            // applies only when the call itself fails. Since 0 is also a real column index,
            // callers cannot tell that failure from the first column.
            return cursor.getColumnIndex(columnName);
        } catch (Exception e) {
            Logger.log("buildImageData getColumnIndex e " + e.getMessage());
            return 0;
        }
    }

    @JvmStatic
    public static final int getColumnIndexOrThrow(@NotNull Cursor cursor, @NotNull String columnName) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Intrinsics.checkNotNullParameter(columnName, "columnName");
        // Unlike getColumnIndexSafe, a missing column throws IllegalArgumentException to the
        // caller.
        return cursor.getColumnIndexOrThrow(columnName);
    }

    @JvmStatic
    public static final int getIntSafe(@NotNull Cursor cursor, int colIndex) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        try {
            return cursor.getInt(colIndex);
        } catch (Exception e) {
            // The fallback on failure is 1, whereas getLongSafe falls back to 0.
            return 1;
        }
    }

    @JvmStatic
    public static final long getLongSafe(@NotNull Cursor cursor, int colIndex) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        try {
            return cursor.getLong(colIndex);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Anything thrown in the try, from getString or the Intrinsics.o call, becomes the empty string.
     */
    @JvmStatic
    @NotNull
    public static final String getStringSafe(@NotNull Cursor cursor, int colIndex) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        try {
            // When getString returns null for a column value, the null check on the next line
            // throws, so a null value also comes back as the empty string.
            String string = cursor.getString(colIndex);
            Intrinsics.checkNotNullExpressionValue(string, "{\n            cursor.getString(colIndex)\n        }");
            return string;
        } catch (Exception e) {
            return "";
        }
    }
}
