package app.util2

import android.content.Context

/**
 * The premium feature locks: each feature is locked until the premium purchase is recorded
 * (AppPrefs.isPremium, which the purchase flow sets). Without a context nothing can be read, so the
 * feature stays locked.
 */
object CastPolicy {

    private fun locked(context: Context?): Boolean =
        context == null || !AppPrefs.INSTANCE.isPremium(context)

    fun isLocked(context: Context?) = locked(context)
    fun isPremiumRequired(context: Context?) = locked(context)

    // Remote buttons
    fun isMuteLocked(context: Context?) = locked(context)
    fun isPlayLocked(context: Context?) = locked(context)
    fun isPauseLocked(context: Context?) = locked(context)
    fun isOkLocked(context: Context?) = locked(context)
    fun isFastBackwardLocked(context: Context?) = locked(context)
    fun isFastForwardLocked(context: Context?) = locked(context)
    fun isVolumeUpLocked(context: Context?) = locked(context)
    fun isYoutubeLocked(context: Context?) = locked(context)
    fun isKeyboardLocked(context: Context?) = locked(context)
    fun isMicLocked(context: Context?) = locked(context)
    fun isPrivateListeningLocked(context: Context?) = locked(context)

    // Media player controls
    fun isPlayingListBlocked(context: Context?) = locked(context)
    fun isMuteBlocked(context: Context?) = locked(context)
    fun isVolumeUpBlocked(context: Context?) = locked(context)
    fun isVolumeDownBlocked(context: Context?) = locked(context)
    fun isBackwardBlocked(context: Context?) = locked(context)
    fun isForwardBlocked(context: Context?) = locked(context)
    fun isNextBlocked(context: Context?) = locked(context)
    fun isPreviousBlocked(context: Context?) = locked(context)

    // Image viewer
    fun isNextImageLocked(context: Context?) = locked(context)
    fun isPrevImageLocked(context: Context?) = locked(context)
    fun isPlayingListImageLocked(context: Context?) = locked(context)
}
