/*
 * Opens the passenger-count picker. A selection updates peopleNum and its label, closes the dialog
 * and calls compute again, because the fare shown in ComputeSubscriber is spellPrice times
 * peopleNum.
 */
package com.sydetro.user.pinche_from_mingdi

import android.view.View
import android.widget.TextView

import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.dialog.SelectPeopleNumDialog

import org.jetbrains.anko.find

fun CarpoolActivity.showPeopleNumDialog(view: View?){
    val selectPeopleNumDialog = SelectPeopleNumDialog()
    selectPeopleNumDialog.show(supportFragmentManager,"selectPeopleNumDialog")
    selectPeopleNumDialog.setOnPeopleNumSelectedListener(object : SelectPeopleNumDialog.OnPeopleNumSelectedListener{
        override fun onPeopleNumSelected(num: String) {
            // num must be an integer string, or toInt throws.
            peopleNum = num.toInt()
            find<TextView>(R.id.tv_people_nums).text = "${peopleNum}人乘车"
            selectPeopleNumDialog.dismiss()
            compute(startLatLng,endLatLng,startCode,endCode,false)
        }

    })
}
