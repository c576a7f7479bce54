package com.lorrorix.screenmirroring.remotetv.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video file, or a video stream found on a web page.
 */
public class VideoModel extends MediaModel {

    public static final Parcelable.Creator<VideoModel> CREATOR = new Parcelable.Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel source) {
            return new VideoModel(source);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };

    public VideoModel() {
        super();
        setModelType(ModelType.VIDEO);
    }

    /**
     * The type is not parceled, so it is set again here.
     */
    public VideoModel(Parcel source) {
        super(source);
        setModelType(ModelType.VIDEO);
    }
}
