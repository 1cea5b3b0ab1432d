/*
 * Decides whether the user must agree to the license and privacy documents again, shows the
 * agreement screen when needed, and returns RESULT_OK or RESULT_CANCELED to the caller. onCreate
 * reads the extras, then showLicenseScreenIfNeeded picks a path. If a web API app id is present,
 * the device is online and the stored date differs from today, a worker thread fetches the latest
 * versions and posts MSG_SERVER_CONNECTED to a main-thread handler, which runs the same check
 * again with isConnect set. When the activity is paused, isForeground and isReshow defer screens
 * and dialogs until onResume.
 */
package com.epson.mobilephone.common.license;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;

import com.epson.mobilephone.common.license.webapi.GetLicensesVersion;

import java.util.concurrent.ExecutionException;

public class LicenseTopActivity extends AppCompatActivity implements SimpleMessageDialogFragment.DialogCallback {

    private static final String KEY_LICENSE_INFO = "license_info";
    private static final String KEY_USER_SURVEY_INFO = "user_survey_info";
    private static final String KEY_CONFIGURE_APP_ID = "configure_app_id";
    private static final String KEY_STAGING_SERVER_ID = "staging_server_id";
    private static final String KEY_STAGING_SERVER_PWD = "staging_server_pwd";
    /**
     * Kept by onResume and onPause; while false, showLicenseScreenIfNeeded sets isReshow instead
     * of showing a dialog.
     */
    private boolean isForeground = true;
    private boolean isReshow = false;
    private static final String DIALOG_ID = "dialog";
    private static final int DIALOG_ID_NEW_LICENSE = 1;
    private static final int DIALOG_ID_DISAGREE = 2;
    private static final int DIALOG_ID_OFF_LINE = 3;

    private LicenseInfo mLicenseInfo;
    private UserSurveyInfo mUserSurveyInfo;
    /**
     * Holds the server versions, or (1, 1) after a failed or offline first check, or null when
     * offline after a day change; onAgree records agreement only when it is non-null. Without the
     * web API it is never assigned, so agreement is never recorded there.
     */
    private LicenseInfo.LicensesVersion mLicensesVersion;
    private String mApp;
    private String mId;
    private String mPassword;
    /**
     * True only for a non-null, non-empty app id; when false, the server check and date saving are
     * skipped and the license view is always shown.
     */
    private boolean mIsAvailableWebApi;

    /**
     * Written on the worker thread and read on the main thread, hence volatile; it is never reset,
     * so later checks in this instance reuse mLicensesVersion instead of reconnecting.
     */
    private volatile boolean isConnect = false;
    private Context context;
    private Handler handler;
    private static final int MSG_SERVER_CONNECTED = 10000;
    /**
     * Minimum time for fetch plus wait, so the loading screen does not flash; for example a 120 ms
     * fetch is followed by a 380 ms sleep.
     */
    private static final int WAIT_TIME = 500;  //ミリ秒(500 = 0.5秒)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenMargin();

