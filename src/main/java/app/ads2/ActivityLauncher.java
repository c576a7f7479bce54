package app.ads2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import app.util2.AppHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Permission checks and the system screens the app opens: its store page, its settings page and
 * the share sheet.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static boolean hasPermission(@NotNull Context context, @NotNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True only when every permission is held. */
    public static boolean hasPermissions(@NotNull Context context, @NotNull String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** The app's store page: the store app when there is one, else the web page. */
    public static void openPlayStore(@NotNull Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl(packageName)))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Opens the app's page in the system settings; the launcher reports the return. */
    public static void openAppSettings(@Nullable Context context, @NotNull ActivityResultLauncher<Intent> launcher) {
        if (context == null) {
            return;
        }
        launcher.launch(AppHelper.Companion.getAppSettingsIntent());
    }

    public static void shareApp(@NotNull Context context, @NotNull String appName) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, appName)
                .putExtra(Intent.EXTRA_TEXT, appName + "\n" + storeUrl(context.getPackageName()));
        context.startActivity(Intent.createChooser(send, appName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static String storeUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }
}
