package com.epson.mobilephone.common.license;

import android.content.Context;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Interface of user survey information.
 *
 */
public interface UserSurveyInfo extends Serializable {

    /**
     * Constants which indicate User Survey response status.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NOT_RESPONDED, RESPONDED_OLD_VERSION, RESPONDED_CURRENT_VERSION})
    @interface UserSurveyMode {

    }
    /**
     * Has not answered the survey.
     */
    int NOT_RESPONDED = 0;

    /**
     * Answered an earlier version of the survey terms; the invitation activity shows an update
     * dialog for this case only.
     */
    int RESPONDED_OLD_VERSION = 1;

    /**
     * Answered the current version of the survey terms.
     */
    int RESPONDED_CURRENT_VERSION = 2;


    /**
     * Constants which indicate button.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BUTTON_CANCEL, BUTTON_OK})
    @interface ButtonType {

    }
    /**
     * Stands for the disagree button.
     */
    int BUTTON_CANCEL = 0;

    /**
     * Stands for the agree button.
     */
    int BUTTON_OK = 1;

    /**
     * Get response status.
     *
     * @param context {@link Context}
     * @return Response status.
     */
    @UserSurveyMode
    int getResponseStatus(Context context);

    /**
     * Get user survey invitation text.
     *
     * @param context {@link Context}
     * @return Text.
     */
    String getUserSurveyInvitationText(Context context);

    /**
     * Get button string.
     *
     * @param context {@link Context}
     * @param button  Button type.
     * @return Button string.
     */
    String getButtonString(Context context, @ButtonType int button);

    /**
     * Set user survey agreement.
     *
     * @param context {@link Context}
     * @param isAgreed true if user agreed.
     */
    void setUserSurveyAgreement(Context context, boolean isAgreed);
}
