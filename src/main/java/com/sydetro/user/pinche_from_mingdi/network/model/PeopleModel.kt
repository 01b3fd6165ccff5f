/*
 * Person record of id, name and phone with value-based equality.
 */
package com.sydetro.user.pinche_from_mingdi.network.model

data class PeopleModel(
    val id: Int,
    val name: String,
    val phone: String
)
