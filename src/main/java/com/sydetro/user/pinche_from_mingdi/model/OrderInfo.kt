/*
 * Holds one order's driver, vehicle, payment and rating details and makes them Parcelable, so an
 * order can be passed between Android components in an Intent or Bundle. writeToParcel and the
 * Parcel constructor must handle the fifteen fields in the same order and with the same types.
 * Android rebuilds instances through CREATOR, and stateString turns the numeric state into a
 * display label.
 */
package com.sydetro.user.pinche_from_mingdi.model

import android.os.Parcel
import android.os.Parcelable

data class OrderInfo(
        val colour: String,
        val averageGrade: Float,
        val carType: String,
        val payMoney: Double,
        val name: String,
        val headUrl: String,
        val orderID: Int,
        val orderNum: Int,
        val state: Int,
        val brand: String,
        val card: String,
        val driverID: Int,
        val phone: String,
        val content: String,
        val grade: Float
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. The !! makes a null string read
     * throw at once rather than produce an invalid object.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readFloat(),
            source.readString()!!,
            source.readDouble(),
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readFloat()
    )

    override fun describeContents() = 0

    /**
     * Must mirror the Parcel constructor: adding, dropping or reordering one field here without
     * the same change there shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(colour)
        writeFloat(averageGrade)
        writeString(carType)
        writeDouble(payMoney)
        writeString(name)
        writeString(headUrl)
        writeInt(orderID)
        writeInt(orderNum)
        writeInt(state)
        writeString(brand)
        writeString(card)
        writeInt(driverID)
        writeString(phone)
        writeString(content)
        writeFloat(grade)
    }

    /**
     * Only states 5 (awaiting rating) and 6 (completed) get a label; every other code yields an
     * empty string.
     */
    val stateString: String
        get() {
            when (state) {
                5 -> return "待评价"
                6 -> return "已完成"
                else -> return ""
            }
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderInfo> = object : Parcelable.Creator<OrderInfo> {
            override fun createFromParcel(source: Parcel): OrderInfo = OrderInfo(source)
            // Returns an array of the requested size filled with nulls, for the framework to fill.
            override fun newArray(size: Int): Array<OrderInfo?> = arrayOfNulls(size)
        }
    }
}
