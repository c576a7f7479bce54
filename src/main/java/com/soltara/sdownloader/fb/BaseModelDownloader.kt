/*
 * Holds the metadata for one downloadable media item (URLs, MIME type, title, quality, cookie,
 * target path, size and flags) and turns it into Parcelable form. Media kind and file extension
 * are worked out on demand from the stored MIME type. Setting the playable URL can derive a title
 * from that URL's file name, and that step reads the MIME type and item type, so those should be
 * set first. writeToParcel and the Parcel constructor must keep one field order, and subclasses
 * supply CREATOR objects that call the Parcel constructor.
 */
package com.soltara.sdownloader.fb

import android.os.Build
import android.os.Parcel

abstract class BaseModelDownloader() : SModel {
    private var playableUrl: String? = null
    private var qualityClass: String? = null
    private var qualityLabel: String? = null
    private var mimeType: String? = null
    private var previewUrl: String? = null
    private var duration: String? = null
    /**
     * Item type string, compared against SModel.ITEM_TYPE_TIKTOK to choose the audio extension and
     * the author-name substitution.
     */
    private var mType: String? = null
    private var onlyVideo: Boolean = false
    private var title: String? = null
    private var mCookie: String? = null
    private var dstPath: String? = null
    private var originalUrl: String? = null
    /**
     * Nullable so that an unknown size survives parceling; it is written with writeValue rather
     * than writeInt.
     */
    private var size: Int? = null
    private var isLiveVideo = false
    /**
     * Defaults to true, so an item reports sound unless setSound(false) is called.
     */
    private var haveSound: Boolean = true
    /**
     * Stays zero until setPlayableUrl runs with other set, and then holds the wall-clock
     * milliseconds of that call.
     */
    override var extractTime:Long = 0L

    override val extension: String
        get() {
            // A null MIME type skips the when and reaches the final "mp4". Otherwise the first
            // matching branch wins, so order matters: "audio/webm" hits the webm branch and yields
            // "webm", and "video/mp4" matches nothing and ends in the else "mp4".
            mimeType?.let { type ->
                return when {
                    type.equals(SModel.MIME_TYPE_IMAGE, true) || type.contains("jpg", true)
                    || type.contains("jpeg", true) -> {
                        "jpg"
                    }
                    type.contains("png", true) -> {
                        "png"
                    }
                    type.contains("webp", true) -> {
                        "webp"
                    }
                    type.contains("flv", true) -> {
                        "flv"
                    }
                    type.contains("mkv", true) -> {
                        "mkv"
                    }
                    type.contains("flac", true) -> {
                        "flac"
                    }
                    type.contains("webm", true) -> {
                        "webm"
                    }
                    type.equals(
                        SModel.MIME_TYPE_IMAGE_GIF,
                        true
                    ) || type.contains("gif", true) -> {
                        "gif"
                    }
                    // "audio/mp4" (MIME_TYPE_AUDIO) maps to "m4a", not "mp4".
                    type.equals(SModel.MIME_TYPE_AUDIO, true)
                    || type.equals(SModel.MIME_TYPE_AUDIO_M4A, true)
                    || type.contains("m4a") -> {
                        "m4a"
                    }
                    // "audio/mpeg" does not contain "mp3", so it is caught here by equality with
                    // MIME_TYPE_AUDIO_MP3.
                    type.equals(SModel.MIME_TYPE_AUDIO_MP3, true) || type.contains(
                        "mp3",
                        true
                    ) -> {
                        "mp3"
                    }
                    else -> "mp4"
                }
            }
            return "mp4"
        }

    override fun getPlayableUrl(): String? = playableUrl

    /**
     * With other false, only the URL is stored, and the title and extractTime keep their previous
     * values.
     */
    override fun setPlayableUrl(url: String, other: Boolean) {
        this.playableUrl = url
        if (other) {
            // Reads mimeType and mType, so both should already be set for the title to get the
            // right extension.
            setTitleByUrl(url)
            extractTime = System.currentTimeMillis()
        }
    }

