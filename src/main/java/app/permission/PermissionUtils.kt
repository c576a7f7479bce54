package app.permission

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.lorrorix.screenmirroring.remotetv.MyApplication

/**
 * Where a user grants a permission that was refused: the app's page in the system settings.
 */
class PermissionUtils {
    companion object {
        fun getAllowIntent(): Intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", MyApplication.instance.packageName, null))
    }
}
