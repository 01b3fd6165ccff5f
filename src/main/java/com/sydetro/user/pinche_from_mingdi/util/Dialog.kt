/*
 * Builds and at once shows an AlertDialog on this Activity, with a default title and positive
 * label; outCancel sets whether it can be cancelled.
 */
package com.sydetro.user.pinche_from_mingdi.util

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.text.TextUtils

/**
 *@package com.sydetro.user.pinche_from_mingdi.util
 */
fun Activity.alertDialog(title: String="请注意",message:String,outCancel:Boolean=true,
                positive:String = "确定",negative:String?=null,
                pListener:DialogInterface.OnClickListener?=null,nListener:DialogInterface.OnClickListener?=null){
    val builder = AlertDialog.Builder(this)
    builder.apply {
        setTitle(title)
        setMessage(message)
        setCancelable(outCancel)
        // TextUtils.isEmpty is true for null or "", so an empty label, or the default null
        // negative, adds no button.
        if(!TextUtils.isEmpty(positive)){
            setPositiveButton(positive,pListener)
        }
        if(!TextUtils.isEmpty(negative)){
            setNegativeButton(negative,nListener)
        }

    }.create().show()
}
