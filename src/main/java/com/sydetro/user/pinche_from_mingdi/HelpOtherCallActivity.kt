/*
 * Chooses the rider for a ride call in three ways: the user themself, a typed name and phone, or a
 * past contact from ContactHistoryManager. Each ends in back(), which returns result 122 and
 * closes.
 */
package com.sydetro.user.pinche_from_mingdi

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.sydetro.user.R
import com.sydetro.user.pinche_from_mingdi.adapter.PeopleAdapter
import com.sydetro.user.pinche_from_mingdi.base.BaseRecyclerAdapter
import com.sydetro.user.pinche_from_mingdi.database.ContactHistoryManager
import com.xilada.xldutils.utils.SharedPreferencesUtils
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 帮人叫车: picks who rides. Returns result 122 with "name" and "phone"; the name "自己乘车" means the user.
 * A new rider is kept in the contact history.
 */
class HelpOtherCallActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pinche_activity_help_other_call)
        title = "帮人叫车"
        titleBar.leftClick {
            finish()
        }
        val et_name = find<EditText>(R.id.et_name)
        val et_phone = find<EditText>(R.id.et_phone)

        find<View>(R.id.tv_self).onClick {
            // The stored phone may be null, which is why back() takes a nullable phone.
            back("自己乘车", SharedPreferencesUtils.getString("userPhone"))
        }
        find<View>(R.id.btn_sure).onClick {
            val name = et_name.text.toString().trim()
            val phone = et_phone.text.toString().trim()
            // Both fields are checked after trimming, so input of only spaces counts as empty.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                toast("请输入乘车人姓名和手机号")
            } else {
                // The duplicate check goes by phone only: a known number typed with a new name is
                // returned but not stored again.
                if (!ContactHistoryManager.isHasSameData(this@HelpOtherCallActivity, phone)) {
                    ContactHistoryManager.saveContact(this@HelpOtherCallActivity, name, phone)
                }
                back(name, phone)
            }
        }

        // A copy taken once here; the click handler indexes this same list, so position matches
        // the row shown.
        val peoples = ArrayList(ContactHistoryManager.getPeoples(this))
        val adapter = PeopleAdapter(peoples)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                back(peoples[position].name, peoples[position].phone)
            }
        })
        val recyclerView = find<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun back(name: String, phone: String?) {
        // Callers read result code 122 with extras "name" and "phone"; finishing right after hands
        // it back.
        setResult(122, Intent().putExtra("name", name).putExtra("phone", phone))
        finish()
    }
}
