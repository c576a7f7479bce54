/*
 * Concrete Parcelable item with no members beyond BaseModelDownloader; its CREATOR recreates it by
 * reading the base class's parcel layout.
 */
package com.soltara.sdownloader.fb

import android.os.Parcel
import android.os.Parcelable

class YtModel : BaseModelDownloader {

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<YtModel> {
        override fun createFromParcel(parcel: Parcel): YtModel {
            return YtModel(parcel)
        }

        override fun newArray(size: Int): Array<YtModel?> {
            return arrayOfNulls(size)
        }
    }

}
