package com.sydetro.user.pinche_from_mingdi

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.network.model.PriceModel
import org.jetbrains.anko.find

/**
 * Shows the open areas (extra "data") near a place outside them; "isStart" tells whether the place was the
 * start or the end.
 */
class ShuttleAreaActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pinche_activity_shuttle_area)
        // Treated as the start when the extra is missing.
        val isStart = intent.getBooleanExtra("isStart", true)
        title = if (isStart) "可上车区域" else "可下车区域"
        titleBar.leftClick {
            finish()
        }
        @Suppress("UNCHECKED_CAST")
        val areas = intent.getSerializableExtra("data") as ArrayList<PriceModel.Area>
        find<TextView>(R.id.tv_tip).text = if (isStart) "您选择的上车地点不在服务区域内，可在以下区域上车" else "您选择的下车地点不在服务区域内，可在以下区域下车"
        // Only each area's name is listed, and no tap handling is set.
        find<ListView>(R.id.lv_area).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, areas.map { it.name })
    }
}
