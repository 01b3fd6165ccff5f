/*
 * Shows and replaces the stored server address. The field is prefilled from API.getIP().
 * Confirming saves the trimmed text under the "server_ip" preference and shows a toast; cancel
 * throws the edit away.
 */
package com.sydetro.user.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;
import com.sydetro.user.R;
import com.sydetro.user.net.API;

/**
 * Edits the server address ("server_ip"); API reads it when the app next starts. An empty
 * address goes back to the built-in one.
 */
public class UpdateIPAddressDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The field is read only on confirm, so any edit is lost on cancel or dismiss.
     */
    private EditText etIp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_ip_address, container, false);
        etIp = (EditText) view.findViewById(R.id.ui_et_ip);
        etIp.setText(API.getIP());
        view.findViewById(R.id.ui_cancel).setOnClickListener(this);
        view.findViewById(R.id.ui_sure).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the dialog window to full width and content height.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_sure:
                // Trimming drops surrounding spaces, so " abc " is saved as "abc" and input made
                // only of spaces is saved as an empty string.
                SharedPreferencesUtils.save("server_ip", etIp.getText().toString().trim());
                Utils.showToast(getActivity(), getString(R.string.ui_ip_saved));
                dismiss();
                break;
            case R.id.ui_cancel:
                dismiss();
                break;
        }
    }
}
