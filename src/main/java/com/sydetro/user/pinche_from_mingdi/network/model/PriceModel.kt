package com.sydetro.user.pinche_from_mingdi.network.model

import java.io.Serializable
import java.util.ArrayList

// 区域判断和拼车价格
data class PriceModel(
    val state: Int,//1 开通 2 区域外但靠近开通区域 3 未开通
    val lineID: Int,//线路id
    val voucherID: Int,//优惠券id
    val spellPrice: Double,//每人拼车价格
    val money: Double,//优惠券金额
    val area: ArrayList<Area>?//可运营区域（state为2时）
) {
    /**
     * Serializable, so areas can be put into an Intent or Bundle. location keeps longitude first.
     */
    data class Area(
        val name: String,
        val location: String//"经度,纬度"
    ) : Serializable
}
