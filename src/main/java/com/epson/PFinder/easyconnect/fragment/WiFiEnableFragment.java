/*
 * Handles the step that needs the device's Wi-Fi turned on. If Wi-Fi is already on, the fragment
 * shows no view and posts a message whose handling advances straight to the next stage. Otherwise
 * it turns the AskFormFragment layout into a single prompt with one Next button. That button
 * starts WifiManagerTask, whose callback hides the progress indicator and advances the stage. Both
 * paths end in onNotifyChangeStage with STATE_NEXT, and the back key sends STATE_BACK.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;
import com.epson.PFinder.easyconnect.EasyConnect.EasyConnectDefine;
import com.epson.PFinder.easyconnect.task.WifiManagerTask;
import com.epson.PFinder.utils.Utils;

public class WiFiEnableFragment extends AskFormFragment {

    String LOGTAG = "Log_" + getClass().getSimpleName();

    WifiManagerTask mWifiManagerTask;

    // 251: Wifiデバイスを検索
    Handler mWifiHandler = new Handler(Utils.getAppropriateLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Only MESSAGE_WIFI_FIND_WIFI triggers work, yet every message is reported as handled
            // by returning true. Posting the message lets the stage change run after onCreateView
            // has returned instead of during it.
            if( msg.what == EasyConnectDefine.MESSAGE_WIFI_FIND_WIFI){
                findWifiDevice();
            }

            return true;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new task is built on each onCreateView with a callback bound to this fragment, and the
        // Next button later runs this same instance.
        mWifiManagerTask = new WifiManagerTask(getContext(), getWifiManagerTaskCallback());

        // WifiはONモード？
        if( mWifiManagerTask.isWifiEnabled() ){
            // Returning null leaves the fragment without a view, and the posted message then moves
            // the flow on.
            mWifiHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_WIFI_FIND_WIFI);
            // 端末のWifiをONにする必要がないため即次のステージへいく
            return null;
        }

        // AskFormFragmentのレイアウトを変更して表示
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class returns no view, the form is not configured and null is returned as
        // is.
        if( view != null ) {
            enableWifi_User(view);
        }

        return view;
    }

    /**
     * Relies on the AskFormFragment layout holding every id looked up here; a missing id would
     * make the following calls fail on null.
     */
    private void enableWifi_User(View view){

        // 入力フォーム1の表示パターン
        View linearLayout = view.findViewById(R.id.ask_form1_layout);
        linearLayout.setVisibility(View.VISIBLE);

        // The two message strings are joined with a blank line between them.
        String message = getResources().getString(R.string.string_wifi_enable_message1_1) + "\n\n" + getResources().getString(R.string.string_wifi_enable_message1_2);
        TextView textView = view.findViewById(R.id.ask_form1_message_textview);
        textView.setText(message);

        // 画像、説明テキスト不要のためNONE
        View descriptionView = view.findViewById(R.id.ask_form1_description_textview);
        descriptionView.setVisibility(View.GONE);
        View imageView = view.findViewById(R.id.ask_form1_imageview);
        imageView.setVisibility(View.GONE);

        // 確認リクエスト入力欄の1の表示パターン
        linearLayout = view.findViewById(R.id.confirmation1_layout);
        linearLayout.setVisibility(View.VISIBLE);
        textView = view.findViewById(R.id.confirmation1_message_textview);
        textView.setText(R.string.string_wifi_enable_confirmation1);

        // 活性化
        Button button = view.findViewById(R.id.branch_a_button);
        button.setVisibility(View.VISIBLE);
        button.setText(R.string.string_next);
        button.setOnClickListener(getBranch_a_ClickListener());

        // 不要なボタン
        button = view.findViewById(R.id.branch_b_button);
        // INVISIBLE rather than GONE keeps the unused buttons' space in the layout, so the Next
        // button stays where the layout places it.
        button.setVisibility(View.INVISIBLE);
        button = view.findViewById(R.id.branch_c_button);
        button.setVisibility(View.INVISIBLE);
    }

    private View.OnClickListener getBranch_a_ClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled and hidden before executeJob, so a second tap cannot
                // start the task again while the progress indicator shows.
                view.setEnabled(false);
                view.setVisibility(View.INVISIBLE);
                showProgress(true);
                mWifiManagerTask.executeJob();
            }
        };
    }

    private WifiManagerTask.WifiManagerTaskCallback getWifiManagerTaskCallback(){
        return new WifiManagerTask.WifiManagerTaskCallback() {
            @Override
            public void notifyWifiManager(int what, boolean isOn) {
                // what and isOn are not checked, so the flow advances to the next stage whatever
                // the task reports.
                showProgress(false);
                // 次のステージへ
                mNotifyFragmentListener.onNotifyChangeStage(WiFiEnableFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_NEXT, null);
            }
        };
    }
    @Override
    public void onEventBackPressed() {
        mNotifyFragmentListener.onNotifyChangeStage(this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_BACK, null);
    }

    /**
     * Reached only from the handler message posted when Wi-Fi was already on.
     */
    private void findWifiDevice(){
        mNotifyFragmentListener.onNotifyChangeStage(WiFiEnableFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_NEXT,null);
    }
}
