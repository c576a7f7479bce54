package app.permission

import android.content.Intent
import app.util2.AppHelper

/**
 * Where a user grants a permission that was refused: the app's page in the system settings.
 */
class PermissionUtils {
    companion object {
        fun getAllowIntent(): Intent = (AppHelper.Companion as AppHelper.Companion).getAppSettingsIntent()
    }
}
