/*
 * A driver header panel built on LinearLayout: it inflates its layout, keeps references to the
 * child views, and fills them from a Driver through changeDriverInfo. The shrink icon slides the
 * ll_driver container up by the measured height of the driver-info block, or back down, and
 * isDriverInfoShow tracks which way the next tap goes. The phone icon dials whatever number the
 * last changeDriverInfo call stored. The view also consumes touch events itself.
 */
package com.sydetro.user.pinche_from_mingdi

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.xilada.xldutils.utils.Utils
import com.sydetro.user.R
import com.sydetro.user.utils.AnimationUtil

import org.jetbrains.anko.sdk25.coroutines.onClick

class DriverHeadInfo : LinearLayout {

    /**
     * Every constructor calls init(), so the layout is inflated and the click handlers are
     * attached whether the view is created in code or from XML.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    var ll_driver: LinearLayout? = null   // 侧滑栏

    var ll_driver_info: LinearLayout? = null  // 司机头部信息
    var headImage: SimpleDraweeView? = null // 头像
    var tv_name: TextView? = null
    var tv_car_type: TextView? = null
    var ratingbar: RatingBar? = null  // 司机评分的星星
    var tv_score: TextView? = null  // 司机分数
    var tv_order_num: TextView? = null  // 司机已完成单数
    var tv_time: TextView? = null  // 出发时间
    var tv_people_num: TextView? = null   // 乘车人数
    var tv_start: TextView? = null  // 出发地址
    var tv_end: TextView? = null   // 结束地址
    var tv_flight_number: TextView? = null // 用于显示接送机航班号
    var iv_new_message: ImageView? = null // 用于显示新消息的红点
    var iv_chat: ImageView? = null // 用于聊天
    var iv_phone: ImageView? = null  // 用于打电话


    var iv_shrinkage: ImageView? = null  // 收缩图标

    /**
     * Taken from driverID in changeDriverInfo, and set to 0 when no driver is given.
     */
    var userId = 0

    /**
     * True means ll_driver is at its resting offset, so the next shrink tap slides it up.
     */
    var isDriverInfoShow = true // 司机信息是否是显示

    /**
     * An empty value means no number is known, and the phone click then does nothing.
     */
    var phone = ""

    private fun init() {

        // Because attachToRoot is true, the returned view is this layout, so the lookups below
        // search the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_driver_head_info_mingdi, this, true)
        ll_driver = view.findViewById<View>(R.id.ll_driver) as LinearLayout
        ll_driver_info = view.findViewById<View>(R.id.ll_driver_info) as LinearLayout
        headImage = view.findViewById<View>(R.id.headImage) as SimpleDraweeView
        tv_name  = view.findViewById<View>(R.id.tv_name) as TextView
        tv_car_type = view.findViewById<View>(R.id.tv_car_type) as TextView
        ratingbar = view.findViewById<View>(R.id.ratingbar) as RatingBar
        tv_score = view.findViewById<View>(R.id.tv_score) as TextView
        tv_order_num = view.findViewById<View>(R.id.tv_order_num) as TextView
        tv_time = view.findViewById<View>(R.id.tv_time) as TextView
        tv_people_num = view.findViewById<View>(R.id.tv_people_num) as TextView
        tv_start = view.findViewById<View>(R.id.tv_start) as TextView
        tv_end = view.findViewById<View>(R.id.tv_end) as TextView
        iv_phone = view.findViewById<View>(R.id.iv_phone) as ImageView
        iv_shrinkage = view.findViewById<View>(R.id.iv_shrinkage) as ImageView

        initEvent()
    }


    private fun initEvent() {

        iv_shrinkage?.onClick {
            // The slide distance is read at tap time, after layout. For example, a height of 200
            // animates ll_driver from 0 to -200, and the next tap animates it from -200 back to 0.
            val height = ll_driver_info?.measuredHeight
            if (isDriverInfoShow) {
                AnimationUtil.hiddenOrShowDriverInfo(ll_driver, 0f, -height!!.toFloat())
                isDriverInfoShow = false
            } else {
                AnimationUtil.hiddenOrShowDriverInfo(ll_driver, -height!!.toFloat(), 0f)
                isDriverInfoShow = true
            }
        }

        iv_phone?.onClick {
            if(!TextUtils.isEmpty(phone)){
                Utils.callPhone(this@DriverHeadInfo.context, phone)
            }
        }
    }

    /**
     * Returning true consumes every touch that reaches this view, so touches are not passed on to
     * views behind it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    fun changeDriverInfo(driver :Driver?){
        phone = driver?.phone?:""
        userId = driver?.driverID?:0
        headImage?.setImageURI(driver?.headUrl)
        tv_name?.text = "${driver?.name} ${driver?.brand}"
        tv_car_type?.text = driver?.carType
        ratingbar?.rating = driver?.averageGrade?.toFloat()?:0f
        tv_score?.text = driver?.averageGrade.toString()
        tv_order_num?.text = "${driver?.orderNum}单"
        // The take time is parsed once and then shown as two lines, a date line followed by an
        // hour-minute line.
        val takeTime = TimeUtils.parseTimeMillisecond(driver?.takeTime)
        tv_time?.text = TimeUtils.getCurrentTimeMMDD1(takeTime) + "\n" + TimeUtils.getTimeHM(takeTime)
        tv_start?.text = driver?.starName
        tv_end?.text = driver?.endName
        val orderType = driver?.orderType
        // The passenger count is written only for order types 1 and 4. For other types,
        // tv_people_num keeps whatever text it had before.
        if(orderType == 1 || orderType == 4){
            tv_people_num?.text = "${driver!!.num}人"
        }
    }

}
