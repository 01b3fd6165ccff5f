/*
 * Lists CityModel names in item_city rows and shades alternate rows to form stripes.
 */
package com.sydetro.user.pinche_from_mingdi.adapter

import android.widget.TextView
import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.base.HFRecyclerAdapter
import com.sydetro.user.pinche_from_mingdi.base.ViewHolder
import com.sydetro.user.pinche_from_mingdi.network.model.CityModel

class SelectCityAdapter(mData: ArrayList<CityModel>) : HFRecyclerAdapter<CityModel>(mData, R.layout.item_city) {
    override fun onBind(holder: ViewHolder, position: Int, data: CityModel) {
        var tv_city_name = holder.bind(R.id.tv_city_name) as TextView
        tv_city_name.text = data.name
        // Even positions (0, 2, …) get white and odd ones get color_message_tip. Both branches set
        // a color, so a recycled row never keeps the previous row's background. mContext must be
        // non-null here.
        if (position % 2 == 0) {
            tv_city_name.setBackgroundColor(mContext!!.resources.getColor(R.color.white))
        } else {
            tv_city_name.setBackgroundColor(mContext!!.resources.getColor(R.color.color_message_tip))
        }
    }

}
