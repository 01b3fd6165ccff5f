/*
 * Three wheels give a day offset, an hour and a ten-minute step. They start at today, the current
 * hour and the next ten-minute mark. On confirm their indexes build a Calendar, which is sent to
 * the listener both as a full time and as the text shown.
 */
package com.sydetro.user.pinche_from_mingdi.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.base.BaseDialogFragment
import com.sydetro.user.pinche_from_mingdi.views.WheelView2
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Picks a departure time today or tomorrow, in steps of ten minutes.
 */
class SelectDateDlalog : BaseDialogFragment() {

    private val days = arrayListOf("今天", "明天")
    private val hours = (0..23).map { String.format("%02d", it) }
    /**
     * Index times ten gives the minute: indexes 0 to 5 give 00 to 50.
     */
    private val minutes = (0..5).map { String.format("%02d", it * 10) }

    private var listener: OnDateSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = View.inflate(context, R.layout.pinche_dialog_select_date, null)
        val wv_day = view.find<WheelView2>(R.id.wv_day)
        val wv_hour = view.find<WheelView2>(R.id.wv_hour)
        val wv_minute = view.find<WheelView2>(R.id.wv_minute)
        val now = Calendar.getInstance()
        wv_day.items = days
        wv_day.seletion = 0
        wv_hour.items = hours
        wv_hour.seletion = now.get(Calendar.HOUR_OF_DAY)
        wv_minute.items = minutes
        // At 14:23 this is 23/10+1 = 3, showing 30; the index never goes past 5.
        wv_minute.seletion = Math.min(now.get(Calendar.MINUTE) / 10 + 1, minutes.size - 1)
        view.find<View>(R.id.tv_cancel).onClick {
            dismiss()
        }
        view.find<View>(R.id.tv_sure).onClick {
            val time = Calendar.getInstance()
            // Day index is the offset: 0 today, 1 tomorrow.
            time.add(Calendar.DAY_OF_MONTH, wv_day.seletion)
            time.set(Calendar.HOUR_OF_DAY, wv_hour.seletion)
            // So 明天, 09, 30 yields tomorrow's date at 09:30:00; milliseconds are not reset but do
            // not appear in the formatted text.
            time.set(Calendar.MINUTE, wv_minute.seletion * 10)
            time.set(Calendar.SECOND, 0)
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(time.time)
            // Nothing is sent when no listener is set.
            listener?.onDateSelected(date, "${wv_day.seletedItem} ${wv_hour.seletedItem}:${wv_minute.seletedItem}")
        }
        return view
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener) {
        this.listener = listener
    }

    interface OnDateSelectedListener {
        /**
         * @param date the time as yyyy-MM-dd HH:mm:ss
         * @param msg  the time as shown, e.g. 今天 14:30
         */
        fun onDateSelected(date: String, msg: String)
    }
}
