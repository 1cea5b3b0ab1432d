/*
 * Shows a user survey invitation with agree and disagree buttons, records the choice through the
 * UserSurveyInfo passed in the start intent, and returns RESULT_OK or RESULT_CANCELED. Callers
 * build the intent with getStartIntent or getStartWithDialogIntent. onCreate reads the survey
 * info, the LicenseInfo and the dialog flag from the extras, fills in texts with fallbacks, and
 * may show an update notice. A privacy row opens the privacy document either in a web viewer or in
 * a local viewer. Both buttons, and the back key when it is allowed, end in finishWithStatus.
 */
package com.epson.mobilephone.common.license;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * User Survey invitation Activity.
 */

public class UserSurveyInvitationActivity extends AppCompatActivity implements SimpleMessageDialogFragment.DialogCallback {

    /**
     * Extra keys written by getStartIntent and read back in onCreate.
     */
    private static final String PARAM_USER_SURVEY_INFO = "user_survey_info";
    private static final String PARAM_LICENSE_INFO = "license_info";
    private static final String PARAM_DISPLAY_CHANGE_DIALOG = "display_change_dialog";

    private UserSurveyInfo mUserSurveyInfo;
    private LicenseInfo mLicenseInfo;

    /**
     * True only when the activity was started through getStartWithDialogIntent. This class does
     * not reset it, so the back key stays ignored for the activity's whole life.
     */
    private boolean mDisplayChangeDialog;
    private static final int DIALOG_ID_CHANGE_DIALOG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_survey_invitation);

        // Installs the insets listener so the content is laid out clear of the system bars.
        setScreenMargin();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.GALicense);

        Button disagreeButton = (Button) findViewById(R.id.disagreeButton);
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithStatus(false);
            }
        });

        Button agreeButton = (Button) findViewById(R.id.agreeButton);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithStatus(true);
            }
        });

        ViewGroup privacyStatementViewGroup = (ViewGroup) findViewById(R.id.privacyStatementViewGroup);
        privacyStatementViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPrivacyStatementDisplayActivity();
            }
        });

        TextView analyticsContentTextView = (TextView) findViewById(R.id.analytics_content);

        // Starts false, so with a null intent the back key still finishes with a disagree result.
        mDisplayChangeDialog = false;

        Intent intent = getIntent();
        if (intent != null) {

            mUserSurveyInfo = (UserSurveyInfo) intent.getSerializableExtra(PARAM_USER_SURVEY_INFO);
            mLicenseInfo = (LicenseInfo) intent.getSerializableExtra(PARAM_LICENSE_INFO);

            // The invitation text comes from the survey info when it supplies one. If the info is
            // missing or returns null, the bundled raw user_survey text is used instead.
            String userSurveyInvitationText =
                    mUserSurveyInfo != null ? mUserSurveyInfo.getUserSurveyInvitationText(this)
                            : null;
            if (userSurveyInvitationText == null) {
                userSurveyInvitationText =
                        Util.getStringFromRawResource(getApplicationContext(), R.raw.user_survey);
            }
            analyticsContentTextView.setText(userSurveyInvitationText);
            // Replaces a button label only when the survey info gives a non-null string. Otherwise
            // the layout's label stays.
            changeButtonText(agreeButton, UserSurveyInfo.BUTTON_OK, mUserSurveyInfo, this);
            changeButtonText(disagreeButton, UserSurveyInfo.BUTTON_CANCEL, mUserSurveyInfo, this);

            updateAppNameText(mLicenseInfo);

            mDisplayChangeDialog = intent.getBooleanExtra(PARAM_DISPLAY_CHANGE_DIALOG, false);
            if (mDisplayChangeDialog) {
                // The notice appears only on a first creation, not on re-creation, where the
                // fragment manager restores any dialog already shown. It also requires that the
                // user answered an older version of the survey.
                if ((savedInstanceState == null) && (mUserSurveyInfo != null) && (mUserSurveyInfo.getResponseStatus(this) == UserSurveyInfo.RESPONDED_OLD_VERSION)) {
                    showUpdateDialog();
                }
            }
        }
    }

    /**
     * Listener of dialog.
     *
     * @param dialogId Dialog id.
     */
    @Override
    public void onButtonClicked(int dialogId) {
    }

    private void setScreenMargin() {

        // Applies the system bar insets as margins on the content view. Returning CONSUMED stops
        // the children from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), ((v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.bottomMargin = insets.bottom;
            mlp.rightMargin = insets.right;
            mlp.topMargin = insets.top;
            v.setLayoutParams(mlp);
            return WindowInsetsCompat.CONSUMED;
        }));
    }

    private void startPrivacyStatementDisplayActivity() {
        // Without license info there is no document to open, so the tap does nothing.
        if (mLicenseInfo == null) {
            return;
        }
        // Document type 2: privacy statement.
        String urlSting = mLicenseInfo.getDocumentString(this, 2);
        Uri uri = Uri.parse(urlSting);
        // A string starting with http, which also covers https, goes to the web viewer. Anything
        // else is treated as a local document.
        if (uri.toString().startsWith("http")) {
            // Uri is URL format.
            final Intent startIntent = InfoWebDisplayActivity.getStartIntent(this, mLicenseInfo,
                    2);
            startActivity(startIntent);
        } else {
            final Intent startIntent = InfoDisplayActivity.getStartIntent(this, mLicenseInfo,
                    2);
            startActivity(startIntent);
        }
    }

    private void updateAppNameText(LicenseInfo app) {

        if (app == null) {
            return;
        }

        String appName = app.getApplicationName(this);
        // The app name view keeps its layout text unless the license info returns a name.
        if (appName != null) {
            TextView appNameText = findViewById(R.id.appNameText);
            appNameText.setText(appName);
        }
    }


    /**
     * Show dialog that notify that terms has been updated.
     */
    private void showUpdateDialog() {
        // The message is the update text, a newline, then the survey title string, for example
        // "Update_Message text\nGALicense text".
        String messageString = getString(R.string.Update_Message) + "\n" + getString(R.string.GALicense);

        SimpleMessageDialogFragment dlg = SimpleMessageDialogFragment.newInstance(
                messageString,
                DIALOG_ID_CHANGE_DIALOG);

        // Shown without a tag.
        dlg.show(getSupportFragmentManager(), null);
    }

    /**
     * Change button text.
     */
    private void changeButtonText(Button button, @UserSurveyInfo.ButtonType int buttonType, UserSurveyInfo userSurveyInfo, Context context) {

        // With no survey info, the button keeps its layout label.
        if (userSurveyInfo == null) {
            return;
        }
        String btnText = userSurveyInfo.getButtonString(context, buttonType);
        if (btnText != null) {
            button.setText(btnText);
        }
    }

    /**
     * Save survey Agreement.
     */
    private void finishWithStatus(boolean isAgreed) {
        // The agreement is saved before the result is set. Without survey info, only the result is
        // returned.
        if (mUserSurveyInfo != null) {
            mUserSurveyInfo.setUserSurveyAgreement(this, isAgreed);
        }
        setResult(isAgreed ? RESULT_OK : RESULT_CANCELED);
        finish();
    }


    /**
     * Ignore hardware BACK key when the change dialog is requested.
     */
    @Override
    public void onBackPressed() {
        // While the change dialog is requested, the back key neither finishes the activity nor
        // records a choice.
        if (mDisplayChangeDialog) {
            // Do nothing.
            // Because displayed change dialog now.
        } else {
            finishWithStatus(false);
        }
    }


    /**
     * Get intent to start this activity.
     */
    private static Intent getStartIntent(Context context, UserSurveyInfo userSurveyInfo, LicenseInfo
                licenseInfo , boolean displayChangeDialog) {

        // Private worker behind both public entry points, which differ only in the dialog flag.
        Intent intent = new Intent(context, UserSurveyInvitationActivity.class);
        intent.putExtra(PARAM_USER_SURVEY_INFO, userSurveyInfo);
        intent.putExtra(PARAM_DISPLAY_CHANGE_DIALOG, displayChangeDialog);
        intent.putExtra(PARAM_LICENSE_INFO, licenseInfo);

        return intent;
    }

    /**
     * Get intent to start this activity with the change dialog.
     */
    static Intent getStartWithDialogIntent(Context context, UserSurveyInfo userSurveyInfo, LicenseInfo licenseInfo ) {
        // Package-private variant that makes onCreate consider showing the update notice.
        return getStartIntent(context, userSurveyInfo, licenseInfo, true);
    }

    /**
     * Get intent to start this activity.
     */
    public static Intent getStartIntent(Context context, UserSurveyInfo userSurveyInfo, LicenseInfo licenseInfo) {
        // Public variant that keeps the back key active and never shows the notice.
        return getStartIntent(context, userSurveyInfo, licenseInfo, false);
    }
}
