package com.sydetro.user.pinche_from_mingdi.model

// 功能实体类
data class HomeFun(
    var img: Int,// 图标id
    var names: String?
)
