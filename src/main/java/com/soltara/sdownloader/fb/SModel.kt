/*
 * Declares the contract for a downloadable media item: title, URLs, MIME and item type, quality,
 * output path, duration, cookie, size, sound and live flags, plus the derived media kind and
 * extension, all parcelable. The companion supplies the URL file-name helper and the MIME and
 * item-type string constants that the implementation compares against.
 */
package com.soltara.sdownloader.fb

import android.os.Parcelable
import android.webkit.URLUtil

interface SModel : Parcelable {
    fun getItemTitle(): String?
    fun setItemTitle(title: String)
    val extension: String
    fun getOriginalUrl(): String?
    fun setOriginalUrl(url: String)
    fun getPlayableUrl(): String?
    fun getQualityLabel(): String?
    fun setQualityLabel(label: String)
    fun getMimeType(): String?
    fun setMimeType(mimeType: String)
    fun getTargetOutput(): String?
    fun setTargetOutput(dstPath: String)
    fun getPreviewUrl(): String?
    fun setPreviewUrl(url: String)
    fun getVideoDuration(): String?
    fun setVideoDuration(durationTxt: String)
    fun getItemType(): String?
    fun setItemType(type: String)
    /**
     * Defaults other to true, so a plain call in BaseModelDownloader also derives the title from
     * the URL and stamps extractTime.
     */
    fun setPlayableUrl(url: String, other: Boolean = true)
    fun getQualityClass(): String?
    fun setQualityClass(quality: String)
    val isVideo: Boolean
    val isAudio: Boolean
    val isImage: Boolean
    val typeMedia: String
    fun onlyVideo(): Boolean
    fun setOnlyVideo(onlyVideo: Boolean)
    val isLiveStreamVideo:Boolean
    fun getCookie(): String?
    fun setCookie(cookie: String)
    fun getItemSize(): Int?
    fun setItemSize(size: Int)
    fun haveSound(): Boolean
    fun setSound(haveSound: Boolean)
    var extractTime:Long
    fun setLiveStreamVideo()

    companion object {
        // Guesses a name from the URL alone, passing no content disposition or MIME type. Any
        // exception is printed and replaced by a fixed fallback name.
        fun getFileNameFromURL(url: String): String {
            return try {
                URLUtil.guessFileName(url, null, null)
            } catch (e: Exception) {
                e.printStackTrace()
                "file_name_frm_url"
            }
        }

        val MIME_TYPE_VIDEO_MP4="video/mp4"
        val MIME_TYPE_VIDEO_WEBM = "video/webm"
        val MIME_TYPE_AUDIO = "audio/mp4"
        val MIME_TYPE_AUDIO_M4A = "audio/m4a"
        val MIME_TYPE_AUDIO_MP3 = "audio/mpeg"
        val MIME_TYPE_AUDIO_WEBM = "audio/webm"
        // Compared by exact equality in extension, where it maps to "jpg".
        val MIME_TYPE_IMAGE = "image/*"
        val MIME_TYPE_IMAGE_GIF = "image/gif"
        val MIME_TYPE_FOLDER = "folder"
        val ITEM_TYPE_FB= "Facebook"
        val ITEM_TYPE_INSTA ="Instagram"
        val ITEM_TYPE_TIKTOK ="TikTok"
        val ITEM_TYPE_TWITTER ="TWITTER"
        val ITEM_TYPE_DUMMY ="DUMMY"
        val ITEM_LIVE_VIDEO = "LiveVideo"
    }

}