        // Fails when there is no intent or no LicenseInfo extra, and the caller then gets
        // RESULT_CANCELED.
        if (!initField(getIntent())) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        this.context = this;
        // Bound to the main looper so that the worker thread's message runs the check on the UI
        // thread, where setContentView and dialogs are allowed.
        this.handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 子スレッドでの制御から呼ばれる
                if (msg.what == MSG_SERVER_CONNECTED) {
                    // ライセンス画面の表示判定
                    showLicenseScreenIfNeeded(context, mLicenseInfo, mUserSurveyInfo);
                }
            }
        };

        // Only a fresh launch starts the check here; after recreation, onResume reruns it only if
        // isReshow was set.
        if (savedInstanceState == null) {
            showLicenseScreenIfNeeded(context, mLicenseInfo, mUserSurveyInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // 画面表示可能になった時に再度画面表示まで実行する
        if (this.isReshow) {
            showLicenseScreenIfNeeded(context, mLicenseInfo, mUserSurveyInfo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    private boolean initField(Intent intent) {
        if (intent == null) {
            return false;
        }

        mLicenseInfo = (LicenseInfo) intent.getSerializableExtra(KEY_LICENSE_INFO);
        if (mLicenseInfo == null) {
            return false;
        }

        mUserSurveyInfo = (UserSurveyInfo) intent.getSerializableExtra(KEY_USER_SURVEY_INFO);

        mApp = (String) intent.getSerializableExtra(KEY_CONFIGURE_APP_ID);
        // A null or empty app id turns off every web API path in this activity.
        mIsAvailableWebApi = (mApp != null) && !mApp.isEmpty();
        mId = (String) intent.getSerializableExtra(KEY_STAGING_SERVER_ID);
        mPassword = (String) intent.getSerializableExtra(KEY_STAGING_SERVER_PWD);

        return true;
    }

    /**
     * 画面に使用していないレイアウトコンテナが含まれているためマージンの設定をする。
     * このコンテナがないとEdge to Edge関係で警告が発生する
     */
    private void setScreenMargin() {
        View mainView = findViewById(android.R.id.content);
        // Applies the system bar insets as margins on the content view and returns CONSUMED so
        // they are not applied again further down.
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.bottomMargin = insets.bottom;
            mlp.rightMargin = insets.right;
            mlp.topMargin = insets.top;
            v.setLayoutParams(mlp);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    private void showLicenseScreenIfNeeded(Context context, LicenseInfo licenseInfo, UserSurveyInfo userSurveyInfo) {
        int state;
        // In the switch below, 0 lists both documents as changed, 1 the EULA only, 2 the privacy
        // statement only, and 3 means agreed; -1 gets its own handling first, and any other value
        // falls to default.
        state = licenseInfo.getLicenseAgreement(context);

        // With no web API, neither the date nor the server is consulted, so the license screen is
        // shown on every launch.
        if (!mIsAvailableWebApi) {
            // https化未対応アプリはライセンス画面をそのまま表示する
            setLicenseView();
            return;
        }

        // Offline: a -1 state gets versions (1, 1) and the license screen; a changed date gets the
        // screen plus a notice that updates could not be fetched; otherwise today's earlier check
        // counts as agreement.
        if (!Util.isDeviceOnline(context)) {
            // オフライン
            if (state == -1) {
                // 表示データと同意バージョンを現時点のものにする
                mLicensesVersion = new LicenseInfo.LicensesVersion(1, 1);
                licenseInfo.setLatestLicencesVersion(context, 1, 1);
                setLicenseView();
                return;
            }
            if (isDateChanged(context)) {
                // ダイアログ表示: 更新情報の取得ができません
                mLicensesVersion = null;
                // Leaving mLicensesVersion null here means an agree tap saves the date but does
                // not record agreement.
                if (isForeground) {
                    setLicenseView();
                    OffLineOneButtonDialogFragment.show(this, OffLineOneButtonDialogFragment.DIALOG_TAG_UNABLE_GET_UPDATE_INFO);
                    isReshow = false;
                } else {
                    isReshow = true;
                }
                return;
            }
            // 同日中に確認済みのため同意済みとする
            state = 3;
        } else if (mIsAvailableWebApi && isDateChanged(context)) {
            // The first pass only starts the fetch and returns; the handler calls back with
            // isConnect true and reaches the branches below.
            if (!isConnect) {
                // サーバに接続する必要がある時
                getLatestLicenseVersion();
                return;
            }
            // サーバに接続完了済み
            if (mLicensesVersion != null) {
                licenseInfo.setLatestLicencesVersion(context, mLicensesVersion.privacyVersion, mLicensesVersion.eulaVersion);
                // Re-reads the state so it reflects the versions just stored.
                state = licenseInfo.getLicenseAgreement(context);
            } else if (state == -1) {
                // 最新バージョン取得に失敗
                // 表示データと同意バージョンを現時点のものにする
                mLicensesVersion = new LicenseInfo.LicensesVersion(1, 1);
                // The fetch failed and there is no usable state: versions fall back to (1, 1),
                // state stays -1, and the default case shows the license screen.
                licenseInfo.setLatestLicencesVersion(context, 1, 1);
            } else {
                // The fetch failed but an earlier state exists, so it is treated as agreed.
                state = 3;
            }
        } else {
            // 同日中に確認済みのため同意済みとする
            state = 3;
        }

        String translated;
        switch (state) {
            case 0:
                // Builds a bullet list of the changed documents, appended below Update_Message.
                translated = "・" + this.getString(R.string.EULA_Title) + "\n・" + this.getString(R.string.Privacy_Statement_Title);
                break;
            case 1:
                translated = "・" + this.getString(R.string.EULA_Title);
                break;
            case 2:
                translated = "・" + this.getString(R.string.Privacy_Statement_Title);
                break;
            case 3:
                // 画面を消して起動元に戻る
                saveCurrentDate(this);
                setResult(RESULT_OK);
                // The survey invitation opens only when survey info exists and its response status
                // is below 2; startUserSurveyInvitationActivity checks the same conditions again.
                if (userSurveyInfo != null && userSurveyInfo.getResponseStatus(context) < 2) {
                    // 未回答の場合はユーザーアンケート招待を開く
                    startUserSurveyInvitationActivity();
                } else {
                    finish();
                }
                return;
            default:
                setLicenseView();
                return;
        }

        // 文面変更Dialog出す(アップデイト要求)
        String msg = getString(R.string.Update_Message);
        msg += "\n";
        msg += translated;

        // Id 1 is ignored by onButtonClicked, so closing this dialog leaves the user on the
        // license screen to agree or disagree.
        DialogFragment notify = SimpleMessageDialogFragment.newInstance(msg, DIALOG_ID_NEW_LICENSE);
        // While paused nothing is shown; onResume reruns the whole check rather than showing this
        // dialog later.
        if (isForeground) {
            this.isReshow = false;
            setLicenseView();
            notify.show(getSupportFragmentManager(), DIALOG_ID);
        } else {
            this.isReshow = true;
        }
    }

    private void setLicenseView() {
        // ライセンス画面の表示
        setContentView(R.layout.activity_license_top);

        // ライセンスボタン
        ViewGroup vg = (ViewGroup) findViewById(R.id.licenseViewGroup);
        // Without a staging id, the document string decides the screen: an http prefix opens the
        // web display, anything else the local display; with an id, the web display is always used
        // with the id and password. Type 1 is the license and 2 the privacy statement.
        vg.setOnClickListener(view -> {
            if (mLicenseInfo != null) {
                if (mId == null) {
                    Uri uri = Uri.parse(mLicenseInfo.getDocumentString(this, 1));
                    // URLかアプリの所持情報か判断。
                    if (uri.toString().startsWith("http")) {
                        startActivity(InfoWebDisplayActivity.getStartIntent(this, mLicenseInfo, 1));
                    } else {
                        startDocumentDisplayActivity(1);
                    }
                } else {
                    startActivity(InfoWebDisplayActivity.getStartIntent(this, mLicenseInfo, 1, mId, mPassword));
                }
            }
        });
        // プライバシーステイトメントボタン
        vg = (ViewGroup) findViewById(R.id.privacyStatementViewGroup);
        vg.setOnClickListener(view -> {
            if (mLicenseInfo != null) {
                if (mId == null) {
                    Uri uri = Uri.parse(mLicenseInfo.getDocumentString(this, 2));
                    // URLかアプリの所持情報か判断。
                    if (uri.toString().startsWith("http")) {
                        startActivity(InfoWebDisplayActivity.getStartIntent(this, mLicenseInfo, 2));
                    } else {
                        startDocumentDisplayActivity(2);
                    }
                } else {
                    startActivity(InfoWebDisplayActivity.getStartIntent(this, mLicenseInfo, 2, mId, mPassword));
                }
            }
        });
        // 同意ボタン
        Button button = (Button) findViewById(R.id.agreeButton);
        button.setOnClickListener(view -> onAgree());
        // 未同意ボタン
        button = (Button) findViewById(R.id.disagreeButton);
        button.setOnClickListener(view -> onDisagree());
        // App Name
        TextView appNameText = (TextView) findViewById(R.id.appNameText);
        appNameText.setText(mLicenseInfo.getApplicationName(this));
    }

    private void onAgree() {
        if (mLicenseInfo == null) {
            finish();
            return;
        }
        // Saves today only with the web API and a changed date, so later launches today take the
        // already-agreed path.
        saveCurrentDate(this);
        // 同意確認用をセット
        if (mLicensesVersion != null) {
            // Skipped when mLicensesVersion is null, which leaves the stored agreement as it was.
            mLicenseInfo.setLicenceAgreement(this);
        }
        setResult(RESULT_OK);
        startUserSurveyInvitationActivity();
    }

    /**
     * Finishes at once when either info object is missing or the survey status is 2 or more;
     * otherwise the launcher's callback finishes later.
     */
    private void startUserSurveyInvitationActivity() {
        if (mLicenseInfo == null) {
            finish();
            return;
        }

        if (mUserSurveyInfo == null) {
            finish();
            return;
        }

        if (mUserSurveyInfo.getResponseStatus(this) >= 2) {
            finish();
            return;
        }
        Intent intent = UserSurveyInvitationActivity.getStartWithDialogIntent(this, mUserSurveyInfo, mLicenseInfo);
        activityResultLauncher.launch(intent);
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as
     * registerForActivityResult requires; it returns RESULT_OK whatever result the survey screen
     * gives.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // UserSurveyInvitationActivityから戻ったらresultはRESULT_OKで戻す
                setResult(RESULT_OK);
                finish();
            }
    );

    /**
     * 戻るボタンを無効化。
     */
    @Override
    public void onBackPressed() {
        // 戻る無効
    }

    private void onDisagree() {
        // Only asks for confirmation; the refusal takes effect in onButtonClicked.
        DialogFragment notify = SimpleMessageDialogFragment.newInstance(getString(R.string.Disagree_License_Button_Message), DIALOG_ID_DISAGREE);
        notify.show(getSupportFragmentManager(), DIALOG_ID);
    }

    private void startDocumentDisplayActivity(int licenseType) {
        if (mLicenseInfo == null) {
            return;
        }
        startActivity(InfoDisplayActivity.getStartIntent(this, mLicenseInfo, licenseType));
    }

    /**
     * 同意/未同意ダイアログのコールバック
     *
     * @param dialogId 押されたダイアログのID
     */
    @Override
    public void onButtonClicked(int dialogId) {
        // A confirmed disagreement stores versions (0, 0) before recording the agreement state,
        // then returns RESULT_CANCELED; id 1 and any other id do nothing.
        switch (dialogId) {
            case DIALOG_ID_DISAGREE:
                // 端末保存データ未同意に更新
                mLicenseInfo.setLatestLicencesVersion(this, 0, 0);
                mLicenseInfo.setLicenceAgreement(this);
                // 不同意選択
                setResult(RESULT_CANCELED);
                finish();
                return;
            case DIALOG_ID_NEW_LICENSE:
            default:
                break;
        }
    }

    /**
     * サーバから最新バージョンを取得する
     */
    private void getLatestLicenseVersion() {
        // The loading layout is set only on API 27 and above; on older versions the current
        // content stays during the fetch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // ローディング画面の表示
            setContentView(R.layout.layout_loading_dialog);
        }
        new Thread(() -> {
            long troubleStartTime = System.currentTimeMillis();
            // ライセンスバージョン取得
            mLicensesVersion = getLatestLicensesVersion(context);
            // 接続完了,接続エラー問わず待機時間を自動調整
            long waitTime = WAIT_TIME - (System.currentTimeMillis() - troubleStartTime);
            if (waitTime > 0) {
                try {
                    // An interrupt only cuts the wait short; the result is still delivered.
                    Thread.sleep(waitTime);
                } catch (InterruptedException ignored) {
                    // ignore
                }
            }
            // 接続完了
            isConnect = true;
            // isConnect is set before the message is sent so that the rerun takes the connected
            // branch.
            handler.sendEmptyMessage(MSG_SERVER_CONNECTED);
        }).start();
    }

    private LicenseInfo.LicensesVersion getLatestLicensesVersion(Context context) {
        LicenseInfo.LicensesVersion licensesVersion = null;
        try {
            // 最新版を取得する
            GetLicensesVersion licensesVersionWebApi = new GetLicensesVersion(context, mApp, mId, mPassword);
            // get() blocks until the request ends, so this must run off the main thread; every
            // caught failure yields null, which the caller treats as a failed fetch.
            licensesVersion = licensesVersionWebApi.execute().get();
        } catch (RuntimeException | ExecutionException | InterruptedException ignored) {
            // ネットワークエラー用
        }
        return licensesVersion;
    }

    private void saveCurrentDate(Context context) {
        // Writes only when the stored value differs, so repeated calls on one day write once.
        if (mIsAvailableWebApi && isDateChanged(context)) {
            int currentDate = Util.getNumericCurrentDate();
            SharedPreferencesHelper.saveNumericCurrentDate(context, currentDate);
        }
    }

    private boolean isDateChanged(Context context) {
        int currentDate = Util.getNumericCurrentDate();
        int savedCurrentDate = SharedPreferencesHelper.loadNumericCurrentDate(context);
        // Any inequality counts as changed, not only a later day, so a rolled-back clock also
        // triggers a new check.
        return savedCurrentDate != currentDate;
    }

    public static Intent getStartIntent(Context context, LicenseInfo licenseInfo, UserSurveyInfo userSurveyInfo) {
        // Passes a null app id, which turns off the web API, and null staging credentials.
        return getStartIntent(context, licenseInfo, userSurveyInfo, null);
    }

    public static Intent getStartIntent(Context context, LicenseInfo licenseInfo, UserSurveyInfo userSurveyInfo, String appName) {
        return getStartIntent(context, licenseInfo, userSurveyInfo, appName, null, null);
    }

    /**
     * A non-null id makes both document buttons use the web display with id and pwd.
     */
    public static Intent getStartIntent(Context context, LicenseInfo licenseInfo, UserSurveyInfo userSurveyInfo, String appName, String id, String pwd) {
        Intent intent = new Intent(context, LicenseTopActivity.class);
        intent.putExtra(KEY_LICENSE_INFO, licenseInfo);
        intent.putExtra(KEY_USER_SURVEY_INFO, userSurveyInfo);
        intent.putExtra(KEY_CONFIGURE_APP_ID, appName);
        intent.putExtra(KEY_STAGING_SERVER_ID, id);
        intent.putExtra(KEY_STAGING_SERVER_PWD, pwd);
        return intent;
    }
}
