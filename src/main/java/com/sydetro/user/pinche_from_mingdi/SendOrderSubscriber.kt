/*
 * Applies a successful send-order response to CarpoolActivity and first stores orderNo. When
 * paiType is 1 or underModel isn't 1, it parses the whole response as a Driver, keys carLocusMap
 * by its driverID and sets state 1; otherwise it sets state 0. Each path ends in refreshUI.
 */
package com.sydetro.user.pinche_from_mingdi

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sydetro.user.pinche_from_mingdi.base.BaseActivity
import com.sydetro.user.pinche_from_mingdi.network.rxutils.ResultDataSubscriber

class SendOrderSubscriber: ResultDataSubscriber<JsonObject> {
	private val activity: CarpoolActivity
	private var underModel = 0

	constructor(act: CarpoolActivity, underModel: Int, baseActivity: BaseActivity) : super(baseActivity) {
		activity = act
		this.underModel = underModel
	}

	override fun onSuccess(msg: String, data: JsonObject?) {
		// Missing data or a missing orderNo leaves an empty string.
		activity.orderNo = data?.get("orderNo")?.asString ?: ""
		val paiType = data?.get("paiType")?.asInt

		if (paiType != null && paiType == 1) {
			activity.state = 1
			try {
				activity.driver = Gson().fromJson<Driver>(
						data.toString(), object : TypeToken<Driver>() {

				}.type
				)
				activity.carLocusMap.setSingleKey(activity.driver?.driverID.toString())
			} catch (e: JsonSyntaxException) {
				e.printStackTrace()
			}

			activity.refreshUI()
		} else {
			// Example: paiType 0 with underModel 1 gives state 0 and no driver. paiType 0 with
			// underModel 2 gives state 1.
			if (underModel == 1) {
				activity.state = 0
				activity.refreshUI()
			} else {
				activity.state = 1
				try {
					activity.driver = Gson().fromJson<Driver>(
							data?.toString(), object : TypeToken<Driver>() {

					}.type
					)
					activity.carLocusMap.setSingleKey(activity.driver?.driverID.toString())
				} catch (e: Exception) {
					e.printStackTrace()
				}

				activity.refreshUI()
			}
		}
	}
}
