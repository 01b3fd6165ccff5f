/*
 * Holds one airport record and lets it travel in a Parcel: writeToParcel writes the fields in one
 * order and the Parcel constructor reads them back in that same order, so both must change
 * together.
 */
package com.sydetro.user.pinche_from_mingdi.model

import android.os.Parcel
import android.os.Parcelable

data class Airport(var id: Int,
              var name: String,
              var areaCode: String,
              var cityCode: String,
              var planeSite: String,
              var addTime: String):Parcelable{
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(name)
        writeString(areaCode)
        writeString(cityCode)
        writeString(planeSite)
        writeString(addTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Airport> = object : Parcelable.Creator<Airport> {
            override fun createFromParcel(source: Parcel): Airport = Airport(source)
            override fun newArray(size: Int): Array<Airport?> = arrayOfNulls(size)
        }
    }
}
