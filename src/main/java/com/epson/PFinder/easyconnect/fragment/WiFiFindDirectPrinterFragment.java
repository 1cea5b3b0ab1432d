/*
 * Variant of WiFiFindSsidFragment for connecting to a printer directly. It reports no current SSID
 * and shows the scanned SSID list instead. Choosing an SSID stores it and opens a dialog in which
 * the user types the direct password. The dialog's input button passes the SSID and password on to
 * the next stage in a Bundle with STATE_NEXT, while the return button only closes the dialog.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;

public class WiFiFindDirectPrinterFragment extends WiFiFindSsidFragment {

    private EditText mEditDirectPassword;
    private String mDirectSsid;
    private String mDirectPassword;
    private AlertDialog mAlertDialog;

    /**
     * Called when no current SSID is found, and here it shows the list of scanned SSIDs.
     */
    @Override
    protected void notFoundCurrentSsid() {

        // 自動検索したSSIDのリストを表示
        setScanResultList();
    }

    @Override
    protected void confirmSsid(String ssid) {

        // Stored here so the dialog's input button can put it into the bundle later.
        mDirectSsid = ssid;

        // Direct Passwordをキーボードで入力する
        AlertDialog_DirectInputDirectPassword();
    }

    /**
     * wifiInfo is ignored, so the result never depends on the current connection.
     */
    @Override
    protected boolean getCurrentSSID(WifiInfo wifiInfo) {

        // SSIDの自動検索を行わないためfalse
        return false;
    }

    private void AlertDialog_DirectInputDirectPassword() {

        String message = getResources().getString(R.string.string_durect_input_qrcode_message);

        DialogInterface.OnClickListener returnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        // Inflate and set the layout for the dialog.Pass null as the parent view because its going in the dialog layout
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.easyconnect_dialog_input_qrcode, null);
        Button button = view.findViewById(R.id.qrcode_input_button);
        mEditDirectPassword = view.findViewById(R.id.qr_code_editText);
        // 入力可能な文字数をEditTextに反映
        InputFilter[] filters = new InputFilter[1];
        // Input is capped at 12 characters, and longer pasted text is cut to that length.
        filters[0] = new InputFilter.LengthFilter(12);
        mEditDirectPassword.setFilters(filters);

        // The dialog is kept in mAlertDialog so the input button's listener, which runs later, can
        // dismiss it.
        mAlertDialog = AlertDialog(null, message, -1, null, R.string.string_return, returnListener, -1, null, view);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                // The password is read when the button is tapped and is passed on as typed, with
                // no check for an empty value.
                mDirectPassword = mEditDirectPassword.getText().toString();
                Bundle bundle = new Bundle();
                // These key strings must match the ones the receiving stage reads from the bundle.
                bundle.putString("KEY_WIFI_DIRECT_SSID_TYPE1", mDirectSsid);
                bundle.putString("KEY_WIFI_DIRECT_PASSWORD_TYPE1", mDirectPassword);
                mNotifyFragmentListener.onNotifyChangeStage(WiFiFindDirectPrinterFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_NEXT, bundle);
            }
        });
    }

    /**
     * Overridden with an empty body, so nothing is set up on the view here.
     */
    @Override
    protected void initView(View view) {

    }

}
