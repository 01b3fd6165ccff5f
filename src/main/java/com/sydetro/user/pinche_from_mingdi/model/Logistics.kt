/*
 * Holds one logistics order and maps its mutable state code to a status label and to left and
 * right action labels, each read from the current state.
 */
package com.sydetro.user.pinche_from_mingdi.model

// 物流订单实体类
data class Logistics(
    val pickTime: Long,//取货时间
    val addTime: Long,//下单时间
    val num: Int,//领取数量
    val typeName: String,//代领物
    val pickUp: String,//取货地点
    val id: Int,
    var state: Int,//订单状态 1、2 待领物 3 已领物 4 已取消
    val servicePhone: String//联系电话
) {
    /**
     * States 1 and 2 share one label, and codes outside 1 to 4 give an empty string.
     */
    fun getStateString(): String {
        when (state) {
            1 -> {
                return "待领物"
            }

            2 -> {
                return "待领物"
            }

            3 -> {
                return "已领物"
            }

            4 -> {
                return "已取消"
            }
        }
        return ""

    }

    /**
     * Only states 1 and 2 get a left action; all other codes give an empty string.
     */
    fun getLeftString(): String {
        when (state) {
            1 -> {
                return "取消订单"
            }

            2 -> {
                return "取消订单"
            }

            3 -> {
                return ""
            }

            4 -> {
                return ""
            }
        }
        return ""
    }

    fun getRightString(): String {
        when (state) {
            1 -> {
                return "联系平台"
            }

            2 -> {
                return "联系平台"
            }

            3 -> {
                return "删除订单"
            }

            4 -> {
                return "删除订单"
            }
        }
        // Unknown states fall back to the delete label, not to an empty string.
        return "删除订单"
    }
}
