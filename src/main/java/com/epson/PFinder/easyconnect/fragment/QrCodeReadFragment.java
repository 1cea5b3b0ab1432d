/*
 * Scans a Wi-Fi setup code with the camera, or takes it typed in by hand, and passes what it
 * decodes to the hosting flow. onCreateView asks mPermissionHandler to check the CAMERA
 * permission, and permissionReady then binds the views and registers the surface callback.
 * surfaceCreated opens the camera, sets rotation, view size, zoom and preview display, then posts
 * MESSAGE_ID_CAMERA_PREVIEW so startCamera turns scanning on. Frames reach previewCallback through
 * one of two loops on mCameraHandler: continuous-picture focus events or a 3000 ms timed
 * autofocus. The shared mCamera is checked by every helper and set to null on any camera error.
 * qrScanFinish bundles five strings and reports STATE_NEXT.
 */
package com.epson.PFinder.easyconnect.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.epson.PFinder.R;
import com.epson.PFinder.easyconnect.EasyConnect;
import com.epson.PFinder.easyconnect.EasyConnect.EasyConnectDefine;
import com.epson.PFinder.easyconnect.data.MD5_Hash;
import com.epson.PFinder.easyconnect.permission.ActivityRequestPermission;
import com.epson.PFinder.easyconnect.view.DummyView;
import com.epson.PFinder.utils.StartActivityForResult;
import com.epson.PFinder.utils.Utils;
import com.epson.mobilephone.common.EpLog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

/**
 * Also receives the results of screens started through activityLauncher, via
 * onActivityResultLauncher, to continue the permission flow.
 */
public class QrCodeReadFragment extends PermissionFragment implements StartActivityForResult.ActivityResultCallback<ActivityResult>{

    private String LOGTAG = "Log_" + getClass().getSimpleName();

    private FrameLayout mCameraViewLayout;
    private RelativeLayout mCameraLayout;
    private SurfaceView mCameraView;
    /**
     * The one camera instance all helpers share; cameraReleae, camerError and a failing
     * cameraGetParameters set it to null, which is why each helper tests it before use.
     */
    private Camera mCamera;
    /**
     * True only between a successful Camera.open and cameraReleae; previewCallback drops frames
     * while it is false.
     */
    private boolean isCameraOpen;
    private DummyView mCameraDummyView;
    private RelativeLayout mZoomLayout;
    private SeekBar mZoomSeekBar;
    private TextView mZoomTextView;
    private CheckBox mMacroCheckbox;
    private Button mDirectInputButton;
    private AlertDialog mAlertDialog;
    private EditText mQrCodeEditText;

    /**
     * -1 means no zoom chosen yet, and setZoom then picks maxZoom/2; saved under KEY_CURRENT_ZOON
     * in onSaveInstanceState and restored in onCreateView.
     */
    private int mCurrentZoom;
    /**
     * Preview rotation from setDisplayOrientation; 90 or 270 makes setSurfaceViewSize swap width
     * and height.
     */
    private int mCameraViewDegrees;
    /**
     * Stays 0 until setSurfaceViewSize has run; a non-zero value makes later calls return early,
     * so the centering margins are added only once per created view (onCreateView resets both to
     * 0).
     */
    private int mCameraViewW;
    private int mCameraViewH;
    /**
     * Zoom ratios indexed by zoom index, in hundredths (for example 150 for x1.50); setZoomIndex
     * reads it with the current index.
     */
    private List<Integer> mZoomRatios;
    private boolean mMacroMode;
    /**
     * First entry of the supported focus modes, applied again when macro mode is switched off.
     */
    private String mDefaultFocusMode;
    /**
     * Set when the user submits a code by hand, so qrScanFinish accepts the result even when
     * camera scanning is off.
     */
    private boolean mQrScanInput;
    /**
     * Flipped by startCamera and surfaceDestroyed; qrScanFinish drops any result while both this
     * and mQrScanInput are false.
     */
    private boolean mQrScanExecute;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Index into the camera's supported preview sizes, chosen in setSurfaceViewSize and applied
     * again in surfaceChanged.
     */
    private int mSupportedPreviewSizesIndex;

    // QRコード値
    private String mQrCode12;
    /**
     * These four fields are filled by qrScanFinish, with null turned into "", just before the
     * bundle is built.
     */
    private String mWifiSsid_type1;
    private String mPassword_type1;

    private String mWifiSsid_type2;
    private String mPassword_type2;

    private static final int SURFACE_VIEW_BASE_SIZE_W = 300;
    private static final int SURFACE_VIEW_BASE_SIZE_H = 300;
    private static final int SURFACE_VIEW_BASE_MARGIN_T = 5 ;
    private static final int SURFACE_VIEW_BASE_MARGIN_B = 5 ;
    private static final int SURFACE_VIEW_BASE_MARGIN_L = 5 ;
    private static final int SURFACE_VIEW_BASE_MARGIN_R = 5 ;

    /**
     * Set to QR_CONTINUOUS_MAX when scanning starts and to 0 when it stops, when autofocus throws,
     * or when a result arrives while scanning is off.
     */
    private int mQrContinuousCounter;
    private static final int QR_CONTINUOUS_MAX = 30;

    /**
     * Registered in onCreate and passed as msg.obj when a permission request is sent again after
     * the settings screen.
     */
    StartActivityForResult<Intent, ActivityResult> activityLauncher;

