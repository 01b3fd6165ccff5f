/*
 * Holds one coupon and maps its type code to a display name and a service-restriction text.
 */
package com.sydetro.user.pinche_from_mingdi.model

data class CouponModel(val id: Int,
                       val userID: Int,
                       val type: Int,
                       val money: Double,
                       val num: Int,
                       val state: Int,
                       val isPast: Int,
                       val validDate: Long,
                       val addTime: Long){
    /**
     * Codes 1 to 4 map to carpool, charter, airport pickup and airport drop-off labels; any other
     * code gives an empty string.
     */
    fun getTypeString():String{
        return when(type){
            1->{
                "拼车券"
            }
            2->{
                "包车券"
            }
            3->{
                "接机券"
            }
            4->{
                "送机券"
            }
            else ->""
        }
    }

    /**
     * Uses the same codes as getTypeString, so a new type needs a branch in both.
     */
    fun getTypeDesString():String{
        return when(type){
            1->{
                "仅限城际拼车服务使用"
            }
            2->{
                "仅限名滴包车服务使用"
            }
            3->{
                "仅限名滴接机服务使用"
            }
            4->{
                "仅限名滴送机服务使用"
            }
            else ->""
        }
    }
}
