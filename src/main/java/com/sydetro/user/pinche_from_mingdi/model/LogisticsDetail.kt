package com.sydetro.user.pinche_from_mingdi.model

// 小件订单详情
class LogisticsDetail
