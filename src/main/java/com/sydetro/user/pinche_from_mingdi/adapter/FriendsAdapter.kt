/*
 * Fills each item_friends row from a Friends record. The avatar is loaded from its URL, and the
 * name gets a gender icon. The row also shows the starting place and the distance from it.
 */
package com.sydetro.user.pinche_from_mingdi.adapter

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.base.HFRecyclerAdapter
import com.sydetro.user.pinche_from_mingdi.base.ViewHolder
import com.sydetro.user.pinche_from_mingdi.model.Friends

class FriendsAdapter(mData: ArrayList<Friends>) : HFRecyclerAdapter<Friends>(mData, R.layout.item_friends) {
    override fun onBind(holder: ViewHolder, position: Int, data: Friends) {
        var headImage = holder.bind(R.id.headImage) as SimpleDraweeView
        headImage.setImageURI(data.headUrl)
        var tv_name = holder.bind(R.id.tv_name) as TextView
        tv_name.text = data.name
        var drawable: Drawable? = null
        // Only sex 1 gets the man icon; any other value falls to the woman icon. The icon is drawn
        // at the right end of the name, and it is absent if mContext is null.
        if (data.sex == 1) {
            drawable = mContext?.resources?.getDrawable(R.mipmap.man)
            tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        } else {
            drawable = mContext?.resources?.getDrawable(R.mipmap.woman)
            tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }

        holder.setText(R.id.tv_start, "从" + data.starName + "出发")

        // The distance is joined as is, so 3.5 shows as 距离出发地3.5公里.
        holder.setText(R.id.tv_distance, "距离出发地" + data.distance + "公里")
    }

}
