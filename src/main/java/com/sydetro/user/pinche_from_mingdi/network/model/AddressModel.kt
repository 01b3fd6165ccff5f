/*
 * Address record; id defaults to 0, coordinates are strings and adcode may be null.
 */
package com.sydetro.user.pinche_from_mingdi.network.model

data class AddressModel(
    val id: Int = 0,
    val name: String,
    val district: String,
    val latitude: String,
    val longitude: String,
    val adcode: String?
)
