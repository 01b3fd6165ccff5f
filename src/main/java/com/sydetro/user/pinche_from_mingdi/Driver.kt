/*
 * Data for a driver who took an order, and for that order, as a Kotlin data class that is also
 * Parcelable, so it can be put in an Intent or Bundle. The Parcel constructor and writeToParcel
 * must handle the 18 properties in the same order with matching methods; any mismatch shifts every
 * later value.
 */
package com.sydetro.user.pinche_from_mingdi

import android.os.Parcel
import android.os.Parcelable

// 接单司机及订单信息
data class Driver(
        val driverID: Int,
        val orderID: Int?,
        val orderType: Int,//订单类型 1 拼车
        val state: Int,
        val num: Int,//乘车人数
        val phone: String?,
        val headUrl: String?,
        val name: String?,
        val brand: String?,
        val carType: String?,
        val takeTime: String?,//yyyy-MM-dd HH:mm:ss
        val starName: String?,
        val endName: String?,
        val orderNo: String?,
        val endLoc: String?,//"经度,纬度"
        val orderNum: Int,//司机接单数
        val averageGrade: Double?,
        val distance: Double//距离（公里）
) : Parcelable {
    /**
     * Reads in declaration order. readValue with a class loader returns the boxed value or null,
     * matching writeValue, and readString returns null for a string written as null.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt(),
            source.readValue(Double::class.java.classLoader) as Double?,
            source.readDouble()
    )

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(driverID)
        // writeValue writes a type tag before the value, so a null orderID survives the round
        // trip, which writeInt could not do.
        writeValue(orderID)
        writeInt(orderType)
        writeInt(state)
        writeInt(num)
        writeString(phone)
        writeString(headUrl)
        writeString(name)
        writeString(brand)
        writeString(carType)
        writeString(takeTime)
        writeString(starName)
        writeString(endName)
        writeString(orderNo)
        writeString(endLoc)
        writeInt(orderNum)
        writeValue(averageGrade)
        writeDouble(distance)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Driver> = object : Parcelable.Creator<Driver> {
            override fun createFromParcel(source: Parcel): Driver = Driver(source)
            override fun newArray(size: Int): Array<Driver?> = arrayOfNulls(size)
        }
    }
}
