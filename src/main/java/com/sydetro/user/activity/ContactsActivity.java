/*
 * Shows the signed-in user's saved contacts from the server, with a search box and an add button
 * in a list header, and works in one of two modes chosen by the caller's "canEdit" extra. In edit
 * mode, tapping a contact opens AddContactsActivity pre-filled with it. In pick mode, a confirm
 * button returns the chosen contacts to the caller under "data". initView uses contactsAdapter
 * right after super.initView(), so setAdapter must already have created it by then. getData
 * replaces the contents of the list the adapter shows and then marks as selected any contact equal
 * to one the caller passed in.
 */
package com.sydetro.user.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.view.SwipeRefreshRecyclerLayout;
import com.sydetro.user.R;
import com.sydetro.user.adapter.ContactsAdapter;
import com.sydetro.user.entity.Contacts;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;

public class ContactsActivity extends RecyclerListActivity {

    /**
     * Read from the "userId" preference and sent to getLinkMan on every reload.
     */
    private int userId;
    /**
     * The same list object is handed to the adapter, so getData clears and refills it in place
     * instead of replacing it.
     */
    private ArrayList<Contacts> mContacts = new ArrayList<>();
    /**
     * Contacts the caller passed in as already chosen; initView guarantees it is non-null before
     * the first getData call.
     */
    private ArrayList<Contacts> selects;
    private ContactsAdapter contactsAdapter;
    private boolean singleChoose = false;

    @Override
    protected void initView() {
        super.initView();
        userId = SharedPreferencesUtils.getInt("userId");
        boolean canEdit = getIntent().getBooleanExtra("canEdit", false);
        setTitle(canEdit ? "常用乘坐人" : "常用联系人");
        contactsAdapter.setCanEdit(canEdit);


        // The confirm button exists only in pick mode, so in edit mode nothing is ever returned to
        // the caller.
        if (!canEdit) {
            addRightButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<Contacts> c = contactsAdapter.getAllSelected();
                    // With nothing selected the activity finishes without calling setResult, so
                    // the caller gets Android's default RESULT_CANCELED.
                    if (c.size() > 0) {
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("data", c);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
            });
        }

        // A missing extra becomes an empty list so the size check in getData does not hit a null.
        selects = getIntent().getParcelableArrayListExtra("data");
        if (selects == null) {
            selects = new ArrayList<>();
        }
        singleChoose = getIntent().getBooleanExtra("single", false);
        contactsAdapter.setSingleChoose(singleChoose);

        if (canEdit) {
            contactsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position is looked up in the adapter's shown list, which a search
                    // filter may have narrowed.
                    Contacts contacts = contactsAdapter.getItem(position);
                    // Type 1 together with the contact's id, name, card and phone opens the editor
                    // on that contact; request code 0 is the same one the add button uses, so
                    // onActivityResult reloads after either.
                    ActivityUtil.create(mContext)
                            .go(AddContactsActivity.class)
                            .put("type", 1)
                            .put("name", contacts.getName())
                            .put("card", contacts.getCard())
                            .put("phone", contacts.getPhone())
                            .put("id", contacts.getId())
                            .startForResult(0);
                }
            });
        }
        showDialog();
        getData();
    }

    @Override
    protected RecyclerView.Adapter setAdapter() {
        contactsAdapter = new ContactsAdapter(mContacts);

        // Inflated with no parent and given to the adapter as its header, so the add button and
        // search field scroll with the list.
        View view = LayoutInflater.from(this).inflate(R.layout.header_contacts, null);
        View tv_add = ButterKnife.findById(view, R.id.tv_add);
        EditText et_search = ButterKnife.findById(view, R.id.et_search);

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.create(mContext)
                        .go(AddContactsActivity.class)
                        .startForResult(0);
            }
        });

        contactsAdapter.setHeaderView(view);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-runs the adapter's own filter with the whole current text, not
                // just the changed part.
                contactsAdapter.getFilter().filter(s);
            }
        });
        return contactsAdapter;
    }

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getMode() {
        return SwipeRefreshRecyclerLayout.Mode.Top;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from request 0 (add or edit) triggers a reload; a cancelled edit leaves
        // the list as it is.
        if (resultCode == RESULT_OK && requestCode == 0) {
            showDialog();
            getData();
        }
    }

    void getData() {
        HttpManager.getLinkMan(userId).subscribe(new ResultDataSubscriber<ArrayList<Contacts>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<Contacts> contacts) {
                // Cleared first so a reload never duplicates entries, even when the server returns
                // an empty or null list.
                mContacts.clear();
                if (contacts == null || contacts.size() == 0) {
                    setLoadMoreText("您还没有添加过联系人");
                } else {
                    mContacts.addAll(contacts);
                }
                if (selects.size() > 0) {
                    // Each loaded contact is compared with every passed-in one using
                    // Contacts.equals; for example, with 3 loaded and 1 passed in that matches the
                    // second, only the second gets setSelect(true).
                    for (Contacts mContact : mContacts) {
                        for (Contacts select : selects) {
                            if (mContact.equals(select)) {
                                mContact.setSelect(true);
                                break;
                            }
                        }
                    }
                }
                contactsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void pullDownRefresh() {
        // A pull-down refetches the whole list; selections the caller passed in are applied again.
        super.pullDownRefresh();
        getData();
    }
}
