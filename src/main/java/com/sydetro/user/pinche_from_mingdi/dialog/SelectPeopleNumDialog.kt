/*
 * Shows a wheel of passenger counts from one to six and reports the chosen count as a string to a
 * registered listener when confirmed; cancel and confirm both dismiss the dialog.
 */
package com.sydetro.user.pinche_from_mingdi.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.base.BaseDialogFragment
import com.sydetro.user.pinche_from_mingdi.views.WheelView2

import org.jetbrains.anko.sdk25.coroutines.onClick

class SelectPeopleNumDialog : BaseDialogFragment() {

    private var wv_num: WheelView2? = null
    private var tv_cancel: TextView? = null
    private var tv_sure: TextView? = null

    /**
     * Each label is a single digit plus a suffix, which the confirm handler depends on when it
     * keeps only the first character, so "6人" yields "6".
     */
    private val datas: ArrayList<String> = arrayListOf("1人", "2人", "3人", "4人", "5人", "6人")

    private var listener: OnPeopleNumSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = View.inflate(context, R.layout.dialog_select_people_num, null)

        wv_num = view.findViewById(R.id.wv_num)
        tv_cancel = view.findViewById(R.id.tv_cancel)
        tv_sure = view.findViewById(R.id.tv_sure)
        wv_num?.items = datas
        // Starts the wheel on the first label, so confirming without scrolling reports "1".
        wv_num?.seletion = 0
        initEvent()
        return view
    }

    private fun initEvent() {
        //取消
        tv_cancel?.onClick {
            dismiss()
        }
        //确定
        tv_sure?.onClick {
            // With no listener set, the choice is dropped but the dialog still closes.
            listener?.onPeopleNumSelected(wv_num!!.seletedItem.substring(0,1))
            dismiss()
        }

    }

    fun setOnPeopleNumSelectedListener(listener: OnPeopleNumSelectedListener) {
        this.listener = listener
    }


    interface OnPeopleNumSelectedListener {
        fun onPeopleNumSelected(num: String)
    }

}
