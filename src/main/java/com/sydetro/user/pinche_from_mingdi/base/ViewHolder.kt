/*
 * Lets the app's adapters name the library's ViewHolder type directly.
 */
package com.sydetro.user.pinche_from_mingdi.base

typealias ViewHolder = com.xilada.xldutils.adapter.util.ViewHolder
