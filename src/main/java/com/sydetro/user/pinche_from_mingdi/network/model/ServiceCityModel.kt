/*
 * Data class whose component order is cityName, code, id, which destructuring follows.
 */
package com.sydetro.user.pinche_from_mingdi.network.model

data class ServiceCityModel(
    val cityName: String,
    val code: String,
    val id: Int
)
