/*
 * Shared base for the config-service tasks. Subclasses receive the Activity, root URI, HTTPS and
 * SSL flags and session ID through the setters, then build SOAP requests against getEndpoint and
 * run them on the JavaConcurrent jobs. checkParam guards the background step and getLang supplies
 * the request language. updateECParamsValue copies the task's fields, including the final status,
 * into the ECTaskDataModel instance so that later screens and tasks can read them. The setters
 * must run before the task executes, because the background work reads these fields directly.
 */
package com.epson.PFinder.configservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.epson.PFinder.ECTaskDataModel;
import com.epson.PFinder.httpclient.IAHttpClient;
import com.epson.PFinder.utils.EpLog;
import com.epson.PFinder.utils.JavaConcurrent;

import java.lang.ref.WeakReference;
import java.util.Locale;

public abstract class ECBaseTask extends JavaConcurrent<Void, Void, ECStatus> {
    static final String CONTENT_TYPE_SOAP = "application/soap+xml";
    static final String FROM_LINE = "_line";

    static final String EC_BASE = "www.epsonconnect.com";
    static final String STAGING_BASE = "staging-host.example";
    static final String BASE_URI_CONFIG_SERVICE = "Epson_WS_Config";

    public enum ECState {
        ECAvailable,
        ECAuthentication,
        ECConfiguration,
        ECDeletion
    }

    /**
     * Static, so one value is shared by every task instance and read through
     * getLineRegistrationFlagMode; it starts false.
     */
    private static boolean lineRegistrationFlagMode= false;

    //Activity Context
    WeakReference<Activity> activityWeakReference = null;

    // Task Param Value
    Uri rootUri = null;
    /**
     * Filled in by a subclass from the service's reply and passed to the data model by
     * updateECParamsValue.
     */
    Uri registrationUri = null;
    protected ECTaskDataModel mECTaskDataModel = ECTaskDataModel.getInstance();
    boolean isAdminMode = false;
    boolean isRandomPassword = false;
    String ecMailAddress = null;
    String macAddress = null;
    boolean isHttpsRequired = false;
    boolean isSslVerifyFailure = false;
    boolean isSupportSha256 = false;
    /**
     * Empty until setAuthSessionId is called; the subclasses pass it as is into their set
     * requests.
     */
    String authSessionId = "";

    //I/O
    ECStatus ecStatus = null;
    /**
     * setSslVerifyFailure replaces this client, so that setter must run before the task executes
     * for the new client to be used.
     */
    IAHttpClient httpClient = new IAHttpClient();


    private static final String TAG = "ECBaseTask";


    public void setContext(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    public void setRootUri(Uri uri) {
        rootUri = uri;
    }

    public void setHttpsRequired(boolean isHttpsRequired) {
        this.isHttpsRequired = isHttpsRequired;
    }

    public void setSslVerifyFailure(boolean isSslVerifyFailure) {
        // Builds a fresh client with the flag instead of changing the old one, and keeps the flag
        // so updateECParamsValue can pass it on.
        this.httpClient = new IAHttpClient(isSslVerifyFailure);
        this.isSslVerifyFailure = isSslVerifyFailure;
    }

    public void setSupportSha256(boolean isSupportSha256) {
        this.isSupportSha256 = isSupportSha256;
    }

    public void setAuthSessionId(String authSessionId) {
        this.authSessionId = authSessionId;
    }


    /**
     * Returns null when the Activity has been garbage-collected or no root URI was set, and
     * callers turn null into ERROR_UNEXPECTED. setContext must have been called first.
     */
    Context checkParam() {
        //Activity context
        Context context = activityWeakReference.get();
        if (context == null) {
            return null;
        }
        if (rootUri == null) {
            return null;
        }
        return context;
    }


    /**
     * Config service endpoint below the root URI
     */
    Uri getEndpoint() {
        return Uri.withAppendedPath(rootUri, BASE_URI_CONFIG_SERVICE);
    }


    /**
     * Open Web Page
     */
    void openWebPage(Activity activity, Uri uri) {
        EpLog.d(TAG, "Open WebConfig uri = " + uri.toString());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }


    /**
     * get language
     *
     * @return String in the form language-country, "en-US" if not 5 characters long
     */
    String getLang() {


        // Builds language-country from the default locale, e.g. en and US give "en-US".
        String lang = String.format("%s-%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        // Anything other than five characters falls back. An empty country gives "en-" (3
        // characters), and a three-letter language such as "fil" with country "PH" gives six.
        if (lang == null || lang.length() != 5) {
            lang = "en-US";
        }
        EpLog.d(TAG, "getLang: " + lang);
        return lang;
    }


    /**
     *  For EPSON Connect of LINE Service
     *  LINE flag setting method
     * @param flag
     */
    public static void setLineRegistrationFlagMode(boolean flag) {
        lineRegistrationFlagMode = flag;
    }

    /**
     * For EPSON Connect of LINE Service
     * Get LINE flag
     */
    public static boolean getLineRegistrationFlagMode() {

        return lineRegistrationFlagMode;

    }

    /**
     * For EPSON Connect of LINE Service
     * LINE service application support settings
     */
    public static boolean isLineSpec() {
        /** LINE of Epson Connect services only Japan,
         * Taiwan and Thailand */
        Locale locale = Locale.getDefault();
        String localeField1 = locale.getLanguage();
        String localeField2 = locale.getCountry();
        // True only for the default locales ja-JP, zh-TW and th-TH; both language and country must
        // match.
        return (localeField1.equals("ja") && localeField2.equals("JP"))
                || (localeField1.equals("zh") && localeField2.equals("TW"))
                || (localeField1.equals("th") && localeField2.equals("TH"));
    }


    /**
     * Copies every task field plus ecStatus into the data model. Subclasses set ecStatus and any
     * changed flag before calling it, so the model reflects the final outcome. Nothing happens
     * when getInstance gave null.
     */
    protected void updateECParamsValue() {
        if (mECTaskDataModel != null) {
            mECTaskDataModel.setRootUri(rootUri);
            mECTaskDataModel.setRegistrationUri(registrationUri);
            mECTaskDataModel.setAdminMode(isAdminMode);
            mECTaskDataModel.setRandomPassword(isRandomPassword);
            mECTaskDataModel.setMacAddress(macAddress);
            mECTaskDataModel.setEcMailAddress(ecMailAddress);
            mECTaskDataModel.setHttpsRequired(isHttpsRequired);
            mECTaskDataModel.setSslVerifyFailure(isSslVerifyFailure);
            mECTaskDataModel.setSupportSha256(isSupportSha256);
            mECTaskDataModel.setAuthSessionId(authSessionId);
            mECTaskDataModel.setEcStatus(ecStatus);
        }
    }
}
