package com.lorrorix.screenmirroring.remotetv.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio file, or an audio stream found on a web page.
 */
public class AudioModel extends MediaModel {

    public static final Parcelable.Creator<AudioModel> CREATOR = new Parcelable.Creator<AudioModel>() {
        @Override
        public AudioModel createFromParcel(Parcel source) {
            return new AudioModel(source);
        }

        @Override
        public AudioModel[] newArray(int size) {
            return new AudioModel[size];
        }
    };

    public AudioModel() {
        super();
        setModelType(ModelType.AUDIO);
    }

    /**
     * The type is not parceled, so it is set again here.
     */
    public AudioModel(Parcel source) {
        super(source);
        setModelType(ModelType.AUDIO);
    }
}
