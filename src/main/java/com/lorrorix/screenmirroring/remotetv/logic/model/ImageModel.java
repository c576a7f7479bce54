package com.lorrorix.screenmirroring.remotetv.logic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image file.
 */
public class ImageModel extends MediaModel {

    public static final Parcelable.Creator<ImageModel> CREATOR = new Parcelable.Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel source) {
            return new ImageModel(source);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    public ImageModel() {
        super();
        setModelType(ModelType.IMAGE);
    }

    /**
     * The type is not parceled, so it is set again here.
     */
    public ImageModel(Parcel source) {
        super(source);
        setModelType(ModelType.IMAGE);
    }
}
