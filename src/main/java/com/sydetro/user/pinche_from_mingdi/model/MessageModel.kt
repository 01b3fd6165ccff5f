package com.sydetro.user.pinche_from_mingdi.model

// 通知和系统消息
class MessageModel
