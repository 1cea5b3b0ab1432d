/*
 * Decides whether online service setup can be enabled for the connected printer, in three steps
 * run on a background executor. It reads the current Wi-Fi SSID, waiting up to one second, and
 * refuses when the SSID starts with "DIRECT-". It posts a form body to a health-check URL and
 * requires the reply "Open", then sends a SOAP GetRequest to the printer and parses that one reply
 * twice, as web-setup data and as authentication data. The parse fills inherited fields such as
 * isSupportSha256, isAdminMode, macAddress, isRandomPassword and ecMailAddress. onPostExecute
 * hands the ECStatus to the listener on the foreground executor; setListener must be called before
 * executeJob.
 */
package com.epson.PFinder.configservice;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.util.Base64;
import android.util.Xml;

import com.epson.PFinder.ActivityECConfiguration;
import com.epson.PFinder.httpclient.IAHttpClient;
import com.epson.PFinder.utils.EpLog;
import com.epson.PFinder.utils.JavaConcurrent;
import com.epson.PFinder.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * ＥＣ対応しているか判断する
 */
public class ECAvailableCheckTask extends ECBaseTask implements JavaConcurrent.concurrentJobCallback {
	private static final String TAG = "ECAvailableCheckTask";
	/**
	 * Base64-encoded health-check URLs decoded at run time; the second is used when
	 * Utils.isConnectStaging() returns true.
	 */
	private static final String HEALTHCHECK_ENCODE = "aHR0cHM6Ly93d3cuZXBzb25jb25uZWN0LmNvbS9kOGQzYjkwNGJkYzk2YzZjMjc1NTAwYjVhZWZk\nM2U0YS92MS9zZXR1cA==\n";
	private static final String HEALTHCHECK_ENCODE2 = "aHR0cHM6Ly9zdGcxLWhyby13MDEuZXBzb25jb25uZWN0LmNvbS9kOGQzYjkwNGJkYzk2YzZjMjc1\nNTAwYjVhZWZkM2U0YS92MS9zZXR1cA==\n";
	/**
	 * The reply body must equal this text exactly; any other text is treated as the service being
	 * down.
	 */
	private static final String HEALTHCHECK_OK = "Open";
	private static final String HEALTHCHECK_BODY = "c=1";
	private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
	private ECListener listener;
	private String curSSID;
	private SoapWEBSETUPDataInfo mSoapWebSetup = null;
	private SoapAUTHENTICATIONDataInfo mSoapAuthentication = null;

	public void setCurSSID(String ssid) {
		curSSID = ssid;
	}

	public void setListener(ECListener ec_listener) {
		listener = ec_listener;
	}

