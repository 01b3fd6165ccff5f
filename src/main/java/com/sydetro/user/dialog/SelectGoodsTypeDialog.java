/*
 * Bottom dialog listing the goods types from a string-array resource. Tapping a row passes that
 * row's text to the registered OnSelectTypeListener, if there is one, and then closes the dialog;
 * cancel only closes it. The listener lives in a plain field set by the caller.
 */
package com.sydetro.user.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sydetro.user.R;

/**
 * Lists the goods types; the chosen type's name is both shown and sent as the demand's type.
 */
public class SelectGoodsTypeDialog extends DialogFragment {

    /**
     * Stays null until setOnSelectTypeListener is called. While it is null, a tap only dismisses
     * the dialog.
     */
    private OnSelectTypeListener onSelectTypeListener;

    public void setOnSelectTypeListener(OnSelectTypeListener onSelectTypeListener) {
        this.onSelectTypeListener = onSelectTypeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses no frame plus the bottom dialog theme. The full-width sizing is applied separately
        // in onActivityCreated.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_goods_type, container, false);
        ListView listView = (ListView) view.findViewById(R.id.ui_goods_type_list);
        // Declared final so the click handler can index the same array the adapter shows. Position
        // maps one to one, so tapping row 2 sends types[2].
        final String[] types = getResources().getStringArray(R.array.ui_goods_types);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.ui_item_goods_type, types));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (onSelectTypeListener != null) {
                    onSelectTypeListener.onSelectType(types[position]);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.ui_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stretches the dialog window to the full screen width and sizes its height to the list
        // content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Receives the chosen type's display text, not its index.
     */
    public interface OnSelectTypeListener {
        void onSelectType(String type);
    }
}
