/*
 * Holds one recharge record for userID, with recharge and give amounts.
 */
package com.sydetro.user.pinche_from_mingdi.model

data class RechargeRecord( val id: Int, val userID: Int,
                           val recharge: Double, val give: Double,
                           val addTime: Long)