    /**
     * Handles two request codes. A denied permission screen reads the result extras to pick a
     * dialog. Returning from the detail settings screen either requests again or rechecks.
     */
    @Override
    public void onActivityResultLauncher(ActivityResult result, int requestCode) {
        Intent intent = new Intent();
        // 権限要求画面からの戻り
        if(requestCode == ActivityRequestPermission.RESULT_RUNTIMEPERMMISSION){
            if(result.getResultCode() == Activity.RESULT_OK){
                mPermissionHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_PERMISSION_PERMISSION_READY);
            }else{
                intent = result.getData();
                // Reset first, so a result without extras leads to the plain request dialog rather
                // than the never-ask-again one.
                mNeverAskAgainCount = 0;
                if(intent != null) {
                    mRequestPermissions = intent.getStringArrayExtra("KEY_REQUEST_PERMISSIONS");
                    mGrantResults = intent.getIntArrayExtra("KEY_GRANT_RESULTS");
                    mNeverAskAgains = intent.getBooleanArrayExtra("KEY_NEVER_ASK_AGAINS");
                    mNeverAskAgain = intent.getBooleanExtra("KEY_NEVER_ASK_AGAIN", false);
                    mNotAllowedPermissionGroup = getNotAllowedPermissionGroup(mRequestPermissions, mGrantResults);
                    mNeverAskAgainCount = getNeverAskAgainCount(mNeverAskAgains, mGrantResults);
                    mRequestPermissionsIndex = getPermissionGroup(mRequestPermissions);
                    mNotAllowedPermissionGroupIndex = getPermissionGroup(mNotAllowedPermissionGroup);
                }
                // Any denied permission marked never-ask-again gets the dialog that points to
                // settings, because asking again would not show the system prompt.
                if(mNeverAskAgainCount > 0){
                    mPermissionHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_PERMISSION_DIALOG_NEVER_ASK_AGAIN);
                }else{
                    mPermissionHandler.sendEmptyMessage(EasyConnectDefine.MESSAGE_PERMISSION_DIALOG_REQUEST_PERMISSION);
                }
            }
        }else if(requestCode == EasyConnectDefine.REQUEST_PERMISSION_CODE_DETAILS_SETTINGS){
            if(mLocationGroup){
                // On Android 12 (S) and later, fine location still not granted after the settings
                // screen brings the never-ask-again dialog back instead of a new request.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    int permissionCheck = getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                    if(permissionCheck != PackageManager.PERMISSION_GRANTED){
                        AlertDialog_Dialog_NeverAskAgain();
                        return;
                    }
                }
                Message msg = Message.obtain(mPermissionHandler, EasyConnectDefine.MESSAGE_PERMISSION_REQUEST_PERMISSION);
                msg.obj = activityLauncher;
                mPermissionHandler.sendMessage(msg);
            }else{
                // Other groups are rechecked after a 500 ms delay.
                mPermissionHandler.sendEmptyMessageDelayed(EasyConnectDefine.MESSAGE_PERMISSION_CHECK_PERMISSION, 500);
            }
        }
    }

    /**
     * Message codes for mCameraHandler: start scanning, timed autofocus, open the manual-input
     * dialog, deliver a typed code, and resume after the dialog is cancelled; 602 below arms a
     * single frame grab.
     */
    private static final int MESSAGE_ID_CAMERA_PREVIEW = 600;
    private static final int MESSAGE_ID_CAMERA_AUTO_FOCUS = 601;
    private static final int MESSAGE_ID_DIALOG_DIRECT_INPUT = 610;
    private static final int MESSAGE_ID_QRCODE_DIECT_INPUT_BUTTON = 611;
    private static final int MESSAGE_ID_AUTO_FOCUS_WAIT = 612;

    private static final int MESSAGE_ID_PICTURE_TAKEN = 602;
    /**
     * Stops whichever focus loop is active, cancels autofocus and stops the preview, hides the
     * camera UI, then posts the dialog request so the dialog is built from the handler.
     */
    private View.OnClickListener onClickListener_direct_input_button = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Auto Focus
            if(checkSupportAutoContinuous()){
                mCameraHandler.removeMessages(MESSAGE_ID_PICTURE_TAKEN);
            }else{
                mCameraHandler.removeMessages(MESSAGE_ID_CAMERA_AUTO_FOCUS);
            }
            if (mCamera != null){
                cameraCancelAutoFocus();
                cameraStopPreview();
            }
            mDirectInputButton.setVisibility(View.GONE);
            mCameraLayout.setVisibility(View.GONE);
            mCameraHandler.sendEmptyMessage(MESSAGE_ID_DIALOG_DIRECT_INPUT);
        }
    };

    /**
     * Sets mQrScanInput before reporting, so the fixed code passes qrScanFinish's gate even when
     * scanning is off.
     */
    private View.OnClickListener onClickListener_debug_button = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mQrScanInput = true;
            qrScanFinish("F8D027FF74BA");
        }
    };

    private View.OnClickListener onClickListener_select_wifi_direct_button_button = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reports STATE_BRANCH_A with no data.
            mNotifyFragmentListener.onNotifyChangeStage(QrCodeReadFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_BRANCH_A, null);
        }
    };

    @Override
    public void onEventBackPressed() {
        mNotifyFragmentListener.onNotifyChangeStage(this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_BACK, null);
    }

    /**
     * Returns true in every case, so the retry branches in the focus and preview callbacks are the
     * ones that run.
     */
    private boolean isContinue(){
        return true;
    }

    /**
     * Runs camera and dialog steps one message at a time on the looper from
     * Utils.getAppropriateLooper; the delayed focus and frame messages here are what keep scanning
     * going.
     */
    Handler mCameraHandler = new Handler(Utils.getAppropriateLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.what == MESSAGE_ID_CAMERA_PREVIEW){
                startCamera();
            }else if(message.what == MESSAGE_ID_CAMERA_AUTO_FOCUS){
                autoFocus(autoFocusCallback_qr_continuous_button);
            }else if(message.what == MESSAGE_ID_DIALOG_DIRECT_INPUT){
                AlertDialog_DirectInputQrCode();
            }else if(message.what == MESSAGE_ID_QRCODE_DIECT_INPUT_BUTTON){
                String qrValue = (String)message.obj;
                qrScanFinish(qrValue);
            }else if(message.what == MESSAGE_ID_PICTURE_TAKEN){
                // Only the next preview frame goes to previewCallback; each grab has to be armed
                // again.
                mCamera.setOneShotPreviewCallback(previewCallback);
            }
            // Sent when the manual-input dialog is cancelled: shows the camera UI again, restarts
            // the preview (which puts continuous focus back where supported) and, without
            // continuous focus, restarts the 3000 ms autofocus cycle.
            if(message.what == MESSAGE_ID_AUTO_FOCUS_WAIT){
                mDirectInputButton.setVisibility(View.VISIBLE);
                mCameraLayout.setVisibility(View.VISIBLE);
                cameraStartPreview();
                if(!checkSupportAutoContinuous()){
                    mCameraHandler.sendEmptyMessageDelayed(MESSAGE_ID_CAMERA_AUTO_FOCUS, 3000);
                }
            }
            return true;
        }
    });

    /**
     * Registered by setContinousMode. When focus stops moving a frame grab is posted; when it
     * starts moving any pending grab is cancelled, so frames are taken only after focus has
     * settled.
     */
    private Camera.AutoFocusMoveCallback focusMoveCallback = new Camera.AutoFocusMoveCallback() {
        @Override
        public void onAutoFocusMoving(boolean start, Camera camera) {
            if(!start){
                mCameraHandler.sendEmptyMessage(MESSAGE_ID_PICTURE_TAKEN);
            }else{
                mCameraHandler.removeMessages(MESSAGE_ID_PICTURE_TAKEN);
            }
        }
    };

    /**
     * Used by the timed loop: a focus success arms one frame for decoding; a failure schedules
     * another autofocus 3000 ms later.
     */
    private Camera.AutoFocusCallback autoFocusCallback_qr_continuous_button = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if(success == true){
                camera.setOneShotPreviewCallback(previewCallback);
            }else{
                if(isContinue()){
                    mCameraHandler.sendEmptyMessageDelayed(MESSAGE_ID_CAMERA_AUTO_FOCUS, 3000);
                }else {
                    qrScanFinish("", "", "", "", "");
                }
            }
        }
    };

    /**
     * Decodes one preview frame with ZXing. The frame is used whole (left 0, top 0, full preview
     * width and height, no mirror flip) as luminance data and binarized with HybridBinarizer. A
     * decode failure re-arms the active loop; a success passes the text to qrScanFinish.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if(mCamera == null){
                return;
            }
            // Late frames can arrive after release or after a camera error, so the frame is
            // ignored when the camera is gone or closed.
            if( (camera == null) || (isCameraOpen == false) || (camera.getParameters() == null) ){
                return;
            }
            // The buffer is laid out at the camera's current preview size, so width and height are
            // read from the camera instead of the view.
            int imageWidth = camera.getParameters().getPreviewSize().width;
            int imageHeight = camera.getParameters().getPreviewSize().height;

            // YUVのデータからLuminanceSourceを作る
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                    data,
                    imageWidth,
                    imageHeight,
                    0,
                    0,
                    imageWidth,
                    imageHeight,
                    false);

            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            boolean support = bitmap.isCropSupported();
            boolean suportRotate = bitmap.isRotateSupported();
            String mQrCode = "";
            // QRコードを読み取る
            Reader reader = new MultiFormatReader();
            try {
                Result result = reader.decode(bitmap);

                // 文字列を取得する
                mQrCode = result.getText();
            }catch (Exception e){
                // No code in this frame: continuous-focus devices try the next frame 100 ms later,
                // the others refocus after 3000 ms.
                if(isContinue() == true) {
                    if(checkSupportAutoContinuous()){
                        mCameraHandler.sendEmptyMessageDelayed(MESSAGE_ID_PICTURE_TAKEN, 100);
                    }else{
                        mCameraHandler.sendEmptyMessageDelayed(MESSAGE_ID_CAMERA_AUTO_FOCUS, 3000);
                    }
                    return;
                }else{
                    mQrCode = "F8D027420D9C";
                }
            }
            qrScanFinish(mQrCode);
        }
    };

    /**
     * Drives the camera's life from the surface: opened and set up on creation, preview size
     * applied on change, released on destruction; also holds the setup helpers those steps use.
     */
    private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {
        // A failure to open shows the low-battery text through camerError(1) and stops here. Later
        // setup failures are logged, and the preview message is then not posted.
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // カメラのインスタンスを取得する
            try{
                // ここでカメラ用のエラーを検出できる。
                mCamera = Camera.open();
                isCameraOpen = true;
            }catch(RuntimeException e){
                isCameraOpen = false;
                e.printStackTrace();
                camerError(1);
                return;
            }

            try {
                // Has to run before setSurfaceViewSize, which reads mCameraViewDegrees to decide
                // whether to swap width and height.
                setDisplayOrientation();        // カメラプレビューの回転補正を行う。
                setSurfaceViewSize();
                setZoom();                      // ズームに関する初期設定をする。

                // カメラの映像を映すSurfaceViewを設定する
                cameraSetPreviewDisplay(surfaceHolder);
                // Scanning is switched on from the handler rather than inline; the preview itself
                // is started in surfaceChanged.
                mCameraHandler.sendEmptyMessage(MESSAGE_ID_CAMERA_PREVIEW);
            } catch(Exception e){
                e.printStackTrace();
                return;
            }
        }

        // Preview size can only change while the preview is stopped, so the preview is stopped,
        // the chosen size applied and the preview restarted. If stopping fails, the method returns
        // and the preview stays off.
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            // SurfaceViewのサイズ変更時に呼び出される
            // SurfaceViewのサイズと、カメラの撮影サイズを一致させる
            if(mCamera == null){
                return;
            }

            // プレビュー映像を停止する
            if(cameraStopPreview() != true){
                return;
            }

            // カメラの設定を取得する
            Camera.Parameters parameters = cameraGetParameters();
            if(parameters != null){
                List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
                Camera.Size cs = supportedPreviewSizes.get(mSupportedPreviewSizesIndex);
                parameters.setPreviewSize(cs.width, cs.height);
                if(cameraSetParameters(parameters) == true){
                    cameraStartPreview();
                }
            }

        }

        // Picks a preview size index in three passes. First, the square size closest to the end of
        // the list. Else the first 4:3 size, stopping at the first size under 640 wide. Else the
        // last index before the first size under 640 wide. Else 0. Example: 1920x1080, 1280x960,
        // 640x480 gives index 1 in the second pass.
        private int getOptimalPreviewSizeForQR(){
            int previewSizesIndex = -1;
            Camera.Parameters parameters = cameraGetParameters();
            if(parameters != null){
                List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
                if( (previewSizes != null) && !(previewSizes.isEmpty()) ){
                    for(int i = (previewSizes.size() - 1); i > -1; i--){
                        Camera.Size preview = previewSizes.get(i);
                        float ratio     = (float)preview.width / (float)preview.height ;
                        if(ratio != 1.0f) {
                            continue;
                        }
                        previewSizesIndex = i;
                        break;
                    }
                    if(previewSizesIndex == -1){
                        // Both later passes stop at the first size narrower than 640 pixels, so
                        // sizes after it are never considered.
                        for(int i = 0; i < previewSizes.size(); i++){
                            Camera.Size size = previewSizes.get(i);
                            float ratio     = (float)size.width / (float)size.height ;
                            if(size.width < 640){
                                break;
                            }
                            if(ratio == 4.0f / 3.0f){
                                previewSizesIndex = i;
                                break;
                            }
                        }
                    }

                    // Example: 1920x1080, 1280x720, 320x240 has no square or wide-enough 4:3 size,
                    // so this pass ends at index 1.
                    if(previewSizesIndex == -1){
                        for(int i = 0; i < previewSizes.size(); i++){
                            Camera.Size size = previewSizes.get(i);
                            if(size.width < 640){
                                break;
                            }
                            previewSizesIndex = i;
                        }
                    }
                }
            }
            return (previewSizesIndex != -1) ? previewSizesIndex : 0;
        }

        // Flipping mQrScanExecute undoes startCamera's flip, so the flip in the next startCamera
        // turns scanning on again.
        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            cameraReleae();
            mQrScanExecute = ! mQrScanExecute ;
        }

        // Converts the display rotation to degrees and subtracts it from the orientation of camera
        // 0, modulo 360. Example: camera orientation 90 with the display at 270 gives (90 - 270 +
        // 360) % 360 = 180.
        private void setDisplayOrientation() {
            int displayRotation = 0;
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:     displayRotation =   0; break;
                case Surface.ROTATION_90:    displayRotation =  90; break;
                case Surface.ROTATION_180:   displayRotation = 180; break;
                case Surface.ROTATION_270:   displayRotation = 270; break;
            }
            Camera.CameraInfo camera_info = new Camera.CameraInfo();
            Camera.getCameraInfo(0,camera_info);
            mCameraViewDegrees = ( camera_info.orientation - displayRotation + 360 ) % 360;
            cameraSetDisplayOrientation(mCameraViewDegrees);
        }

        // Leaves the zoom layout hidden when zoom is not supported or there are no ratios. The
        // seek bar and DummyView both use the range 0 to maxZoom; with no saved zoom and maxZoom
        // 99 the start index is 49.
        private void setZoom() {
            Camera.Parameters parameters = cameraGetParameters();
            if(parameters == null){
                return;
            }
            // ズームがサポートされているかを確認する
            if (!parameters.isZoomSupported()){
                return;
            }
            boolean isSmoothZoomSupported = parameters.isSmoothZoomSupported();

            // 各ズーム比率を取得するためにSeekBarに範囲を設定する
            int maxZoom = parameters.getMaxZoom();
            mZoomRatios = parameters.getZoomRatios();
            if(mZoomRatios.isEmpty()){
                return;
            }
            int minZoom = 0;
            int defZoom = parameters.getZoom();
            if(mCurrentZoom == -1){
                mCurrentZoom = maxZoom/2;
            }
            mZoomSeekBar.setMax(maxZoom);
            mZoomSeekBar.setProgress(mCurrentZoom);
            setZoomRate(mCurrentZoom);

            // ズーム調整されるViewを設定する
            mCameraDummyView.setMin(minZoom);
            mCameraDummyView.setMax(maxZoom);
            mCameraDummyView.setZoomDefault(mCurrentZoom);


            // SeekBarの変更時に呼び出されるリスナーを設定する
            mZoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // ユーザの操作により、ズーム比を変更してViewに表示する
                    // ユーザの操作による表示の変更は全てViewが行う
                    mCurrentZoom = progress;
                    setZoomRate(mCurrentZoom);
                    mCameraDummyView.setZoom(mCurrentZoom);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // ズームのViewを表示する
            mZoomLayout.setVisibility(View.VISIBLE);
        }

        // Shows the macro checkbox only when FOCUS_MODE_MACRO is among the supported modes, takes
        // the first supported mode as the default, and checks the box when the camera is already
        // in macro mode.
        private void setMacro(){
            Camera.Parameters parameters = cameraGetParameters();
            if(parameters == null){
                return;
            }
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if(supportedFocusModes == null){
                return;
            }

            // MACRO checkboxのリスナーを設定する
            mMacroCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setMacroMode(b);
                }
            });

            for (String mode : supportedFocusModes) {
                if ( ! mode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_MACRO) ) {
                    continue;
                }
                // マクロ撮影をサポートしているのでViewを表示する
                mMacroCheckbox.setVisibility(View.VISIBLE);
                break;
            }

            // 本アクティビティのデフォルトのフォーカスモードをretain用に保持する
            // Note:0番目にデフォルトがある前提
            mDefaultFocusMode = supportedFocusModes.get(0);

            // checkboxの前回値を設定する
            if( parameters.getFocusMode().equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_MACRO) ){
                mMacroCheckbox.setChecked(true);
                setMacroMode(true);
            }
        }

        private void setZoomRate(int index) {
            setZoomIndex(index);
        }

        // Switches between macro focus and the mode recorded in mDefaultFocusMode; does nothing
        // without a camera or parameters.
        private void setMacroMode(boolean mode) {
            if(mCamera == null){
                return;
            }
            Camera.Parameters parameters = cameraGetParameters();
            if(parameters == null){
                return;
            }
            parameters.setFocusMode(mode ? Camera.Parameters.FOCUS_MODE_MACRO : mDefaultFocusMode);
            cameraSetParameters(parameters);
        }

        // Scales the chosen preview size by the smaller of viewMin/width and viewMin/height, swaps
        // for 90 or 270 degrees, and centres it with margins. Example: view 1080x1440, size
        // 1280x960, 90 degrees: scale 0.84375 gives 1080x810, swapped to 810x1080, margins 135
        // left and right, 180 top and bottom.
        private void setSurfaceViewSize(){
            // 既にセット済みかを確認する
            if( (mCameraViewW != 0) || (mCameraViewH != 0) ){
                return;
            }

            mSupportedPreviewSizesIndex = getOptimalPreviewSizeForQR();
            Camera.Parameters parameters = cameraGetParameters();
            if(parameters != null){
                List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
                Camera.Size cs = supportedPreviewSizes.get(mSupportedPreviewSizesIndex);
                // 端末の傾き補正
                boolean switchWH = false;
                if( (mCameraViewDegrees == 90) || (mCameraViewDegrees == 270) ) {
                    switchWH = true;
                }

                // cs:カメラの撮影サイズ
                // mCameraView.getWidth():SurfaceViewのサイズ
                //   SurfaceViewをカメラの撮影サイズに合わせる
                //   カメラの撮影サイズの両辺が、Viewの両辺（横の場合は縦）全てに適合するようにする
                //   カメラの撮影サイズをxとしてxをスケーリングした場合のサイズyとする場合、
                //   カメラの縦横の比率は変わらないので、
                //      x.width   y.width    x.width   y.height
                //      ------- = -------,  ------- = --------
                //      x.height  y.height   x.height  y.width
                //   の2種類のサイズができる。このようになることが許容できるので、上記2種類の両方または片方が
                //   Viewのサイズ内に収まれば良いとし、スケール比が小さい方のサイズにあわせるとViewのサイズ内に
                //   映像が収まる。
                //
                float view_w = (float)mCameraView.getWidth();
                float view_h = (float)mCameraView.getHeight();

                float view_wh_min = view_w < view_h ? view_w : view_h;
                float cs_width = (float)cs.width;
                float cs_height = (float)cs.height;

                float cs_scale_w = view_wh_min / cs_width;
                float cs_scale_h = view_wh_min / cs_height;

                float cs_scale = (cs_scale_w < cs_scale_h) ? cs_scale_w : cs_scale_h;

                float cs_scale_w_v = cs_scale * cs_width;
                float cs_scale_h_v = cs_scale * cs_height;

                mCameraViewW = (int)(switchWH == true ? cs_scale_h_v : cs_scale_w_v);
                mCameraViewH = (int)(switchWH != true ? cs_scale_h_v : cs_scale_w_v);

                // 余白の幅（空白部分を中央に配置するためのマージン）
                float margin_scale_w = (view_w - mCameraViewW) / 2;
                float margin_scale_h = (view_h - mCameraViewH) / 2;

                // 余白を設定する
                RelativeLayout.LayoutParams layoutParamsBase = (RelativeLayout.LayoutParams)mCameraViewLayout.getLayoutParams();
                // Margins are added to the existing ones, which is why the early return guards
                // against a second run; the compound assignment casts back to int, so 135.5
                // becomes 135.
                layoutParamsBase.leftMargin += margin_scale_w;
                layoutParamsBase.rightMargin += margin_scale_w;
                layoutParamsBase.topMargin += margin_scale_h;
                layoutParamsBase.bottomMargin += margin_scale_h;
            }
        }
    };

    /**
     * The view stays hidden until permissionReady makes it visible. Size and zoom are reset for
     * each new view, with the zoom taken back from saved state if any, and the CAMERA permission
     * check is posted with the permission list under permission_string_data_tag.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.easyconnect_fragment_qrcode_read, container, false);
        view.setVisibility(View.GONE);
        mCameraViewW = 0;
        mCameraViewH = 0;
        mCurrentZoom = -1;
        mCamera = null;

        if(savedInstanceState != null){
            mCurrentZoom = savedInstanceState.getInt("KEY_CURRENT_ZOON");
        }

        // 既に権限付与されていないかの確認、されていなければ権限付与要求開始
        Message msg = Message.obtain(mPermissionHandler, EasyConnectDefine.MESSAGE_PERMISSION_CHECK_REQUEST_PERMISSION);
        String[] permissionsStringArray = { Manifest.permission.CAMERA };
        Bundle bundle = new Bundle();
        bundle.putStringArray("permission_string_data_tag", permissionsStringArray);
        msg.setData(bundle);
        mPermissionHandler.sendMessage(msg);

        return view;
    }

    /**
     * Returns two strings: the status text, and the reason followed by a blank line and a
     * recommendation. dialogId 0 gets the request recommendation, any other value the
     * never-ask-again one.
     */
    @Override
    protected String[] getPermissionMessage(int requestCode, int dialogId, boolean isNeverAskAgain) {
        String status = getResources().getString(R.string.string_permission_status_access_camera);
        String reason = getResources().getString(R.string.string_permission_reason_access_camera);
        reason += "\n\n";
        String recomend;
        if(dialogId == 0){
            recomend = getResources().getString(R.string.string_permission_recommend_permission_camera);
        }else{
            recomend = getResources().getString(R.string.string_permission_recommend_neveraskagain_camera);
        }
        String message = reason + recomend;
        String[] permissionsMessage = {
                status,
                message
        };
        return permissionsMessage;
    }

    /**
     * Binds and resets the views once the camera permission is in place, doing nothing when there
     * is no view. The surface callback is added last, so camera setup, which uses these views,
     * starts only after they are bound.
     */
    @Override
    protected void permissionReady() {
        View view = getView();
        if(view != null){
            view.setVisibility(View.VISIBLE);
            mCameraLayout                = view.findViewById(R.id.camera_layout);
            mCameraViewLayout            = view.findViewById(R.id.camera_view_layout);
            mCameraDummyView             = view.findViewById(R.id.camera_dummy_view);
            mCameraDummyView.setOnZoomChangeListener(getZoomChangeListener());
            mZoomLayout                  = view.findViewById(R.id.zoom_layout);
            mZoomLayout.setVisibility(View.GONE);
            mZoomSeekBar                 = view.findViewById(R.id.zoom_seekBar);
            mZoomTextView                = view.findViewById(R.id.zoom_textview);
            mMacroCheckbox               = (CheckBox) view.findViewById(R.id.macro_checkbox);
            mMacroCheckbox.setVisibility(View.GONE);
            mQrScanExecute = false;
            mQrScanInput = false;
            mDirectInputButton = view.findViewById(R.id.direct_input_button);
            mDirectInputButton.setOnClickListener(onClickListener_direct_input_button);
            mDisplayMetrics = getResources().getDisplayMetrics();

            mSupportedPreviewSizesIndex = 0;

            mCameraView                  = view.findViewById(R.id.surface_view);
            mCameraView.getHolder().addCallback(mSurfaceHolderCallback);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so it already exists when the permission flow later passes it along as
        // msg.obj.
        activityLauncher = StartActivityForResult.registerActivityForResult(this);
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean isOpen, int nextAnim) {
        return super.onCreateAnimation(transit, isOpen, nextAnim);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops the pending focus or frame message. With no camera, checkSupportAutoContinuous returns
     * false, so only MESSAGE_ID_CAMERA_AUTO_FOCUS is removed in that case.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(checkSupportAutoContinuous()){
            mCameraHandler.removeMessages(MESSAGE_ID_PICTURE_TAKEN);
        }else{
            mCameraHandler.removeMessages(MESSAGE_ID_CAMERA_AUTO_FOCUS);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Pending camera messages are removed before the camera is released, so none of them runs
     * against a released camera.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(checkSupportAutoContinuous()){
            mCameraHandler.removeMessages(MESSAGE_ID_PICTURE_TAKEN);
        }else{
            mCameraHandler.removeMessages(MESSAGE_ID_CAMERA_AUTO_FOCUS);
        }
        cameraReleae();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if(bundle != null){
            // Only the zoom index is kept across recreation; the view size and preview index are
            // worked out again.
            bundle.putInt("KEY_CURRENT_ZOON", mCurrentZoom);
        }
    }

    /**
     * Cancels autofocus and stops the preview before releasing. The second null check is needed
     * because either step can call camerError, which sets mCamera to null.
     */
    private void cameraReleae(){
        if (mCamera != null) {
            cameraCancelAutoFocus();
            cameraStopPreview();
            if(mCamera != null) {
                mCamera.release();
                isCameraOpen = false;
            }
            mCamera = null;
        }
    }

    /**
     * Asks the camera each time whether continuous-picture focus is supported; returns false when
     * there is no camera or its parameters cannot be read.
     */
    private boolean checkSupportAutoContinuous(){
        boolean supported = false;
        Camera.Parameters parameter = cameraGetParameters();
        if(parameter != null){
            List<String> supportModes = parameter.getSupportedFocusModes();
            supported = supportModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        return supported;
    }

    /**
     * Called from startCamera and after every successful cameraStartPreview, so the focus mode and
     * move callback are set again each time the preview restarts.
     */
    private void setContinousMode(){
        Camera.Parameters parameter = cameraGetParameters();
        if(parameter != null){
            parameter.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            if(!cameraSetParameters(parameter)){
                return;
            }
        }else{
            return;
        }
        // The move callback is registered only after the focus mode was set. If there are no
        // parameters, or setting them failed, nothing is registered.
        mCamera.setAutoFocusMoveCallback(focusMoveCallback);
    }

        /**
         * Flips scanning on or off. Turning it on with a camera starts one of the two loops:
         * continuous focus, whose move events trigger frame grabs, or a first autofocus after 3000
         * ms, which the callbacks then keep going.
         */
        private void startCamera(){
        // QRコード検出動作の有効/無効を切り替える
        mQrScanExecute = !mQrScanExecute;

        if( mQrScanExecute  ){
            // 連続検出を行う場合は、連続検出最大回数を設定する。
                mQrContinuousCounter   = QR_CONTINUOUS_MAX;
            if(mCamera != null){
                // カメラ仕様がAUTO CONTINUOUSかを判定する
                if(checkSupportAutoContinuous()) {
                    setContinousMode();
                }else{
                    // 一定周期でオートフォーカスするモードの場合は、初回のみリスナーを呼び込む。
                    mCameraHandler.sendEmptyMessageDelayed(MESSAGE_ID_CAMERA_AUTO_FOCUS, 3000);
                }
            }
        }else{
            mQrContinuousCounter   = 0;
        }
    }

    /**
     * An exception from autofocus shows the error text through camerError(5) and zeroes the
     * counter; no further autofocus is scheduled from here.
     */
    private void autoFocus(Camera.AutoFocusCallback listener) {
        // 次のフレームから画像の確認を行う
        try {
            if (mCamera != null){
                mCamera.autoFocus(listener);
            }
        } catch(RuntimeException e){
            e.printStackTrace();
            camerError(5);
            mQrContinuousCounter   = 0;
            return;
        }
    }

    /**
     * EasyConnect.qrCodeDecode must return at least five elements, read as code, type-1 SSID and
     * password, type-2 SSID and password; fewer throws ArrayIndexOutOfBoundsException.
     */
    private void qrScanFinish(String mQrCode){
        String[] strings = EasyConnect.qrCodeDecode(mQrCode);
        qrScanFinish(strings[0], strings[1], strings[2], strings[3], strings[4]);
    }

    /**
     * Only a code of exactly 12 hex digits is turned into two SSID and password pairs through
     * MD5_Hash; a pair with an empty element is blanked. Any other input is still reported, with
     * empty Wi-Fi strings.
     */
    private void qrScanFinish_old(String mQrCode){
        String[] ssid_password = new String[2];
        String wifiSsid_type1 = "";
        String password_type1 = "";
        String wifiSsid_type2 = "";
        String password_type2 = "";
        if( (mQrCode != null) && !(mQrCode.isEmpty() ) && mQrCode.matches("^[a-fA-F0-9]+$") && (mQrCode.length() == 12) ) {
            ssid_password = mactossid_type1(mQrCode);
            if((ssid_password.length != 2) || ssid_password[0].isEmpty() || ssid_password[1].isEmpty() ) {
                ssid_password[0] = "";
                ssid_password[1] = "";

                wifiSsid_type1 = ssid_password[0];
                password_type1 = ssid_password[1];
            }else {
                wifiSsid_type1 = ssid_password[0];
                password_type1 = ssid_password[1];
            }

            ssid_password = mactossid_type2(mQrCode);
            if((ssid_password.length != 2) || ssid_password[0].isEmpty() || ssid_password[1].isEmpty() ) {
                ssid_password[0] = "";
                ssid_password[1] = "";

                wifiSsid_type2 = ssid_password[0];
                password_type2 = ssid_password[1];
            }else {
                wifiSsid_type2 = ssid_password[0];
                password_type2 = ssid_password[1];
            }
        }
        qrScanFinish(mQrCode, wifiSsid_type1, password_type1, wifiSsid_type2, password_type2);
    }

    /**
     * Drops the result when neither camera scanning nor manual input is active. A code is kept
     * only when it has exactly 12 characters: "ABCDEF012345" is kept, an 11-character code becomes
     * "". Null values are sent as "".
     */
    private void qrScanFinish(String mQrCode, String wifiSsid_type1, String password_type1, String wifiSsid_type2, String password_type2){
        // qrScanFinishを無条件で呼べれないので必要な判断
        if ( (mQrScanExecute == false) && (mQrScanInput == false) ) {
            mQrContinuousCounter   = 0;
            return ;
        }

        mQrCode12   = ( (mQrCode != null) && (mQrCode).length() == 12 ) ? mQrCode : "";
        mWifiSsid_type1 = (wifiSsid_type1 == null) ? "" : wifiSsid_type1;
        mPassword_type1 = (password_type1 == null) ? "" : password_type1;
        mWifiSsid_type2 = (wifiSsid_type2 == null) ? "" : wifiSsid_type2;
        mPassword_type2 = (password_type2 == null) ? "" : password_type2;

        Bundle bundle = new Bundle();
        bundle.putString("KEY_QR_CODE_12", mQrCode12);
        bundle.putString("KEY_WIFI_DIRECT_SSID_TYPE1", mWifiSsid_type1);
        bundle.putString("KEY_WIFI_DIRECT_PASSWORD_TYPE1", mPassword_type1);
        bundle.putString("KEY_WIFI_DIRECT_SSID_TYPE2", mWifiSsid_type2);
        bundle.putString("KEY_WIFI_DIRECT_PASSWORD_TYPE2", mPassword_type2);
        mNotifyFragmentListener.onNotifyChangeStage(QrCodeReadFragment.this, EasyConnect.EasyConnectDefine.FRAGMENT_STATE.STATE_NEXT, bundle);
    }

    /**
     * Returns the type-1 SSID and password from MD5_Hash for the given code, in that order.
     */
    private String[] mactossid_type1(String mac) {
        MD5_Hash md5Hash = new MD5_Hash(mac);
        String[] ssid_password = {
                md5Hash.getSsid_type1(),
                md5Hash.getPassword_type1()
        };
        return ssid_password;
    }

    /**
     * Same as mactossid_type1, using MD5_Hash's type-2 getters.
     */
    private String[] mactossid_type2(String mac) {
        MD5_Hash md5Hash = new MD5_Hash(mac);
        String[] ssid_password = {
                md5Hash.getSsid_type2(),
                md5Hash.getPassword_type2()
        };
        return ssid_password;
    }

    /**
     * Splits on ';' and takes the text after "WIFI:S:" as SSID and after "P:" as password, later
     * segments overwriting earlier ones. Example: "WIFI:S:abc;P:xyz;;" gives {"abc", "xyz"}; an
     * empty input gives {"", ""}.
     */
    private String[] qrtossid(String srcCode){
        String[] ssid_password = {"",""};
        if(!srcCode.isEmpty()){
            String[] devideCode = srcCode.split(";");

            for(String code : devideCode){
                if(code.contains("WIFI:S:")){
                    ssid_password[0] = code.substring(7);
                }
                if(code.contains("P:")){
                    ssid_password[1] = code.substring(2);
                }
            }
        }
        return ssid_password;
    }


    //
    // ここからカメラ関連の処理
    //
    private Camera.Parameters cameraGetParameters(){
        // Returns null when there is no camera or reading the parameters throws; in the second
        // case the camera reference is dropped and the error text shown.
        Camera.Parameters parameter = null;
        if(mCamera != null){
            try {
                parameter = mCamera.getParameters();
            } catch(RuntimeException e){
                e.printStackTrace();
                // Cleared first, so camerError's own parameter check does not call back here.
                mCamera = null;
                camerError(2);
                return parameter;
            }
        }
        return parameter;
    }

    /**
     * True only when the camera accepted the parameters; false means there is no camera, or the
     * camera rejected them and the error text from camerError(3) is shown.
     */
    private boolean cameraSetParameters(Camera.Parameters parameter){
        boolean bRet = false;
        if(mCamera != null){
            try{
                mCamera.setParameters(parameter);
            }catch(RuntimeException e){
                e.printStackTrace();
                camerError(3);
                return bRet;
            }
            bRet = true;
        }
        return bRet;
    }

    /**
     * Starting the preview resets the continuous focus mode where supported. Returns false when
     * there is no camera or either step throws.
     */
    private boolean cameraStartPreview(){
        boolean bRet = false;
        if (mCamera != null) {
            try{
                mCamera.startPreview();
                if(checkSupportAutoContinuous()) {
                    setContinousMode();
                }
            }catch (RuntimeException e){
                e.printStackTrace();
                camerError(4);
                return bRet;
            }
            bRet = true;
        }
        return bRet;
    }

    /**
     * Attaches the holder's surface as the preview target; needed before any preview frames
     * appear. Any exception shows the error text.
     */
    private boolean cameraSetPreviewDisplay(SurfaceHolder surfaceHolder){
        boolean bRet = false;
        if (mCamera != null) {
            // カメラの映像を映すSurfaceViewを設定する
            try{
                mCamera.setPreviewDisplay(surfaceHolder);
            }catch (Exception e){
                e.printStackTrace();
                camerError(6);
                return bRet;
            }
            bRet = true;
        }
        return bRet;
    }

    /**
     * Cancels autofocus only in the timed mode; with continuous focus nothing is cancelled and the
     * result is still true.
     */
    private boolean cameraCancelAutoFocus(){
        boolean bRet = false;
        if(mCamera != null){
            try{
                if(!checkSupportAutoContinuous()){
                    mCamera.cancelAutoFocus();
                }
            }catch(RuntimeException e){
                e.printStackTrace();
                camerError(7);
                return bRet;
            }
            bRet = true;
        }
        return bRet;
    }

    /**
     * In continuous mode a pending frame grab is removed first, so it cannot run against a stopped
     * preview.
     */
    private boolean cameraStopPreview(){
        boolean bRet = false;
        if(checkSupportAutoContinuous()){
            mCameraHandler.removeMessages(MESSAGE_ID_PICTURE_TAKEN);
        }
        // プレビュー映像を停止する
        if (mCamera != null) {
            try{
                mCamera.stopPreview();
            }catch(RuntimeException e){
                e.printStackTrace();
                camerError(8);
                return  bRet = false;
            }
            bRet = true;
        }
        return bRet;
    }

    // カメラ用のAPIは戻り値なしも多く、エラーがあるコードがない。
    // 発生するエラーをカメラの使用不可を識別して、ユーザにそのことを顕示する。
    private boolean cameraSetDisplayOrientation(int degrees){
        boolean bRet = false;
        if(mCamera != null) {
            try{
                mCamera.setDisplayOrientation(degrees);
            }catch (RuntimeException e){
                e.printStackTrace();
                camerError(9);
                return bRet;
            }
            bRet = true;
        }
        return bRet;
    }
    //
    // ここまでカメラ関連の処理
    //

    private void setZoomIndex(int index) {
        // Ratios are in hundredths: 150 is shown as "x 1.50", with Locale.US keeping a dot as the
        // decimal mark. The index has to be within mZoomRatios, and the camera zoom is set only if
        // parameters can be read.
        int zoomRatio = mZoomRatios.get(index);
        String zoomRatioString = String.format(Locale.US, "x %.2f", (float)zoomRatio/100);
        mZoomTextView.setText(zoomRatioString);

        Camera.Parameters parameters = cameraGetParameters();
        if (parameters != null) {
            parameters.setZoom(index);
            cameraSetParameters(parameters);
        }
    }

    /**
     * Ends camera use after a failure. It stops the active loop, detaches the surface callback so
     * later surface events do not touch the camera, unhooks DummyView zoom and shows white error
     * text. Only location 1 gets its own message.
     */
    private void camerError(int location){
        if(checkSupportAutoContinuous()){
            mCameraHandler.removeMessages(MESSAGE_ID_PICTURE_TAKEN);
        }else {
            mCameraHandler.removeMessages(MESSAGE_ID_CAMERA_AUTO_FOCUS);
        }
        SurfaceHolder surfaceHolder = mCameraView.getHolder();
        surfaceHolder.removeCallback(mSurfaceHolderCallback);
        mCameraDummyView.setOnZoomChangeListener(null);
        mCameraDummyView.setTextColor(Color.WHITE);
        String message = "Camera failure.";
        if(location == 1){
            message = "Camera failure (camera low battery).";
        }
        mCameraDummyView.setText(message);
        mCamera = null;
    }

    /**
     * Called when DummyView changes the zoom: applies the index to the camera and the label, then
     * moves the seek bar, whose listener may apply the same index again.
     */
    private DummyView.OnZoomChangeListener getZoomChangeListener() {
        return new DummyView.OnZoomChangeListener() {
            @Override
            public void onZoomChanged(int current) {
                // ユーザの操作により、ズーム比を変更してViewに表示する
                // DummyViewの中でZoomLevelが変更された場合、下記が呼び込まれる
                mCurrentZoom = current;
                setZoomIndex(mCurrentZoom);
                mZoomSeekBar.setProgress(mCurrentZoom);
            }
        };
    }

    /**
     * Builds the manual-entry dialog. The field takes at most 12 characters, and QrCodeFilter
     * keeps the submit button disabled until the code is long enough. Cancel posts
     * MESSAGE_ID_AUTO_FOCUS_WAIT to resume the camera. Submit sets mQrScanInput and posts the
     * typed code to the handler for qrScanFinish.
     */
    private void AlertDialog_DirectInputQrCode(){
        String message = getResources().getString(R.string.string_durect_input_qrcode_message);
        DialogInterface.OnClickListener negativeClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mCameraHandler.sendEmptyMessage(MESSAGE_ID_AUTO_FOCUS_WAIT);
            }
        };
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View example = inflater.inflate(R.layout.easyconnect_dialog_input_qrcode, null);

        Button directInputButton = example.findViewById(R.id.qrcode_input_button);
        mQrCodeEditText = (EditText) example.findViewById(R.id.qr_code_editText);
        // Filters run in array order, so the length limit is applied before the character checks.
        InputFilter qrCodeFilter12 = new InputFilter.LengthFilter(12);
        InputFilter qrCodeFIlter = new QrCodeFilter(directInputButton);
        InputFilter[] filters = {qrCodeFilter12, qrCodeFIlter};
        mQrCodeEditText.setFilters(filters);

        mAlertDialog = AlertDialog(
                null,
                message,
                -1,
                null,
                R.string.string_cancel,
                negativeClick,
                -1,
                null,
                example
        );

        directInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mQrScanInput = true;
                mAlertDialog.dismiss();
                String qrValue = mQrCodeEditText.getText().toString();
                mCameraHandler.sendMessage(mCameraHandler.obtainMessage(MESSAGE_ID_QRCODE_DIECT_INPUT_BUTTON, qrValue));
            }
        });
    }

    /**
     * Filters input for the 12-character code field: spaces are removed, the configured character
     * is replaced, only uppercase hex digits are let through, and the button given at construction
     * is enabled only once the text reaches 12 characters.
     */
    class QrCodeFilter implements InputFilter {
        View view;
        String regex = "^[A-F0-9]+$";
        String format = "[^A-F0-9]";

        QrCodeFilter(View view){
            this.view = view;
            this.view.setVisibility(View.VISIBLE);
            this.view.setEnabled(false);
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String editData = source.toString();
            // Input with a space is returned with the spaces removed and skips every later check,
            // including the button update.
            if(editData.contains(" ")){
                editData = deleteWhitespace(editData);
                return editData;
            }
            try {
                // 円記号をバックスラッシュに置き換える
                byte[] yen = new byte[] { (byte)0xC2, (byte)0xA5 };
                String sYen = new String(yen, "UTF-8");
                byte[] backsraash = new byte[] { (byte)0x5C};
                String sbacksraash = new String(backsraash, "UTF-8");
                source = editData.replace(sYen, sbacksraash);
            }catch (UnsupportedEncodingException e){
                EpLog.e(e.getMessage());
            }
            editData = source.toString();
            // The new text is appended to the whole existing text, whatever the cursor position,
            // to test the resulting code.
            String qrCode = dest.toString() + editData;

            String filtering = qrCode.replaceAll(format, "");
            // For an insertion (empty replaced range) dstart becomes the filtered length of the
            // combined text. Example: 11 characters plus "5" gives 12, which enables the button.
            // Deleting the last of 12 leaves dstart at 11 and disables it.
            if(dstart >= dend){
                dstart = filtering.length();
            }

            if(dstart < 12){
                this.view.setEnabled(false);
            }else{
                this.view.setEnabled(true);
            }

            boolean macth = qrCode.matches(regex);
            // When the combined text is not all uppercase hex, only the allowed characters of the
            // new text are kept: typing "a" inserts nothing, pasting "AB-C" inserts "ABC".
            if(macth != true){
                return editData.replaceAll(format, "");
            }
            return source;
        }
        private String deleteWhitespace(String editData){
            return editData.replaceAll(" ", "");
        }
    }
}
