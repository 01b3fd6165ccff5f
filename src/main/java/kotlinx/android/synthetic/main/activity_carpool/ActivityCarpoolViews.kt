// Generated-code stand-in: hand-written in place of the kotlin-android-extensions accessors for layout activity_carpool
// (the ids CarpoolActivity reads through the synthetic import).
package kotlinx.android.synthetic.main.activity_carpool

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.maps.MapView
import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.DriverHeadInfo

/**
 * Each property runs findViewById again on every read and casts the result, so it throws when the
 * current content lacks the id or holds a view of another type.
 */
val Activity.mapView: MapView get() = findViewById<View>(R.id.mapView) as MapView
/**
 * The view inflated for driver_info must be a DriverHeadInfo, or this cast fails on first read.
 */
val Activity.driver_info: DriverHeadInfo get() = findViewById<View>(R.id.driver_info) as DriverHeadInfo
/**
 * Ids typed only as View give callers just the View API; the cast can then fail only on a missing
 * id, where findViewById returns null.
 */
val Activity.ll_location: View get() = findViewById<View>(R.id.ll_location) as View
val Activity.ll_more: LinearLayout get() = findViewById<View>(R.id.ll_more) as LinearLayout
val Activity.ll_msg: View get() = findViewById<View>(R.id.ll_msg) as View
val Activity.iv_pin: View get() = findViewById<View>(R.id.iv_pin) as View
val Activity.ib_location: View get() = findViewById<View>(R.id.ib_location) as View
val Activity.tv_start_location: TextView get() = findViewById<View>(R.id.tv_start_location) as TextView
val Activity.tv_end_location: TextView get() = findViewById<View>(R.id.tv_end_location) as TextView
val Activity.tv_msg_1: TextView get() = findViewById<View>(R.id.tv_msg_1) as TextView
val Activity.tv_msg_2: View get() = findViewById<View>(R.id.tv_msg_2) as View
val Activity.tv_times: TextView get() = findViewById<View>(R.id.tv_times) as TextView
val Activity.tv_people_nums: TextView get() = findViewById<View>(R.id.tv_people_nums) as TextView
val Activity.tv_help_other: View get() = findViewById<View>(R.id.tv_help_other) as View
val Activity.tv_who: TextView get() = findViewById<View>(R.id.tv_who) as TextView
val Activity.btn_call: View get() = findViewById<View>(R.id.btn_call) as View
/**
 * Typed as Button, so Button methods need no further cast at the call site.
 */
val Activity.btn_pay: Button get() = findViewById<View>(R.id.btn_pay) as Button