	@Override
	protected ECStatus doInBackground(Void... params) {

		// Reset at the start of every check.
		setLineRegistrationFlagMode(false);

		Context context = checkParam();
		if (context == null) return ECStatus.ERROR_UNEXPECTED;

		// The FutureTask wraps an empty runnable and serves as a one-shot signal: ft.run() from
		// the Wi-Fi callback completes it and releases ft.get below.
		FutureTask ft = new FutureTask(()->{}, new Object());

		Utils.initWifiInfo(context.getApplicationContext(), new Utils.NetworkInfoListener() {
			@Override
			public void networkInfo(WifiInfo info) {
				setCurSSID(Utils.getCurSSID(info));
				ft.run();
			}
		});

        try
        {
        	// Waits at most 1000 ms. On a timeout or interruption curSSID keeps whatever it held
        	// before, possibly null, and the check continues; a null SSID skips the DIRECT- test.
        	ft.get(1000, TimeUnit.MILLISECONDS);
        }
        catch (ExecutionException | InterruptedException | TimeoutException e)
        {
        	e.printStackTrace();
	        // ignore
        }

		{
			// Wi-Fi Direct network names begin with "DIRECT-"; on such a link setup is refused
			// before any network request is made.
			if ((curSSID != null) && (curSSID.startsWith("DIRECT-"))) {
				EpLog.w(TAG, "Connected SimpleAP !!");
				return ECStatus.ERROR_CANNOT_ENABLE;
			}

			String health_check_url;
			try {
				if (Utils.isConnectStaging()) {
					health_check_url = new String(Base64.decode(HEALTHCHECK_ENCODE2, Base64.DEFAULT), "UTF-8");
				} else {
					health_check_url = new String(Base64.decode(HEALTHCHECK_ENCODE, Base64.DEFAULT), "UTF-8");
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return ECStatus.ERROR_UNEXPECTED;
			}

			IAHttpClient.HttpPost httpPost = new IAHttpClient.HttpPost(health_check_url);
			httpPost.setContentType(CONTENT_TYPE_FORM);
			// The body "c=1" is plain ASCII, so the default charset gives the same 3 bytes that
			// are declared as the content length.
			httpPost.setEntity(HEALTHCHECK_BODY.getBytes());
			httpPost.setContentLength(HEALTHCHECK_BODY.getBytes().length);
			try {
				IAHttpClient.HttpResponse response = httpClient.execute(httpPost);
				// A non-200 reply is thrown as IOException and caught below as
				// ERROR_COMMUNICATION.
				if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("health_check ResponseCode =  " + response.getResponseCode());
				} else {
					String status = response.getEntity().toString();
					if (!HEALTHCHECK_OK.equals(status)) {
						EpLog.w(TAG, "EC Service Down");
						return ECStatus.ERROR_CANNOT_ENABLE;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				return ECStatus.ERROR_COMMUNICATION;
			}

			/*
			 *	soap/GetRequest
			 */
			Uri endpoint = getEndpoint();
			IAHttpClient.HttpPost httpPost2 = new IAHttpClient.HttpPost(endpoint.toString());
			mSoapWebSetup = new SoapWEBSETUPDataInfo();
			mSoapAuthentication = new SoapAUTHENTICATIONDataInfo();

			try {
				// The GetRequest reply decides whether the printer supports the service at all,
				// and its authentication part sets the flags that the password step depends on.
				String xml = SoapRequestFactory.createGetRequest(context, endpoint);
				httpPost2.setContentType("application/soap+xml");
				byte[] buffer = xml.getBytes(Xml.Encoding.UTF_8.name());
				httpPost2.setEntity(buffer);
				httpPost2.setContentLength(buffer.length);
				IAHttpClient.HttpResponse response = httpClient.execute(httpPost2);
				if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
					ByteArrayInputStream responseStream = new ByteArrayInputStream(response.getEntity().toByteArray());
					mSoapWebSetup.parseXml(responseStream);

					if (!mSoapWebSetup.getRetVal()){
						EpLog.w(TAG, "Printer not support epson connect");
						return ECStatus.ERROR_CANNOT_ENABLE;
					} else {

						// reset rewinds the ByteArrayInputStream to its start, because the mark
						// defaults to position 0, so the same reply bytes can be parsed a second
						// time as authentication data.
						responseStream.reset();
						mSoapAuthentication.parseXml(responseStream);
						isSupportSha256 = mSoapAuthentication.isSupportSha256();

						isAdminMode = mSoapAuthentication.isAdminMode();
						// macAddress and isRandomPassword are only read in admin mode; otherwise
						// they keep their previous values.
						if (isAdminMode) {
							macAddress = mSoapAuthentication.getMacAddress();
							isRandomPassword = mSoapAuthentication.isRandomPassword();
						}

						// A count of 1 returns EC_REGISTERED with the printer's mail address, and
						// 0 returns ERROR_SERVICE_UNAVAILABLE. Any other value, for example 2,
						// leaves the try block and reaches the ERROR_NONE return at the end.
						int printer_num = mSoapWebSetup.getUnregisteredECPrinter();
						if (1 == printer_num) {
							ecMailAddress = mSoapWebSetup.getPrinterMailAddress();
							return ECStatus.EC_REGISTERED;
						} else if (printer_num == 0) {
							return ECStatus.ERROR_SERVICE_UNAVAILABLE;
						}
					}
				} else if (response.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
					ByteArrayInputStream responseStream = new ByteArrayInputStream(response.getEntity().toByteArray());
					mSoapAuthentication.parseXml(responseStream);
					if (mSoapAuthentication.isSoapFaultError(ECSoapFaultStatus.ERROR_HTTPS_REQUIRED)) {
						return ECStatus.ERROR_HTTPS_REQUIRED;
					}
					return ECStatus.ERROR_CANNOT_ENABLE;
				} else {
					throw new IOException("soapRequest ResponseCode =  " + response.getResponseCode());
				}
			} catch (SSLHandshakeException ex) {
				return ECStatus.ERROR_SSL_VERIFY_FAILURE;
			} catch (IOException ex) {
				ex.printStackTrace();
				return ECStatus.ERROR_COMMUNICATION;
			} catch (XmlPullParserException ex) {
				ex.printStackTrace();
				return ECStatus.ERROR_UNEXPECTED;
			}
		}
		return ECStatus.ERROR_NONE;
	}

	@Override
	protected void onPostExecute(final ECStatus status) {
		getForegroundJob().execute(new Runnable() {
			@Override
			public void run() {
				Activity activity = activityWeakReference.get();
				if (activity != null) {
					// The progress bar is hidden before any listener call, whatever the status.
					ActivityECConfiguration.enableProgressBar(activity, false);
					ecStatus = status;
					// ERROR_NONE and EC_REGISTERED both go to onSuccess, and the listener tells
					// them apart by the status passed in. Every branch here, including failure,
					// calls updateECParamsValue.
					if (ECStatus.ERROR_NONE.equals(status)) {
						updateECParamsValue();
						listener.onSuccess(status);
					}
					else if (ECStatus.EC_REGISTERED.equals(status)) {
						updateECParamsValue();
						listener.onSuccess(status);
					}
					else if (ECStatus.ERROR_HTTPS_REQUIRED.equals(status)) {
						isHttpsRequired = true;
						updateECParamsValue();
						listener.onRetry(ECStatus.ERROR_HTTPS_REQUIRED);
					} else if (ECStatus.ERROR_SSL_VERIFY_FAILURE.equals(status)) {
						updateECParamsValue();
						listener.onRetry(ECStatus.ERROR_SSL_VERIFY_FAILURE);
					} else {
						updateECParamsValue();
						listener.onFailure(status);
					}
				} else {
					EpLog.w(TAG, "activity is null. Maybe activity died");
				}
			}
		});
	}

	@Override
	public void executeJob() {
		// doInBackground and onPostExecute run in order on one background thread; the listener
		// calls are then moved to the foreground executor.
		getBackgroundJob().execute(new Runnable() {
			@Override
			public void run() {
				ECStatus status = doInBackground();
				onPostExecute(status);
			}
		});
	}
}
