package com.sydetro.user.pinche_from_mingdi.model

// 拼单类
data class Friends(
    val distance: Double,//取货距离
    val starName: String,//明星名称
    val sex: Int,//性别
    val headUrl: String,//头像
    val name: String,//姓名
    val location: String//取货地点
)
