/*
 * Article record with a mutable num that sits outside the constructor.
 */
package com.sydetro.user.pinche_from_mingdi.network.model

data class ArticleModel(
    val id: Int,
    val typeName: String,
    val price: Double,
    val mark: String,
    val addTime: Long
) {
    /**
     * Stored 0 reads as 1, so an unset num counts as one; equals and copy ignore num.
     */
    var num = 0
        get() {
            return if (field == 0) 1 else field
        }
}
