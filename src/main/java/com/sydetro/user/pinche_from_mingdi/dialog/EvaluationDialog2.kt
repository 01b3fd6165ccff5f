/*
 * Shows the driver's photo and name. On submit it posts the rating and comment through HttpManager
 * with the stored userId; a success shows the server's message and closes the screen.
 */
package com.sydetro.user.pinche_from_mingdi.dialog

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.JsonObject
import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.DialogActivity
import com.sydetro.user.pinche_from_mingdi.Driver
import com.sydetro.user.pinche_from_mingdi.network.HttpManager
import com.sydetro.user.pinche_from_mingdi.network.rxutils.ResultDataSubscriber
import com.xilada.xldutils.utils.SharedPreferencesUtils
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Rates the driver (extra "driver") of a finished carpool trip.
 */
class EvaluationDialog2 : DialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pinche_dialog_evaluation)
        // The screen needs a "driver" extra; without one it throws here.
        val driver = intent.getParcelableExtra<Driver>("driver")!!
        find<SimpleDraweeView>(R.id.headImage).setImageURI(driver.headUrl)
        find<TextView>(R.id.tv_name).text = driver.name
        val ratingbar = find<RatingBar>(R.id.ratingbar)
        val et_content = find<EditText>(R.id.et_content)
        find<View>(R.id.btn_submit).onClick {
            // orderID must be set on the driver, or the click throws. The rating is cut to a whole
            // number, so 3.5 stars is sent as 3, and the comment is trimmed.
            HttpManager.evaluateDriver(SharedPreferencesUtils.getInt("userId"), driver.driverID, driver.orderID!!,
                    ratingbar.rating.toInt(), et_content.text.toString().trim())
                    .doOnSubscribe { showDialog() }
                    .subscribe(object : ResultDataSubscriber<JsonObject>(activity = this@EvaluationDialog2) {
                        // Each tap sends a new request; only a success closes the screen.
                        override fun onSuccess(msg: String, data: JsonObject?) {
                            toast(msg)
                            finish()
                        }
                    })
        }
    }
}
