/*
 * Sends the printer password in a SOAP set request to the printer's endpoint on a background
 * executor, then reports the outcome to an ECListener on the foreground executor. doInBackground
 * turns HTTP codes, parse results and exceptions into an ECStatus and, on success, stores the
 * session id in the inherited authSessionId. onPostExecute records ecStatus and calls onSuccess,
 * onRetry for HTTPS-required or SSL failures, or onFailure. executeJob is the entry point that
 * runs both steps in that order; the password given to setPassword is read when the request is
 * built.
 */
package com.epson.PFinder.configservice;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import com.epson.PFinder.httpclient.IAHttpClient;
import com.epson.PFinder.utils.EpLog;
import com.epson.PFinder.utils.JavaConcurrent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.SSLHandshakeException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Web Config にプリンタパスワードで認証する
 *
 */
public class ECAuthenticationTask extends ECBaseTask implements JavaConcurrent.concurrentJobCallback {
	private static final String TAG = "ECAuthenticationTask";
	ECListener mCallback;
	String mPassword = null;

	public ECAuthenticationTask(ECListener listener) {
		mCallback = listener;
	}

	/**
	 * PrinterPassword.
	 * @param password
	 */
	public void setPassword(String password) { mPassword = password; }

	@Override
	protected ECStatus doInBackground(Void... params) {
		{
			Context context = checkParam();
			// checkParam returns null when the task is not ready, which is reported as an
			// unexpected error without sending anything.
			if (context==null) return ECStatus.ERROR_UNEXPECTED;
			Uri endpoint = getEndpoint();

			String encoding = Xml.Encoding.UTF_8.name();
			IAHttpClient.HttpPost httpPost = new IAHttpClient.HttpPost(endpoint.toString());
			SoapAUTHENTICATIONDataInfo authentication = new SoapAUTHENTICATIONDataInfo();

			try {
				// isSupportSha256 is an inherited flag; ECAvailableCheckTask fills its own copy of
				// it from the printer's GetRequest reply.
				String xml = SoapRequestFactory.createSetRequestAUTHENTICATION(context, endpoint, mPassword, isSupportSha256);
				httpPost.setContentType("application/soap+xml");
				byte[] buffer = xml.getBytes(encoding);
				httpPost.setEntity(buffer);
				httpPost.setContentLength(buffer.length);
				IAHttpClient.HttpResponse response = httpClient.execute(httpPost);

				if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
					ByteArrayInputStream responseStream = new ByteArrayInputStream(response.getEntity().toByteArray());
					authentication.parseXml(responseStream);
				} else if (response.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
					ByteArrayInputStream responseStream = new ByteArrayInputStream(response.getEntity().toByteArray());
					authentication.parseXml(responseStream);
					if (authentication.isSoapFaultError(ECSoapFaultStatus.ERROR_HTTPS_REQUIRED)) {
						return ECStatus.ERROR_HTTPS_REQUIRED;
					}
				} else throw new IOException("soapRequest ResponseCode =  " + response.getResponseCode());

				// A 200 reply whose body does not report success is mapped to ERROR_CANNOT_ENABLE,
				// and authSessionId is left unchanged.
				if (!authentication.isAuthSucceeded()) { // Failed authentication
					EpLog.w(TAG, "Failed Authentication");
					return ECStatus.ERROR_CANNOT_ENABLE;
				}
				authSessionId = authentication.getAuthSessionId();

			} catch (SSLHandshakeException ex) {
				return ECStatus.ERROR_SSL_VERIFY_FAILURE;
			} catch (IOException ex) {
				ex.printStackTrace();
				return ECStatus.ERROR_COMMUNICATION;
			} catch (XmlPullParserException ex) {
				ex.printStackTrace();
				return ECStatus.ERROR_UNEXPECTED;
			}
			return ECStatus.ERROR_NONE;
		}
	}

	@Override
	protected void onPostExecute(final ECStatus status) {
		getForegroundJob().execute(new Runnable() {
			@Override
			public void run() {
				ecStatus = status;
				Activity activity = activityWeakReference.get();
				// The activity is held weakly; if it has been destroyed, no listener method is
				// called and the result is only logged.
				if (activity != null) {
					if (ECStatus.ERROR_NONE.equals(status)) {
						EpLog.d(TAG, "Succeed Authentication");
						// authSessionIdは background task で設定済み
						updateECParamsValue();
						mCallback.onSuccess(status);
					} else if (ECStatus.ERROR_HTTPS_REQUIRED.equals(status)) {
						// The flag is raised before updateECParamsValue so the value is in place
						// when the parameters are updated and the listener is asked to retry.
						isHttpsRequired = true;
						updateECParamsValue();
						mCallback.onRetry(ECStatus.ERROR_HTTPS_REQUIRED);
					} else if (ECStatus.ERROR_SSL_VERIFY_FAILURE.equals(status)) {
						updateECParamsValue();
						mCallback.onRetry(ECStatus.ERROR_SSL_VERIFY_FAILURE);
					} else {
						EpLog.d(TAG, "Failed Authentication");
						mCallback.onFailure(status);
					}
				} else {
					EpLog.w(TAG, "activity is null. Maybe activity died");
				}
			}
		});
	}

	@Override
	public void executeJob() {
		// doInBackground and onPostExecute run in order on the background thread; onPostExecute
		// then moves the listener calls to the foreground executor.
		getBackgroundJob().execute(new Runnable() {
			@Override
			public void run() {
				ECStatus status = doInBackground();
				onPostExecute(status);
			}
		});
	}
}
