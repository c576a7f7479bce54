/*
 * A media item model that keeps id, paths, title, date, size, duration, artist and album, art URI,
 * resolution, extension, preview, three flags and a type. Getters and setters from IModel read and
 * write the same public fields. The Parcel constructor and writeToParcel must stay in the same
 * field order, and both pick boolean encoding by the running SDK level.
 */
package com.lorrorix.screenmirroring.remotetv.logic.model;

import android.net.Uri;
import android.os.Build;
import android.os.Parcel;

abstract class BaseModel implements IModel {
    /**
     * This is a plain public field. Callers may set it directly, bypassing setId.
     */
    public long _mId;
    public String mPath;
    public String mFolderPath;
    public String mTitle;
    public long mDateModified;
    public long mSize;

    /**
     * This type is never written to or read from the Parcel. An object rebuilt from a Parcel
     * therefore has NONE until setModelType is called.
     */
    public ModelType _mType = ModelType.NONE;

    public long mDurationInMs;
    public String mArtistName;
    public String mAlbumName;
    public Uri mArtUri;
    public String resolution;
    public boolean isOnline = false;
    public boolean haveSound = true;
    public boolean isLiveStream = false;

    /**
     * This starts as an empty string, but reading a Parcel can make it null if null was written.
     */
    public String mPreview = "";
    public String extension;

    public BaseModel() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read and corrupts the rebuilt object.
     */
    public BaseModel(Parcel source) {
        _mId = source.readLong();
        mPath = source.readString();
        mFolderPath = source.readString();
        mTitle = source.readString();
        mDateModified = source.readLong();
        mSize = source.readLong();
        mDurationInMs = source.readLong();
        mArtistName = source.readString();
        mAlbumName = source.readString();
        mArtUri = source.readParcelable(Uri.class.getClassLoader());
        resolution = source.readString();
        extension=source.readString();
        mPreview=source.readString();
        // Parcel.readBoolean and writeBoolean exist only from API 29 (Q). Older devices go through
        // readValue and writeValue with boxed Booleans instead. Both sides test the same SDK
        // level, so the encodings match on one device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isOnline=source.readBoolean();
            isLiveStream=source.readBoolean();
            haveSound=source.readBoolean();
        } else {
            // The cast cannot meet null here, because the writer passes autoboxed primitives,
            // which are always non-null Boolean values.
            isOnline = (Boolean)source.readValue(Boolean.class.getClassLoader());
            isLiveStream = (Boolean)source.readValue(Boolean.class.getClassLoader());
            haveSound = (Boolean)source.readValue(Boolean.class.getClassLoader());
        }

    }

    @Override
    public long getId() {
        return _mId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public String getFolderPath() {
        return mFolderPath;
    }

    @Override
    public long getDateModified() {
        return mDateModified;
    }

    @Override
    public long getSize() {
        return mSize;
    }

    @Override
    public long getDurationInMs() {
        return mDurationInMs;
    }

    @Override
    public String getArtistName() {
        return mArtistName;
    }

    @Override
    public String getAlbumName() {
        return mAlbumName;
    }

    @Override
    public Uri getArtUri() {
        return mArtUri;
    }

    @Override
    public String getResolution() {
        return resolution;
    }

    @Override
    public String getPreview() {
        return mPreview;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public Boolean isPlayOnline() {
        // The primitive field is autoboxed, so this Boolean getter never returns null, even though
        // its type allows it.
        return isOnline;
    }

    @Override
    public Boolean isLiveStream() {
        return isLiveStream;
    }

    @Override
    public Boolean haveSound() {
        return haveSound;
    }

    @Override
    public ModelType getModelType() {
        return _mType;
    }

    /**
     * Zero means the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the wire layout that the Parcel constructor reads back. The
     * model type is not part of it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_mId);
        dest.writeString(mPath);
        dest.writeString(mFolderPath);
        dest.writeString(mTitle);
        dest.writeLong(mDateModified);
        dest.writeLong(mSize);
        dest.writeLong(mDurationInMs);
        dest.writeString(mArtistName);
        dest.writeString(mAlbumName);
        // writeParcelable accepts a null Uri and writes a null marker, which readParcelable turns
        // back into null.
        dest.writeParcelable(mArtUri, flags);
        dest.writeString(resolution);
        dest.writeString(extension);
        dest.writeString(mPreview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(isOnline);
            dest.writeBoolean(isLiveStream);
            dest.writeBoolean(haveSound);
        } else {
            dest.writeValue(isOnline);
            dest.writeValue(isLiveStream);
            dest.writeValue(haveSound);
        }
    }

    @Override
    public void setId(long id) {
        this._mId = id;
    }

    @Override
    public void setPath(String path) {
        this.mPath = path;
    }

    @Override
    public void setFolderPath(String folderPath) {
        this.mFolderPath = folderPath;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * The setter name differs from the field it writes: it stores mDateModified, the value that
     * getDateModified returns.
     */
    @Override
    public void setDate(long date) {
        this.mDateModified = date;
    }

    @Override
    public void setSize(long size) {
        this.mSize = size;
    }

    @Override
    public void setDurationInMs(long durationInDs) {
        this.mDurationInMs = durationInDs;
    }

    @Override
    public void setArtistName(String artistName) {
        this.mArtistName = artistName;
    }

    @Override
    public void setAlbumName(String albumName) {
        this.mAlbumName = albumName;
    }

    @Override
    public void setArtUri(Uri artUri) {
        this.mArtUri = artUri;
    }

    @Override
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public void setPlayOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    @Override
    public void setLiveStreamVideo(boolean isLiveStream) {
        this.isLiveStream = isLiveStream;
    }

    @Override
    public void setSound(boolean haveSound) {
        this.haveSound = haveSound;
    }

    @Override
    public void setPreview(String preview) {
        this.mPreview = preview;
    }

    @Override
    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * This is not part of IModel, so callers holding an IModel cannot change the type. It is the
     * only setter for _mType, which is not parceled.
     */
    public void setModelType(ModelType type) {
        _mType = type;
    }


}
