/*
 * Removes the printer's registration through the config-service endpoint and reports the outcome
 * to an ECListener. executeJob runs doInBackground on a background job, which sends one WEBDELETE
 * set request with the session ID. It then polls with get requests every five seconds until the
 * delete is no longer in progress or six replies have been read. A 200 reply with a false return
 * value, or a 400 reply without a known fault, gives ERROR_DELETE_REGISTRATION; other codes give
 * ERROR_COMMUNICATION. onPostExecute switches to the foreground job, hides the progress bar and
 * calls the listener; only the two retry statuses copy the task fields into the data model.
 */
package com.epson.PFinder.configservice;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import com.epson.PFinder.ActivityECConfiguration;
import com.epson.PFinder.httpclient.IAHttpClient;
import com.epson.PFinder.utils.EpLog;
import com.epson.PFinder.utils.JavaConcurrent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.SSLHandshakeException;

import org.xmlpull.v1.XmlPullParserException;

public class ECWebDeleteTask extends ECBaseTask implements JavaConcurrent.concurrentJobCallback {
    private static final String TAG = "ECWebDeleteTask";
    /**
     * Trace: six polls with a 5000 ms sleep after each in-progress reply give at most 30 seconds
     * of waiting.
     */
    private static final int MAX_RETRY = 6;
    private static final int CHECK_INTERVAL = 5000;

    /**
     * Must be set before execution, since onPostExecute calls it whenever the Activity is still
     * alive.
     */
    private ECListener listener;

    public void setListener(ECListener listener) {
        this.listener = listener;
    }


