/*
 * Opens the date picker. On selection it stores the chosen startTime and shows the picker's label
 * together with a latest departure 30 minutes later, then closes the dialog.
 */
package com.sydetro.user.pinche_from_mingdi

import android.view.View
import android.widget.TextView

import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.dialog.SelectDateDlalog

import org.jetbrains.anko.find

fun CarpoolActivity.showDateDialog(view: View?){
    val dateDlalog = SelectDateDlalog()
    dateDlalog.show(supportFragmentManager,"SelectDateDlalog")
    dateDlalog.setOnDateSelectedListener(object : SelectDateDlalog.OnDateSelectedListener{
        override fun onDateSelected(date: String, msg: String) {
            startTime = date
            val time = TimeUtils.parseTimeMillisecond(startTime)
            // 30 minutes in milliseconds, the same window ComputeSubscriber uses for the default
            // time.
            val latestTime = time + 1000 * 60 * 30
            find<TextView>(R.id.tv_times).text = "$msg (最晚${TimeUtils.getTimeHM(latestTime)}出发)"
            dateDlalog.dismiss()
        }

    })
}
