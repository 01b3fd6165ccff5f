/*
 * Plain class, not a data class, so instances compare by identity.
 */
package com.sydetro.user.pinche_from_mingdi.network.model

class FlightNumberModel(
    val id: Int,
    val flightNumber: String
)
