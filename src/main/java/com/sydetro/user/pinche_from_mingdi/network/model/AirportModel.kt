/*
 * Data class wrapping a single airport string, compared by value.
 */
package com.sydetro.user.pinche_from_mingdi.network.model

data class AirportModel(
    val airport: String
)
