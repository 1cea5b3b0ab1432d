/*
 * Fetches the current EULA and privacy-policy version numbers from a web API on a background task
 * and returns them as a LicenseInfo.LicensesVersion. doInBackground builds the request URL and has
 * setParameter configure the connection, adding Basic authentication when an id is given. It then
 * reads the whole JSON body and asks getVersion to pick the version for the device language from
 * each "versions" array. getVersion uses isMatchedChinese and isMatchedEnglish to match Chinese
 * variants by country and to fall back to English. A non-200 response, an unparsable top-level
 * body or a failed connection setup yields null.
 */
package com.epson.mobilephone.common.license.webapi;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.epson.mobilephone.common.license.LicenseInfo;
import com.epson.mobilephone.common.license.R;
import com.epson.mobilephone.common.license.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLicensesVersion extends ConcurrentTask<Void, Void, LicenseInfo.LicensesVersion>{
	private final Context mContext;
	private final String mApp;
	private final String mId;
	private final String mPassword;

	public GetLicensesVersion(Context context, String app, String id, String password) {
		mContext = context;
		mApp = app;
		mId = id;
		mPassword = password;
	}

	@Override
	protected LicenseInfo.LicensesVersion doInBackground(Void... params) {
		HttpURLConnection connection = null;
		InputStreamReader is = null;
		BufferedReader br = null;

		try {

			String ret;

			StringBuilder buf;

			JSONObject json;

			String lang = Locale.getDefault().getLanguage();

			int eula;
			int privacy;

			LicenseInfo.LicensesVersion licensesVersion;

			String url;
			// The URL is built from the raw resource only when there is no id and mApp is not
			// already an https address; for example, app "foo" becomes the base URL plus
			// "?app=foo&act=version_android". Otherwise mApp itself is the full URL.
			if (mId == null && !mApp.startsWith("https")) {
				Uri uri = Uri.parse(Util.getStringFromRawResource(mContext, R.raw.api_legals));
				Uri.Builder builder = uri.buildUpon();
				builder.appendQueryParameter("app", mApp);
				builder.appendQueryParameter("act", "version_android");
				url = builder.build().toString();
			}
			else {
				url = mApp;
			}
			connection = (HttpURLConnection) new URL(url).openConnection();

			// setParameter returns null when SSL setup or setting the request method fails, so the
			// task returns null without ever connecting.
			connection = setParameter(connection);
			if (connection == null) {
				return null;
			}
			connection.connect();


			//レスポンスコードを取得する。
			int resCode = connection.getResponseCode();
			if (resCode == HttpURLConnection.HTTP_OK) {
				is = new InputStreamReader(connection.getInputStream());
				br = new BufferedReader(is);

				buf = new StringBuilder();

				// Lines are joined without separators, which is harmless for JSON because newlines
				// are only whitespace there.
				while(null != (ret = br.readLine())) {
					buf.append(ret);
				}

				ret = buf.toString();

				json = new JSONObject(ret);

				// A response without an "eula" key counts as version 1; the same default applies
				// to "privacy" below.
				eula = 1;
				if (json.has("eula")) {
					JSONArray versions = json.getJSONObject("eula").getJSONArray("versions");
					eula = getVersion(versions, lang);
				}

				privacy = 1;
				if (json.has("privacy")) {
					JSONArray versions = json.getJSONObject("privacy").getJSONArray("versions");
					privacy = getVersion(versions, lang);
				}

				licensesVersion = new LicenseInfo.LicensesVersion(eula, privacy);

			}
			else {
				licensesVersion = null;
			}

			return licensesVersion;
		}
		catch (IOException | IllegalArgumentException | JSONException | NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		finally {
			if (connection != null) {
				connection.disconnect();
			}

			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * バージョン情報を返す。
	 *
	 * <br>パラメーターの条件に合うものを探す。<br>
	 * <br>なければ、英語で返す。<br>
	 * <br>パラメーターの言語が中国の場合、地域も確認する。<br>
	 *
	 * @param array 言語ごとのバージョンの配列
	 * @param lang 言語コード
	 * @return バージョン番号
	 */
	private int getVersion(JSONArray array, String lang) {
		// A one-entry array returns that entry's version whatever its language. Otherwise the
		// first exact language match or Chinese variant match wins. An "en" entry seen before any
		// match is kept as a fallback, and 1 is used if there is neither. An empty array also
		// gives 1. Example: lang "fr" with [en:3, ja:2] returns 3.
		int version = 1;

		try {
			JSONObject jsonObject;
			if (array.length() != 1) {
				int englishVersion = 1;
				boolean found = false;
				for (int i = 0; i < array.length(); i++) {
					jsonObject = array.getJSONObject(i);
					if (lang.equals(jsonObject.getString("lang"))) {
						version = jsonObject.getInt("version");
						found = true;
						break;
					}
					else if(isMatchedChinese(jsonObject, lang)) {
						version = jsonObject.getInt("version");
						found = true;
						break;
					}
					if (isMatchedEnglish(jsonObject)) {
						englishVersion = jsonObject.getInt("version");
					}
				}
				if (!found) {
					version = englishVersion;
				}
			}
			else {
				version = array.getJSONObject(0).getInt("version");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * 中国語
	 *
	 * @param jsonObject
	 * @param lang
	 * @return 簡体字か繁体字だったらtrue。それ以外はfalse。
	 */
	private boolean isMatchedChinese(JSONObject jsonObject, String lang) {
		// Only a device language of "zh" can match. "zh-Hans" matches country CN, and "zh-Hant"
		// matches TW or HK. Example: a zh_TW device matches a "zh-Hant" entry, while zh_SG matches
		// neither and falls back to English.
		try {
			if (lang.equals("zh")) {
				String langName = jsonObject.getString("lang");
				if (langName.equals("zh-Hans")) {
					return Locale.getDefault().getCountry().equals("CN");
				} else if (langName.equals("zh-Hant")) {
					return Locale.getDefault().getCountry().equals("TW")
							|| Locale.getDefault().getCountry().equals("HK");
				}
			}

			return false;
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 英語
	 *
	 * @param jsonObject
	 * @return 英語だったらtrue。それ以外はfalse。
	 */
	private boolean isMatchedEnglish(JSONObject jsonObject) {
		// An entry without a "lang" key counts as not English.
		try {
			return jsonObject.getString("lang").equals("en");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	private HttpURLConnection setParameter(HttpURLConnection connection) throws NoSuchAlgorithmException {
		try {
			//Basic認証ヘッダの設定
			if (mId != null) {
				// default trust managers verify the server certificate
				SSLContext context = SSLContext.getInstance("SSL");
				// Null key managers, trust managers and random source make the context use the
				// platform defaults.
				context.init(null, null, null);
				((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());

				connection.setRequestProperty("Authorization", "Basic " + getEncodeAuth());
			}

			connection.setRequestMethod("GET");
			connection.setUseCaches(false);
			// Redirects are not followed, so a 3xx response reaches doInBackground as a non-200
			// code and the result is null.
			connection.setInstanceFollowRedirects(false);
			// Both timeouts are 5000 ms; a timeout surfaces as an IOException and the task returns
			// null.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestProperty("content-type", "application/json");

			return connection;
		}
		catch (KeyManagementException | ProtocolException e) {
			e.printStackTrace();

			return null;
		}
	}

	/**
	 * Basic認証のエンコード
	 * @return エンコードされたid:password
	 */
	private String getEncodeAuth() {
		// NO_WRAP keeps the encoded "id:password" on one line, as an HTTP header value requires.
		// getBytes uses the platform default charset.
		return Base64.encodeToString((mId + ":" + mPassword).getBytes(), Base64.NO_WRAP);
	}
}
