/*
 * Resolves Android resource ids by reflection on the generated R classes of a fixed resource
 * package, returning 0 or null when a lookup fails instead of throwing. It also posts work to the
 * main thread and checks platform readiness and dark-theme support through MacFormatter.
 * isDarkPopupPickerAvailable relies on getResourceId, so a failed lookup reads as the drawable
 * being unavailable.
 */
package app.picker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.Logger;

import app.platform.MacFormatter;

import java.lang.reflect.Field;

/**
 * Helper class to look up resource ids of the device picker resources package.
 */
public class ResourceUtil {
    public static final String TAG = "Util";

    public static final String RESOURCE_PACKAGE = "com.amazon.whisperlink.devicepicker.android.resources";

    public static int getResourceId(Context context, String type, String name) {
        return lookupResourceId(context, RESOURCE_PACKAGE, type, name);
    }

    public static int lookupResourceId(Context context, String packageName, String type, String name) {
        int id = 0;

        try {
            // A type such as "drawable" yields the binary name "<package>.R$drawable", which is
            // how the nested class R.drawable is named for Class.forName.
            Class<?> c = Class.forName(packageName + ".R$" + type);
            Field field = c.getField(name);
            // R fields are static, so getInt takes a null receiver.
            id = field.getInt(null);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "error retrieving resource", e);
        } catch (SecurityException e) {
            Logger.error(TAG, "error retrieving resource", e);
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "error retrieving resource", e);
        } catch (NoSuchFieldException e) {
            Logger.error(TAG, "error retrieving resource", e);
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "error retrieving resource", e);
        }

        // id is still 0 here if any caught exception occurred, and 0 is the value callers test for
        // "not found".
        Logger.debug(TAG, "getResIdentifier:" + type + ":" + name + "=" + id);
        return id;
    }

    public static int[] getResourceIds(Context context, String type, String name) {
        int[] ids = null;

        try {
            Class<?> c = Class.forName(RESOURCE_PACKAGE + ".R$" + type);
            // getDeclaredField finds only fields declared directly in that R class, whether or not
            // they are public.
            Field field = c.getDeclaredField(name);
            ids = (int[]) field.get(null);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "error retrieving resource", e);
        } catch (SecurityException e) {
            Logger.error(TAG, "error retrieving resource", e);
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "error retrieving resource", e);
        } catch (NoSuchFieldException e) {
            Logger.error(TAG, "error retrieving resource", e);
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "error retrieving resource", e);
        }

        Logger.debug(TAG, "getResIdentifier:" + type + ":" + name + "=" + ids);
        return ids;
    }

    public static void runOnMainThread(Runnable runnable) {
        // The runnable is queued on the main looper and runs later, not before this method
        // returns.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isPlatformReady() {
        return MacFormatter.isPlatformReady();
    }

    public static boolean isDarkPopupPickerAvailable(Context context) {
        // The drawable is looked up only when dark theme is supported.
        if (MacFormatter.isDarkThemeSupported()) {
            int id = getResourceId(context, "drawable", "popup_destination_picker_amazon_dark");
            if (id != 0) {
                return true;
            }
        }
        return false;
    }
}