    // Derives the item title from the URL's file name, fixing the extension to match the media type.
    private fun setTitleByUrl(url: String) {
        var title = SModel.getFileNameFromURL(url)
        // For an image whose guessed name ends in ".bin", the first run in the URL of an uppercase
        // letter followed by word characters becomes the title, with no extension. For example, a
        // segment "Pic_01.bin" gives "Pic_01" if no earlier uppercase run exists.
        if (this.isImage && title.endsWith(".bin")) {
            val titlePattern = "([A-Z])\\w+".toRegex()
            val titleMatches = titlePattern.findAll(url).toList()
            if (titleMatches.isNotEmpty()) {
                title = titleMatches.first().value
            }
        }
        if (isAudio) {
            // Drops the last four characters (the dot and a three-letter extension): "track.mp4"
            // becomes "track", then "track.m4a", or "track.mp3" for TikTok items. A null item type
            // takes the m4a path.
            if (title.endsWith(".mp4") || title.endsWith(".bin")) {
                title = title.substring(0, title.length - 4)
                title = if (getItemType() != SModel.ITEM_TYPE_TIKTOK) {
                    "$title.m4a"
                } else {
                    "$title.mp3"
                }
            }
        }
        // Exact "image/gif" only. The last four characters are dropped when they are a dot and a
        // three-character extension, e.g. "clip.mp4" becomes "clip.gif".
        if (isGIFImage() && !title.endsWith(".gif")) {
            if (title.getOrNull(title.length - 4) == '.') {
                title = title.substring(0, title.length - 4)
            }
            title = "$title.gif"
        }

        // For video, only ".bin" is replaced: "clip.bin" becomes "clip.mp4", and any other
        // extension is kept.
        if (isVideo && title.endsWith(".bin")) {
            title = title.substring(0, title.length - 4)
            title = "$title.mp4"
        }

        // Replaces the "downloadfile" prefix with the last slash-delimited match in the URL, with
        // its slashes removed. Matches do not overlap, so a slash that ends one match cannot start
        // the next one.
        if (title.startsWith("downloadfile") && getItemType() == SModel.ITEM_TYPE_TIKTOK) {
            val regexAuthor = "/[a-zA-Z\\d]+/".toRegex()
            val authorMatches = regexAuthor.findAll(url).toList()
            if (authorMatches.isNotEmpty()) {
                val authorName = authorMatches.last().value.replace("/", "")
                title = title.replace("downloadfile", authorName)
            }
        }
        setItemTitle(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in the Parcel constructor, so adding, removing or
     * moving a field must be done in both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(playableUrl)
        parcel.writeString(qualityClass)
        parcel.writeString(qualityLabel)
        parcel.writeString(mimeType)
        parcel.writeString(previewUrl)
        parcel.writeString(duration)
        parcel.writeString(mType)
        parcel.writeByte(if (onlyVideo) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(mCookie)
        parcel.writeString(dstPath)
        parcel.writeString(originalUrl)
        // writeValue tags the value, so a null size is written and read back as null.
        parcel.writeValue(size)
        val sdkInt = Build.VERSION.SDK_INT

        // The boolean encoding depends on SDK level: writeBoolean on Android Q and later, and a
        // tagged value before that. The constructor branches the same way, so both sides use one
        // encoding on a given device.
        if (sdkInt >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(isLiveVideo)
        } else {
            parcel.writeValue(isLiveVideo)
        }
        parcel.writeLong(extractTime)
        parcel.writeByte(if (haveSound) 1 else 0)

    }

    /**
     * Runs the no-argument constructor first so the property defaults apply, then overwrites every
     * field in writeToParcel's order.
     */
    constructor(parcel: Parcel) : this() {
        playableUrl = parcel.readString()
        qualityClass = parcel.readString()
        qualityLabel = parcel.readString()
        mimeType = parcel.readString()
        previewUrl = parcel.readString()
        duration = parcel.readString()
        mType = parcel.readString()
        onlyVideo = parcel.readByte() != 0.toByte()
        title = parcel.readString()
        mCookie = parcel.readString()
        dstPath = parcel.readString()
        originalUrl = parcel.readString()
        // as? Int yields null when the stored value was null or not an Int.
        size = (parcel.readValue(Int::class.java.classLoader) as? Int)

        val sdkInt = Build.VERSION.SDK_INT

        if (sdkInt >= Build.VERSION_CODES.Q) {
            isLiveVideo = parcel.readBoolean()
        } else {
            // Falls back to false if the tagged value is null or not a Boolean.
            isLiveVideo =
                (parcel.readValue(Boolean::class.java.classLoader) as? Boolean) ?: false
        }

        extractTime = parcel.readLong()
        haveSound = parcel.readByte() != 0.toByte()

    }

    /**
     * Exact, case-sensitive match on "image/gif", unlike the case-insensitive checks in extension.
     */
    private fun isGIFImage(): Boolean {
        return mimeType == SModel.MIME_TYPE_IMAGE_GIF
    }

    /**
     * Substring test, so "video/mp4" and "video/webm" both count, and a null MIME type gives
     * false.
     */
    override val isVideo: Boolean
        get() {
            return mimeType?.contains("video/") ?: false
        }

    override val isAudio: Boolean
        get() {
            return mimeType?.contains("audio/") ?: false
        }

    override val isImage: Boolean
        get() {
            return mimeType?.contains("image/") ?: false
        }

    /**
     * Video is checked before audio. Anything else, including a null or non-media MIME type such
     * as "folder", reports "image/".
     */
    override val typeMedia: String
        get() {
            if (isVideo) {
                return "video/"
            }
            if (isAudio) {
                return "audio/"
            }
            return "image/"
        }

    override val isLiveStreamVideo: Boolean
        get() = isLiveVideo

    /**
     * One-way: no setter clears this flag, and only a parcel read can restore false.
     */
    override fun setLiveStreamVideo() {
        isLiveVideo = true
    }

    override fun getCookie(): String? = mCookie

    override fun setCookie(cookie: String) {
        mCookie = cookie
    }

    override fun getItemSize(): Int? = size

    override fun setItemSize(size: Int) {
        this.size = size
    }

    override fun getItemTitle(): String? = title

    override fun setItemTitle(title: String) {
        this.title = title
    }

    override fun getItemType(): String? = mType

    override fun setItemType(type: String) {
        mType = type
    }

    override fun getMimeType(): String? = mimeType

    override fun setMimeType(mimeType: String) {
        this.mimeType = mimeType
    }

    override fun getOriginalUrl(): String? = originalUrl

    override fun setOriginalUrl(url: String) {
        originalUrl = url
    }

    override fun getPreviewUrl(): String? = previewUrl

    override fun setPreviewUrl(url: String) {
        previewUrl = url
    }

    override fun getQualityClass(): String? = qualityClass

    override fun setQualityClass(quality: String) {
        qualityClass = quality
    }

    override fun getQualityLabel(): String? = qualityLabel

    override fun setQualityLabel(label: String) {
        qualityLabel = label
    }

    override fun getTargetOutput(): String? = dstPath

    override fun setTargetOutput(dstPath: String) {
        this.dstPath = dstPath
    }

    override fun getVideoDuration(): String? = duration

    override fun setVideoDuration(durationTxt: String) {
        duration = durationTxt
    }

    override fun haveSound(): Boolean = haveSound

    override fun setSound(haveSound: Boolean) {
        this.haveSound = haveSound
    }

    override fun onlyVideo(): Boolean = onlyVideo

    override fun setOnlyVideo(onlyVideo: Boolean) {
        this.onlyVideo = onlyVideo
    }

}
