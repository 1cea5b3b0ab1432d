/*
 * Shows the screen where the user enters the Wi-Fi router password, filling in the SSID label and
 * the password when they are already known. Each edit goes first through a 63-character length
 * filter and then through PasswordFilter. PasswordFilter rejects characters that are not ASCII or
 * whitespace, and enables the submit button only when the length is 0, 5 or 8 to 63. The submit
 * button sends STATE_NEXT with the password to mNotifyFragmentListener, and the back event sends
 * STATE_BACK.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;
import com.epson.PFinder.utils.Utils;
import com.epson.mobilephone.common.EpLog;

import java.io.UnsupportedEncodingException;

/** 起動したプリンターの接続するルーターのパスワード入力フラグメント */
public class InputRouterPasswordFragment extends EasyConnectBaseFragment
{

	private String LOGTAG = "Log_" + getClass().getSimpleName();

	/**
	 * Assigned after the submit listener is built; the listener reads it only when clicked, and by
	 * then it is set.
	 */
	private EditText mRouterPasswordEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.easyconnect_fragment_input_router_password, container, false);


		View password_init_view = view.findViewById(R.id.router_password_init_textview);

		// ルーターのSSIDを取得する。
		String router_ssid = getRouterWifiSsid();

		// SSIDが取得できていれば
		if (router_ssid != null && ! router_ssid.isEmpty()){
			// 画面にパスワード入力のメッセージへSSIDを追加する。
			TextView textView = (TextView)view.findViewById(R.id.message_ssid_textview);
			// The label is the string_ssid resource text followed directly by the SSID, with no
			// separator added here.
			textView.setText(getResources().getString(R.string.string_ssid) + router_ssid);

			// パスワード未入力時のメッセージを非表示にする
			password_init_view.setVisibility(View.GONE);
		}

		{
			// Guide text joins four resource strings: a blank line after the first, single
			// newlines between the others, and nothing after the last.
			StringBuilder make_message = new StringBuilder();
			make_message.append(getResources().getString(R.string.string_input_password_guide2_1)).append("\n\n");
			make_message.append(getResources().getString(R.string.string_input_password_guide2_2)).append("\n");
			make_message.append(getResources().getString(R.string.string_input_password_guide2_3)).append("\n");
			make_message.append(getResources().getString(R.string.string_input_password_guide2_4));
			TextView guide_textview = (TextView)view.findViewById(R.id.guide2_textview);
			String message = make_message.toString();
			guide_textview.setText(message);
		}

		Button submit_button = (Button)view.findViewById(R.id.password_input_finish_button);
		submit_button.setVisibility(View.VISIBLE);
		// Enabled unconditionally here; after this, only PasswordFilter changes it, on user edits.
		submit_button.setEnabled(true);
		submit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 連打防止のためボタンを無効にする
				v.setEnabled(false);
				// IMEが開いている場合は閉じる
				closeInputMethod(mRouterPasswordEditText);

				// Falls back to an empty password when the field is missing, so the bundle always
				// carries a string.
				String password_string = "";
				if (mRouterPasswordEditText != null) {
					password_string = mRouterPasswordEditText.getText().toString();
				}

				Bundle bundle = new Bundle();
				bundle.putString("KEY_ROUTER_PASSWORD", password_string);
				// The button stays disabled after this notice until a later edit runs
				// PasswordFilter again.
				mNotifyFragmentListener.onNotifyChangeStage(InputRouterPasswordFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_NEXT, bundle);
			}
		});

		mRouterPasswordEditText = (EditText)view.findViewById(R.id.router_password_editText);

		// ルーターのパスワードを取得する。
		String router_password = getRouterWifiPassword();

		// パスワードが取得できていれば
		if (router_password != null && ! router_password.isEmpty()){
			// Filters are installed only after this prefill, so they do not check the prefilled
			// password and the submit button keeps its enabled state.
			mRouterPasswordEditText.setText(router_password);
		}

		// Android applies filters in array order, so LengthFilter first trims the insertion to fit
		// 63 characters and PasswordFilter then checks the trimmed text.
		InputFilter inputFilter[] = new InputFilter[2];
		inputFilter[0] = new InputFilter.LengthFilter(63);
		inputFilter[1] = new PasswordFilter(0, submit_button, password_init_view);

		mRouterPasswordEditText.setFilters( inputFilter );

		// China仕様判定
		boolean isChinaSpec = EasyConnect.isChinaSpec();
		// チャイナ仕様の場合は、説明文を非表示
		View guideLayout = view.findViewById(R.id.guide_layout);
		// The China spec hides both the guide block and the second message; otherwise both are
		// shown.
		guideLayout.setVisibility(isChinaSpec? View.GONE : View.VISIBLE);
		// 送信先の表示文言切り替え
		View message2Textview = view.findViewById(R.id.message2_textview);
		message2Textview.setVisibility(isChinaSpec? View.GONE : View.VISIBLE);

		return view;
	}

	@Override
	public void onEventBackPressed() {
		// Notifies STATE_BACK first, then hides the keyboard for whichever view currently has
		// focus.
		mNotifyFragmentListener.onNotifyChangeStage(InputRouterPasswordFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_BACK, null);

		Activity activity = getActivity();
		Utils.hideSoftKeyboard(activity, activity.getCurrentFocus());
	}


	/**
	 * Checks each insertion into the password field and, as a side effect, updates the submit
	 * button and the empty-field hint from the resulting length.
	 */
	class PasswordFilter implements InputFilter{
		int filterType;
		View submitButton;
		View passwordHint;
		PasswordFilter(int filterType, View submitButton, View passwordHint){
			this.filterType = filterType;
			this.submitButton = submitButton;
			this.submitButton.setVisibility(View.VISIBLE);
			this.passwordHint = passwordHint;

		}
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
				int dstart, int dend) {
			boolean valid = false;
			String sourceString = source.toString();
			int length;
			try {
				// 円記号をバックスラッシュに置き換える
				sourceString = sourceString.replace(new String(new byte[]{(byte)0xc2, (byte)0xa5}, "UTF-8"), new String(new byte[]{(byte)0x5C}, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				EpLog.e(e.getMessage());
			}
			// One disallowed character rejects the whole insertion, so a pasted string containing
			// a single accented letter inserts nothing.
			char[] stari = sourceString.toCharArray();
			for(char j: stari){
				String hanrei = String.valueOf(j);

				// 空白とASCII印字可能文字以外は入力を拒否する
				if(! hanrei
								.matches("[\\sa-zA-Z0-9!-/:-@\\[-\\`\\{-\\~]")
						){
					// Returning here skips the button and hint updates, so they keep the state
					// from the last accepted edit.
					return "";
				}
			}
			// Builds the text as it will be after the edit. Example: dest "abcd", dstart = dend =
			// 4, source "e" gives "abcde", length 5.
			String matome = dest.toString().substring(0, dstart) + sourceString + dest.toString().substring(dend);

			length = matome.length();

			//入力完了ボタンの表示状態をチェックする
			// パスワード長は 0, 5, 8～63 文字を許可する
			if(length == 0 || (length == 5) || (8 <= length && length <= 63)){
				valid = true;
			}
			else{
				valid = false;
			}

			submitButton.setEnabled(valid);
			// The hint shows only when the field would be empty.
			passwordHint.setVisibility((0 < length)?View.GONE:View.VISIBLE);

			// Returning the rewritten string makes the field insert it in place of the raw source.
			return sourceString;


		}

		private String deleteWhitespace(String input){
			return input.replaceAll(" ", "");
		}
	}
}
