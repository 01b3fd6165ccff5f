/*
 * Wraps a single whole-number price in a data class.
 */
package com.sydetro.user.pinche_from_mingdi.model

data class Price(val price: Int)
