/*
 * Immutable user record whose equality, hashing and copy() come from the data class.
 */
package com.sydetro.user.pinche_from_mingdi.network.entity

data class UserModel(
    val id: Int,
    val nickname: String,
    val headUrl: String,
    val phone: String,
    val servicePhone: String,
    val sex: Int,
    val balance: Double,
    val addTime: Long,
    val sys: Long
)
