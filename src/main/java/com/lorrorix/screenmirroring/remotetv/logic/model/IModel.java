/*
 * A Parcelable contract for media and file items, made of paired getters and setters for paths,
 * metadata and playback flags. It also defines a numbered type enum. BaseModel implements every
 * member here except setModelType, which it adds on its own.
 */
package com.lorrorix.screenmirroring.remotetv.logic.model;

import android.net.Uri;
import android.os.Parcelable;

public interface IModel extends Parcelable {

    /**
     * Each constant stores an int code that getValue returns, from −1 for NONE up to 5 for FOLDER.
     */
    enum ModelType {
        NONE(-1),
        AUDIO(0),
        VIDEO(1),
        IMAGE(2),
        WORD(3),
        PPT(4),
        FOLDER(5);

        private final int value;

        ModelType(int val) {
            value = val;
        }

        /**
         * This does not fully reverse getValue. The codes 3 (WORD) and 4 (PPT), −1 and any unknown
         * number all return NONE, so WORD and PPT do not survive a round trip through their
         * numbers.
         */
        public static ModelType fromNumberValue(int val) {
            switch (val) {
                case 0:
                    return AUDIO;
                case 1:
                    return VIDEO;
                case 2:
                    return IMAGE;
                case 5:
                    return FOLDER;
                default:
                    return NONE;
            }
        }

        public int getValue() {
            return value;
        }
    }

    long getId();

    String getPath();

    String getTitle();

    String getFolderPath();

    long getDateModified();

    long getSize();

    long getDurationInMs();

    String getArtistName();

    String getAlbumName();

    Uri getArtUri();

    String getResolution();

    String getPreview();

    String getExtension();

    /**
     * These three return boxed Booleans, though their setters take primitives.
     */
    Boolean isPlayOnline();

    Boolean isLiveStream();

    Boolean haveSound();

    void setId(long id);

    void setPath(String path);

    void setFolderPath(String folderPath);

    void setTitle(String title);

    void setDate(long size);

    void setSize(long size);

    void setDurationInMs(long ds);

    void setArtistName(String artistName);

    void setAlbumName(String albumName);

    void setArtUri(Uri uri);

    void setResolution(String resolution);

    void setPlayOnline(boolean isOnline);

    void setLiveStreamVideo(boolean isLiveStream);

    void setSound(boolean hasSound);

    void setPreview(String preview);

    public void setExtension(String extension);
    ModelType getModelType();

}
