/*
 * Concrete Parcelable item that inherits every field and behavior from BaseModelDownloader; its
 * CREATOR rebuilds instances through the base Parcel constructor.
 */
package com.soltara.sdownloader.fb

import android.os.Parcel
import android.os.Parcelable

class FbModel : BaseModelDownloader {
    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<FbModel> {
        override fun createFromParcel(parcel: Parcel): FbModel {
            return FbModel(parcel)
        }

        override fun newArray(size: Int): Array<FbModel?> {
            return arrayOfNulls(size)
        }
    }
}
