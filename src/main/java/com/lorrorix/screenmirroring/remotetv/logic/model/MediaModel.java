/*
 * An abstract layer over BaseModel with no state of its own. Its Parcel constructor reads all
 * fields through BaseModel in BaseModel's order.
 */
package com.lorrorix.screenmirroring.remotetv.logic.model;

import android.os.Parcel;

abstract class MediaModel extends BaseModel {
    public MediaModel() {
        super();
    }

    public MediaModel(Parcel source) {
        super(source);
    }
}
