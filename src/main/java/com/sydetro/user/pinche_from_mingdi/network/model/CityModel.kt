/*
 * City record of id, code and name, equal when all three match.
 */
package com.sydetro.user.pinche_from_mingdi.network.model

data class CityModel(
    val id: Int,
    val code: String,
    val name: String
)
