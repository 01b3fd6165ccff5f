package com.sydetro.user.pinche_from_mingdi

import com.google.gson.reflect.TypeToken
import com.sydetro.user.net.model.PushData

/**
 * Gson type token so a PushData<Driver> payload keeps its generic type when parsed.
 */
class CarpoolActivityOnMessageComing4 : TypeToken<PushData<Driver>>() {
}
