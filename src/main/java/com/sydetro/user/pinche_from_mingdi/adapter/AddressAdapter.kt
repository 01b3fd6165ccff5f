/*
 * Binds each AddressModel in the list to an item_location_adaptive row, showing its name on the
 * first line and its district on the second.
 */
package com.sydetro.user.pinche_from_mingdi.adapter

import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.base.HFRecyclerAdapter
import com.sydetro.user.pinche_from_mingdi.base.ViewHolder
import com.sydetro.user.pinche_from_mingdi.network.model.AddressModel

class AddressAdapter(mData: ArrayList<AddressModel>) : HFRecyclerAdapter<AddressModel>(mData, R.layout.item_location_adaptive) {
    override fun onBind(holder: ViewHolder, position: Int, data: AddressModel) {
        holder.setText(R.id.tv_location_1, data.name)
        holder.setText(R.id.tv_location_2, data.district)
    }

}
