/*
 * Turns on the printer's web setup through the config-service endpoint and reports the outcome to
 * an ECListener. executeJob shows the progress UI on the calling thread, then runs doInBackground
 * on a background job. That method sends one WEBSETUP set request carrying the device language and
 * session ID, then polls the setup state with get requests until it stops being in progress or the
 * retry limit is reached. onPostExecute moves to the foreground job, hides the progress UI and
 * stores the status. For success and the two retryable statuses it copies the task fields into the
 * data model before calling the listener.
 */
package com.epson.PFinder.configservice;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Xml;
import android.view.View;

import com.epson.PFinder.ActivityECConfiguration;
import com.epson.PFinder.R;
import com.epson.PFinder.httpclient.IAHttpClient;
import com.epson.PFinder.utils.EpLog;
import com.epson.PFinder.utils.JavaConcurrent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.SSLHandshakeException;

import org.xmlpull.v1.XmlPullParserException;

public class ECConfigurationTask extends ECBaseTask implements JavaConcurrent.concurrentJobCallback {
    private static final String TAG = "ECConfigurationTask";
    /**
     * Caps polling at six get requests; with CHECK_INTERVAL at 5000 ms that is up to 30 seconds of
     * sleeping.
     */
    private static final int MAX_RETRY = 6;
    private static final int CHECK_INTERVAL = 5000;

    /**
     * Must be set before execution, since onPostExecute calls it for every outcome while the
     * Activity is alive.
     */
    private ECListener listener;

    public void setListener(ECListener listener) {
        this.listener = listener;
    }


    @Override
    protected void onPreExecute() {
        // Runs on the thread that called executeJob, before any background work is queued.
        ActivityECConfiguration.enableProgressBar(activityWeakReference.get(), true);
        enableProgressText(true);
    }


