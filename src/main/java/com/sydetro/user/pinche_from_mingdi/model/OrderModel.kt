/*
 * Holds one order for listing and maps state codes 1 to 7 to a status label and to left and right
 * action texts. Since state is a var, all three labels follow it when it changes.
 */
package com.sydetro.user.pinche_from_mingdi.model

data class OrderModel(
        val id: Int,
        val orderNo: String,
        val driverID: Int,
        val addTime: Long,
        val starName: String,
        val endName: String,
        val takeTime: Long,
        var state: Int,
        val mainID: Int,
        val orderMoney: Double

) {
    val stateString: String
        get() {
            when (state) {
                1 -> return "待支付"
                2, 3 -> return "待乘坐"
                4 -> return "乘坐中"
                5, 6 -> return "已完成"
                7 -> return "已取消"
                else -> return ""
            }

        }

    /**
     * Only states 1–3 (cancel) and 5 (delete) have a left action; for example, state 4 yields an
     * empty string.
     */
    val leftString: String
        get() {
            when (state) {
                1, 2, 3 -> return "取消订单"
                5 -> return "删除订单"
                else -> return ""
            }
        }
    /**
     * State 5 offers rating the driver, while 6 and 7 offer deletion.
     */
    val rightString: String
        get() {
            when (state) {
                1 -> return "立即支付"
                2, 3, 4 -> return "拼友信息"
                5 -> return "评价司机"
                6, 7 -> return "删除订单"
                else -> return ""
            }
        }
}
