/*
 * Lists a user's passenger contacts with a select marker, or in edit mode a delete button.
 * Selection is stored on each contact. Single-choose mode keeps one selected, and otherwise up to
 * 5 may be selected. A name filter swaps the adapter's list for a filtered copy, keeping the full
 * list for later queries. Deleting asks for confirmation, calls the server, and on success removes
 * the contact from both the shown list and the full list.
 */
package com.sydetro.user.adapter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.adapter.HeaderAndFooterRecyclerAdapter;
import com.xilada.xldutils.adapter.util.ViewHolder;
import com.xilada.xldutils.utils.DialogUtils;
import com.sydetro.user.R;
import com.sydetro.user.entity.Contacts;
import com.sydetro.user.net.HttpManager;
import com.sydetro.user.net.util.ResultDataSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘客联系人适配器
 */
public class ContactsAdapter extends HeaderAndFooterRecyclerAdapter<Contacts> implements Filterable {
    /**
     * Neither setter notifies the adapter, so callers must refresh the list for a change to show.
     */
    private boolean canEdit = false;
    /**
     * In single-choose mode the 5-contact limit is not checked, because only one can be selected.
     */
    private boolean singleChoose = false;

    public ContactsAdapter(List<Contacts> mData) {
        super(mData, R.layout.item_contact_layout);
    }

    @Override
    public void onBind(final int position, final Contacts contacts, ViewHolder holder) {
        final TextView tv_select_state = holder.bind(R.id.tv_select_state);
        TextView tv_delete = holder.bind(R.id.tv_delete);
        holder.setText(R.id.tv_name, contacts.getName());
        holder.setText(R.id.tv_phone, contacts.getPhone());
        // Without a phone the phone line is hidden and the id card line is centred vertically.
        holder.bind(R.id.tv_phone).setVisibility(TextUtils.isEmpty(contacts.getPhone()) ? View.GONE : View.VISIBLE);
        View tv_idCard = holder.bind(R.id.tv_idCard);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_idCard.getLayoutParams();
        if (TextUtils.isEmpty(contacts.getPhone())){
            // Passing 0 removes the opposite rule, which a recycled row may still carry from a
            // contact with the other layout.
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
        }else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_VERTICAL,0);
        }
        holder.setText(R.id.tv_idCard, contacts.getCard());
        // INVISIBLE rather than GONE keeps the marker's space, so rows don't shift when edit mode
        // toggles.
        tv_select_state.setVisibility(canEdit ? View.INVISIBLE : View.VISIBLE);
        tv_select_state.setSelected(contacts.isSelect());
        tv_delete.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        tv_select_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = v.isSelected();
                // The check uses the view's selected state, which was set from the contact at bind
                // time. In single-choose mode, tapping an already selected contact falls through
                // to the else branch and clears it.
                if (singleChoose && !isSelected) {
                    resetAllData();
                    contacts.setSelect(true);
                    notifyDataSetChanged();
                } else {
                    // Only adding is limited. With 5 selected, a sixth is refused with a toast,
                    // while deselecting is always allowed.
                    if (!isSelected && getAllSelected().size() >= 5) {
                        showToast("最多选择5个联系人！");
                        return;
                    }
                    contacts.setSelect(!isSelected);
                    notifyDataSetChanged();
                }
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.createNoticeDialog(mContext, "提示", "确定要删除该联系人么？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The server delete runs only after the user confirms.
                        deleteContact(contacts);
                    }
                });
            }
        });


    }

    /**
     * 重置所有的选中状态
     */
    private void resetAllData() {
        // Only contacts in the current list are cleared. While a filter is active, hidden contacts
        // keep their selection.
        for (Contacts contacts : mData) {
            contacts.setSelect(false);
        }
    }

    /**
     * 获取所有已选中的数据
     */
    public ArrayList<Contacts> getAllSelected() {
        // Built from the current list, so under a filter it returns, and counts toward the limit
        // of 5, only the visible selected contacts.
        ArrayList<Contacts> contactses = new ArrayList<>();
        for (Contacts contacts : mData) {
            if (contacts.isSelect()) {
                contactses.add(contacts);
            }
        }
        return contactses;
    }

    //切换编辑状态
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Set on the first filtering and never replaced, so later filters always search this same
     * list.
     */
    private List<Contacts> mUnfilteredData;
    private ContactFilter mFilter;

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused.
        if (mFilter == null) {
            mFilter = new ContactFilter();
        }
        return mFilter;
    }

    private class ContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (mUnfilteredData == null) {
                // The full list is the one the adapter was built on (the screen's own, which each
                // reload refills), kept from the first filtering on.
                mUnfilteredData = mData;
            }
            // An empty query restores the full list.
            if (prefix == null || prefix.length() == 0) {
                List<Contacts> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                // The match is case-insensitive and may occur anywhere in the name. For example,
                // "an" matches "Zhang". Null entries are skipped.
                String prefixString = prefix.toString().toLowerCase();
                List<Contacts> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();

                // Sized for the worst case, where every contact matches.
                ArrayList<Contacts> newValues = new ArrayList<Contacts>(count);
                for (int i = 0; i < count; i++) {
                    Contacts contact = unfilteredValues.get(i);
                    if (contact != null) {
                        String word = contact.getName();
                        if (word.toLowerCase().contains(prefixString)) {
                            newValues.add(contact);
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The adapter's list is replaced by the result list. With no query, that list is the
            // full list object itself.
            mData = (List<Contacts>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * 删除乘客联系人
     */
    private void deleteContact(final Contacts contacts) {
        // The progress dialog is shown only for a BaseActivity, but the subscriber casts the
        // context anyway.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showDialog();
        }
        HttpManager.delLinkman(contacts.getId())
                .subscribe(new ResultDataSubscriber<JsonObject>((BaseActivity) mContext) {
                    @Override
                    public void onSuccess(String msg, JsonObject jsonObject) {
                        // Removed from the visible list and from the filter's full list.
                        mData.remove(contacts);
                        // Null until the first filtering, when there is only the one list.
                        if (mUnfilteredData != null) {
                            mUnfilteredData.remove(contacts);
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * The contact shown at this row of the (possibly filtered) list.
     */
    public Contacts getItem(int position) {
        // After filtering, the position refers to the filtered list, not the full one.
        return mData.get(position);
    }

    //是否只可以单选
    public void setSingleChoose(boolean singleChoose) {
        this.singleChoose = singleChoose;
    }
}