    @Override
    protected ECStatus doInBackground(Void... params) {
        // Check Param
        Context context = checkParam();
        if (context == null) {
            // Without a live Activity or a root URI, no request is sent.
            return ECStatus.ERROR_UNEXPECTED;
        }

        Uri endpoint = getEndpoint();

        // Shared by the set call and every poll; content type, body and length are reset before
        // each send.
        IAHttpClient.HttpPost request = new IAHttpClient.HttpPost(endpoint.toString());

        SoapWEBDELETEDataInfo webDeleteDataInfo = new SoapWEBDELETEDataInfo();
        try {
            String soapRequest;
            byte[] requestBytes;
            IAHttpClient.HttpResponse response;

            // REGISTER delete requests to EPSON Connect
            soapRequest = SoapRequestFactory.createSetRequestWEBDELETE(context, endpoint, authSessionId);
            request.setContentType(CONTENT_TYPE_SOAP);
            // The UTF-8 byte count, not the character count, gives the content length.
            requestBytes = soapRequest.getBytes(Xml.Encoding.UTF_8.name());
            request.setEntity(requestBytes);
            request.setContentLength(requestBytes.length);
            response = httpClient.execute(request);

            // A 200 reply must still carry a true return value for the delete to be accepted.
            if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                webDeleteDataInfo.parseXml(new ByteArrayInputStream(response.getEntity().toByteArray()));
                if (!webDeleteDataInfo.getRetVal()) {
                    EpLog.w(TAG, "Failed EC Delete Registration Request");
                    return ECStatus.ERROR_DELETE_REGISTRATION;
                }

            } else if (response.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                webDeleteDataInfo.parseXml(new ByteArrayInputStream(response.getEntity().toByteArray()));
                // The two known faults map to their own statuses so that onPostExecute can turn
                // them into retries or pass them to onFailure.
                if (webDeleteDataInfo.isSoapFaultError(ECSoapFaultStatus.ERROR_HTTPS_REQUIRED)) {
                    // Printer requires HTTPS

                    return ECStatus.ERROR_HTTPS_REQUIRED;

                } else if (webDeleteDataInfo.isSoapFaultError(ECSoapFaultStatus.ERROR_INVALID_AUTH_SESSION_ID)) {
                    // Authentication session ID Error

                    return ECStatus.ERROR_INVALID_AUTH_SESSION_ID;
                }
                // Any other fault in a 400 reply is reported as a failed delete.
                return ECStatus.ERROR_DELETE_REGISTRATION;
            } else {
                // Other HTTP codes are treated as transport failures and end as
                // ERROR_COMMUNICATION.
                throw new IOException("soapRequest ResponseCode =  "+ response.getResponseCode());
            }


            //Confirm delete of registration

            for (int i = 0; ; i++) {
                soapRequest = SoapRequestFactory.createGetRequestWEBDELETE(context, endpoint);
                request.setContentType(CONTENT_TYPE_SOAP);
                requestBytes = soapRequest.getBytes(Xml.Encoding.UTF_8.name());
                request.setEntity(requestBytes);
                request.setContentLength(requestBytes.length);
                response = httpClient.execute(request);

                if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    webDeleteDataInfo.parseXml(new ByteArrayInputStream(response.getEntity().toByteArray()));
                    // Stops as soon as the printer reports that the delete is no longer in
                    // progress, whether it succeeded or not.
                    if (!webDeleteDataInfo.inProgress()) {
                        break;
                    }

                    try {
                        Thread.sleep(CHECK_INTERVAL);
                    } catch (InterruptedException e) {
                        // An interrupt shortens the wait but does not stop polling.
                        e.printStackTrace();
                    }
                    // At i = 5 the sixth reply was still in progress, so the loop gives up and
                    // isSucceeded below decides.
                    if (i >= MAX_RETRY - 1) {
                        break;
                    }

                } else {
                    throw new IOException("soapRequest ResponseCode =  " + response.getResponseCode());
                }
            }


        } catch (SSLHandshakeException e) {
            //Peer SSL authentication failure
            return ECStatus.ERROR_SSL_VERIFY_FAILURE;
        } catch (IOException e) {
            // Covers both network errors and the unexpected response codes thrown above.
            e.printStackTrace();
            return ECStatus.ERROR_COMMUNICATION;
        } catch (XmlPullParserException e) {
            // A reply body that will not parse counts as unexpected.
            e.printStackTrace();
            return ECStatus.ERROR_UNEXPECTED;
        }


        // Checked on the last get reply parsed in the loop.
        if (!webDeleteDataInfo.isSucceeded()) {
            //失敗
            EpLog.w(TAG, "Failed EC Delete Registration");
            return ECStatus.ERROR_DELETE_REGISTRATION;

        }

        return ECStatus.ERROR_NONE;
    }


    @Override
    protected void onPostExecute(final ECStatus status) {
        // Listener and UI work are handed to the foreground job.
        getForegroundJob().execute(new Runnable() {
            @Override
            public void run() {
                // Stored before any branch so that updateECParamsValue copies this status.
                ecStatus = status;

                Activity activity = activityWeakReference.get();
                if (activity != null) {
                    ActivityECConfiguration.enableProgressBar(activity, false);

                    if (ECStatus.ERROR_NONE.equals(status)) {
                        EpLog.d(TAG, "Succeed Delete Registration");
                        // Success does not touch the data model.
                        listener.onSuccess(status);

                    } else if (ECStatus.ERROR_HTTPS_REQUIRED.equals(status)) {
                        //特殊ケース
                        isHttpsRequired = true;
                        // The flag is set before copying so that the data model asks for HTTPS on
                        // the retry.
                        updateECParamsValue();

                        listener.onRetry(ECStatus.ERROR_HTTPS_REQUIRED);

                    } else if (ECStatus.ERROR_SSL_VERIFY_FAILURE.equals(status)) {
                        //特殊ケース
                        updateECParamsValue();

                        listener.onRetry(ECStatus.ERROR_SSL_VERIFY_FAILURE);

                    } else {
                        EpLog.d(TAG, "Failed Delete Registration");
                        // Failures leave the data model unchanged.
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

        // Runs doInBackground and then onPostExecute inside one background runnable; no progress
        // UI is turned on here.
        getBackgroundJob().execute(new Runnable() {
            @Override
            public void run() {
                final ECStatus status = doInBackground();
                onPostExecute(status);
            }
        });
    }
}
