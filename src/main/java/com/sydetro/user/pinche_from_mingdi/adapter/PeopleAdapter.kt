/*
 * Shows each PeopleModel as one line in an item_people row, with the name followed by the phone
 * number in parentheses.
 */
package com.sydetro.user.pinche_from_mingdi.adapter

import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.base.HFRecyclerAdapter
import com.sydetro.user.pinche_from_mingdi.base.ViewHolder
import com.sydetro.user.pinche_from_mingdi.network.model.PeopleModel

class PeopleAdapter(mData: MutableList<PeopleModel>) : HFRecyclerAdapter<PeopleModel>(mData, R.layout.item_people) {
    override fun onBind(holder: ViewHolder, position: Int, data: PeopleModel) {
        // For name A and phone 123, the text reads "A (123)".
        holder.setText(R.id.tv_name_phone, data.name + " (" + data.phone + ")")
    }
}