    /**
     *  Display "Please wait a moment Message"
     * @param enable  true:display  false:hide
     */
    void enableProgressText(boolean enable) {
        // Looks up the status view only while the Activity is still referenced; a missing Activity
        // or view just logs a warning.
        Activity activity = activityWeakReference.get();
        if (activity != null ) {
            View status = activity.findViewById(R.id.status);
            if (status != null) {
                EpLog.d(TAG, "enableProgressText called");
                status.setVisibility((enable) ? View.VISIBLE : View.INVISIBLE);
                return;
            }
        }
        EpLog.w(TAG, "enableProgressText Failed");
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

        // One request object is reused for the set call and every poll; its content type, body and
        // length are reset before each send.
        IAHttpClient.HttpPost request = new IAHttpClient.HttpPost(endpoint.toString());
        SoapWEBSETUPDataInfo webSetupDataInfo = new SoapWEBSETUPDataInfo();
        try {
            String soapRequest;
            byte[] requestBytes;
            IAHttpClient.HttpResponse response;

            // Send the WEBSETUP set request with the language of this device
            soapRequest = SoapRequestFactory.createSetRequestWEBSETUP(context, endpoint, getLang(), authSessionId);
            request.setContentType(CONTENT_TYPE_SOAP);
            // The content length comes from the UTF-8 byte count rather than the string length, so
            // non-ASCII text is sized correctly.
            requestBytes = soapRequest.getBytes(Xml.Encoding.UTF_8.name());
            request.setEntity(requestBytes);
            request.setContentLength(requestBytes.length);
            response = httpClient.execute(request);
            // A 200 reply with a false return value means the printer refused. A 400 reply carries
            // a SOAP fault that may map to a retryable status. Any other code is thrown as
            // IOException and ends as ERROR_COMMUNICATION.
            if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                webSetupDataInfo.parseXml(new ByteArrayInputStream(response.getEntity().toByteArray()));
                if (!webSetupDataInfo.getRetVal()) {
                    EpLog.w(TAG, "Failed enable EC 1");
                    return ECStatus.ERROR_CANNOT_ENABLE;
                }
            } else if (response.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                webSetupDataInfo.parseXml(new ByteArrayInputStream(response.getEntity().toByteArray()));
                if (webSetupDataInfo.isSoapFaultError(ECSoapFaultStatus.ERROR_HTTPS_REQUIRED)) {
                    // Printer requires HTTPS

                    return ECStatus.ERROR_HTTPS_REQUIRED;

                } else if (webSetupDataInfo.isSoapFaultError(ECSoapFaultStatus.ERROR_INVALID_AUTH_SESSION_ID)) {
                    // Authentication session  ID  error

                    return ECStatus.ERROR_INVALID_AUTH_SESSION_ID;
                }
                // A 400 reply without either of the two known faults is treated as a plain
                // refusal.
                return ECStatus.ERROR_CANNOT_ENABLE;
            } else {
                throw new IOException("soapRequest ResponseCode =  " + response.getResponseCode());
            }


            // Poll the setup state until it is no longer in progress
            for (int i = 0; ; i++) {
                soapRequest = SoapRequestFactory.createGetRequestWEBSETUP(context, endpoint);
                request.setContentType(CONTENT_TYPE_SOAP);
                requestBytes = soapRequest.getBytes(Xml.Encoding.UTF_8.name());
                request.setEntity(requestBytes);
                request.setContentLength(requestBytes.length);
                response = httpClient.execute(request);
                if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    webSetupDataInfo.parseXml(new ByteArrayInputStream(response.getEntity().toByteArray()));
                    if (!webSetupDataInfo.inProgress()) {
                        break;
                    }

                    try {
                        Thread.sleep(CHECK_INTERVAL);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the wait short, and polling goes on.
                        e.printStackTrace();
                    }
                    if (i >= MAX_RETRY - 1) {
                        break;
                    }
                } else {
                    throw new IOException("soapRequest ResponseCode =  " + response.getResponseCode());
                }
            }
        } catch (SSLHandshakeException e) {
            // Cannot verify  the peer certificate   in case
            return ECStatus.ERROR_SSL_VERIFY_FAILURE;
        } catch (IOException e) {
            // Also reached for the non-200 codes thrown inside the try.
            e.printStackTrace();
            return ECStatus.ERROR_COMMUNICATION;
        } catch (XmlPullParserException e) {
            // A reply body that will not parse counts as unexpected rather than as a communication
            // error.
            e.printStackTrace();
            return ECStatus.ERROR_UNEXPECTED;
        }


        // Judged from the last get reply parsed in the loop.
        if (!webSetupDataInfo.isSucceeded()) {
            EpLog.w(TAG, "Failed enable EC 2");
            return ECStatus.ERROR_CANNOT_ENABLE;
        }


        // Kept in the task so that updateECParamsValue passes it to the data model on success.
        registrationUri = webSetupDataInfo.getRegistrationUri();

        return ECStatus.ERROR_NONE;
    }


    @Override
    protected void onPostExecute(final ECStatus status) {
        // Listener and UI calls run on the foreground job, while doInBackground ran on a
        // background one.
        getForegroundJob().execute(new Runnable() {
            @Override
            public void run() {
                // Set first so that every updateECParamsValue call below copies this status.
                ecStatus = status;

                ActivityECConfiguration.enableProgressBar(activityWeakReference.get(), false);
                enableProgressText(false);
                Activity activity = activityWeakReference.get();
                if (activity != null ) {
                    if (ECStatus.ERROR_NONE.equals(status)) {
                        updateECParamsValue();
                        listener.onSuccess(status);

                    } else if ( ECStatus.ERROR_HTTPS_REQUIRED.equals(status)) {

                        // Set before copying so that the data model asks for HTTPS on the retry.
                        isHttpsRequired = true;
                        updateECParamsValue();

                        listener.onRetry(ECStatus.ERROR_HTTPS_REQUIRED);


                    }
                    else if (ECStatus.ERROR_SSL_VERIFY_FAILURE.equals(status)) {
                        // Copies the existing flags unchanged; the listener decides how to retry.
                        updateECParamsValue();
                        listener.onRetry(ECStatus.ERROR_SSL_VERIFY_FAILURE);

                    } else {
                        // Other failures leave the data model as it was.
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

        // Called directly, so the progress UI appears before the background job is queued.
        onPreExecute();

        getBackgroundJob().execute(new Runnable() {
            @Override
            public void run() {
                final ECStatus status = doInBackground();

                onPostExecute(status);

            }
        });

    }
}
