/*
 * Runs a camera-based liveness check and returns its outcome to the calling activity. The camera
 * is opened in onResume and sends every preview frame to onPreviewFrame. On the tenth frame the
 * detector created in onStart is initialised, and three seconds later frames start being passed to
 * it. The detector reports back through the three a(...) overloads: action codes play a sound,
 * show a tip and capture frames, and the final result encodes the captured frames, tears the
 * detector down and finishes with result code 30. onStop resets the frame counter, the start flag
 * and any pending start, so the sequence can run again.
 */
package com.example.si_aosclient_sys.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.authenliveness.sdk.Anti_SpoofingResult;
import com.authenliveness.sdk.FaceEngineIntiParams;
import com.authenliveness.sdk.FaceProductionIndustory;
import com.authenliveness.sdk.a_2;
import com.authenliveness.sdk.b_2;
import com.cbsr.utils.WakeLockUtil;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.util.DebugLog;
import com.example.si_aosclient_sys.util.ImageUtil;
import com.example.si_aosclient_sys.util.ResultHolder;
import com.example.si_aosclient_sys.util.SoundPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LiveActivity extends Activity
        implements Camera.PreviewCallback, MediaRecorder.OnErrorListener, TextureView.SurfaceTextureListener, a_2 {
    TextView orderText;
    /**
     * Static, so it is shared across instances. It is recreated in onCreate and refilled with the
     * single requested action code each time the detector is initialised.
     */
    public static List actionList = null;
    /**
     * Created and registered in onStart, then released and set to null either by the result
     * callback or by onStop. onStop skips its teardown when the result callback has already set it
     * to null.
     */
    private b_2 detector;
    /**
     * Set to true only by the delayed runnable posted on the tenth frame. While it is true, every
     * preview frame is handed to the detector.
     */
    boolean actionStarted = false;
    private Camera camera;
    /**
     * Counts preview frames since the last onStop. Only the value 10 has an effect, so
     * initialisation happens once per start.
     */
    private int frameCount = 0;
    private TextureView textureView = null;
    /**
     * Tracks whether the TextureView's surface exists; startPreview does nothing without it.
     */
    private boolean surfaceReady = false;
    /**
     * Set when the camera is released in onPause or onStop. onResume then restarts preview itself,
     * because the surface may already be available and onSurfaceTextureAvailable would not fire
     * again.
     */
    private boolean cameraPaused = false;
    private WindowManager.LayoutParams windowParams;
    /**
     * Holds the frame that was current when the first action code arrived; later codes overwrite
     * secondActionFrame instead.
     */
    private byte[] firstActionFrame;
    private byte[] secondActionFrame;
    private byte[] lastFrame;
    /**
     * The most recent preview buffer, which the action callback reads to snapshot the frame on
     * which an action was reported.
     */
    private byte[] currentFrame;
    private String firstActionData;
    private String secondActionData;
    private String lastFrameData;
    /**
     * Camera id passed to Camera.open, read from the cameraType intent extra with a default of 1;
     * it is also mapped to the detector's camera type.
     */
    private int cameraType = 1;
    /**
     * Created on the main thread with the activity, so the delayed detector start runs there;
     * onStop clears its pending work.
     */
    private final Handler handler = new Handler();
    /**
     * Fixes the preview at 640x480 and rotates the display by 90 degrees. updatePreviewLayout
     * reads this size back to size the view, so this must run first.
     */
    private void configureCamera(Camera cam) {
        Camera.Parameters parameters = cam.getParameters();
        parameters.setPreviewSize(640, 480);
        cam.setDisplayOrientation(90);
        cam.setParameters(parameters);
    }
    /**
     * Preview starts only when the camera is open and the surface is ready. It is called from both
     * onResume and onSurfaceTextureAvailable, and the call made once both conditions hold is the
     * one that starts it.
     */
    private void startPreview() {
        cameraPaused = false;
        if (camera != null && surfaceReady) {
            try {
                camera.setPreviewTexture(textureView.getSurfaceTexture());
                camera.startPreview();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        orderText = (TextView) findViewById(R.id.order);
        textureView = (TextureView) findViewById(R.id.surfaceview1);
        textureView.setSurfaceTextureListener(this);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        WakeLockUtil.getInstance().keepCreenWake(LiveActivity.this);
        DebugLog.logDebug(this, "");
        windowParams = getWindow().getAttributes();
        cameraType = getIntent().getIntExtra("cameraType", 1);
        actionList = new ArrayList();
        ResultHolder.getInstance().setCameraType(cameraType);
    }

    @Override
    public void onError(MediaRecorder recorder, int what, int extra) {
    }

    @Override
    protected void onPause() {
        DebugLog.logDebug(this, "");
        // Preview is stopped and the callback cleared before release, so no further frames reach
        // onPreviewFrame from a released camera.
        if (camera != null) {
            camera.stopPreview();
        }
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            // Setting this to null lets the result callback skip stopPreview once the camera is
            // gone; onResume opens a fresh one.
            camera = null;
        }
        cameraPaused = true;
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        int width = size.width;
        int height = size.height;
        // Stored even before detection starts, so an action callback always has the latest buffer.
        currentFrame = data;
        frameCount++;
        // 第10帧时初始化检测引擎，3秒后开始动作检测
        if (frameCount == 10) {
            FaceEngineIntiParams faceParms = new FaceEngineIntiParams();
            faceParms.setKey("authen");
            // The detector gets the preview dimensions swapped. For 640x480 it is told 640 high
            // and 480 wide, and the face rectangle covers that whole 480x640 area. prepare and
            // startAction use the same height-then-width order.
            faceParms.setHeight(width);
            faceParms.setWidth(height);
            faceParms.setFaceRect(new float[]{0, 0, height, width});
            faceParms.setTimeController(new int[]{10});
            faceParms.setModelInput(new InputStream[]{this.getResources().openRawResource(R.raw.authen_detect100), this.getResources().openRawResource(R.raw.lm),
                    this.getResources().openRawResource(R.raw.authen_blink100), this.getResources().openRawResource(R.raw.authen_mouth101),
                    this.getResources().openRawResource(R.raw.authen_nose100)});
            // A cameraType of 1 maps to detector type 0, and any other value maps to 1.
            if (cameraType == 1) {
                faceParms.setCameraType(0);
            } else {
                faceParms.setCameraType(1);
            }
            // Only code 115 is requested, so the list holds exactly one element when it is passed
            // to setActionList.
            actionList.clear();
            actionList.add(115);
            faceParms.setActionList(actionList);
            detector.init(this, faceParms);
            detector.prepare(data, height, width);
            // Runs 3000 ms later on the main-thread handler. If the activity stops first, onStop
            // removes it, so start is never called on a destroyed detector.
            Runnable run = new Runnable() {
                public void run() {
                    actionStarted = true;
                    detector.start();
                }
            };
            handler.postDelayed(run, 3000);
        }
        // Checked on every frame, including the tenth. Frames that arrive before the runnable
        // fires are only kept in currentFrame.
        if (actionStarted) {
            detector.startAction(data, height, width);
            // Remembered so the result callback can encode the last frame that was given to the
            // detector.
            lastFrame = data;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WakeLockUtil.getInstance().keepCreenWake(LiveActivity.this);
        // Opens the camera named by cameraType on every resume, because onPause released the
        // previous one.
        camera = Camera.open(cameraType);
        Camera.Parameters cameraParams = camera.getParameters();
        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        configureCamera(camera);
        // Depends on screenWidth and screenHeight from onCreate and on the preview size set just
        // above.
        updatePreviewLayout();
        // When the activity was not paused, preview is started later by onSurfaceTextureAvailable
        // instead.
        if (cameraPaused) {
            startPreview();
        }
        camera.setPreviewCallback(this);
        DebugLog.logDebug(this,"");
    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugLog.logDebug(this,"");
        // Runs before onResume, so the detector exists by the time preview frames arrive.
        // Brightness is forced to full until onStop or the result callback restores it with -1,
        // which is the window's default setting.
        detector = FaceProductionIndustory.createFaceProduction(1);
        detector.registListener(this);
        windowParams.screenBrightness = 1f;
        getWindow().setAttributes(windowParams);
    }

    @Override
    protected void onStop() {
        DebugLog.logDebug(this,"");
        cameraPaused = true;
        frameCount = 0;
        actionStarted = false;
        // Cancels a pending delayed start so it cannot run after the detector is destroyed below.
        handler.removeCallbacksAndMessages(null);
        // The detector is null here when the result callback has already torn it down.
        if (detector != null) {
            windowParams.screenBrightness = -1f;
            getWindow().setAttributes(windowParams);
            detector.stop();
            detector.destroy();
            detector.unRegistListener(this);
            detector = null;
        }
        super.onStop();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surfaceReady = true;
        startPreview();
        DebugLog.logDebug(this, "启动摄像头完毕");
    }



    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surfaceReady = false;
        // Returning false leaves releasing the SurfaceTexture to the app rather than the
        // TextureView.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    private int screenWidth = -1;
    private int screenHeight = -1;

    /**
     * Scales the rotated preview to fit the screen while keeping its aspect ratio; preview height
     * becomes view width because of the 90-degree rotation. For example, with 640x480 on a
     * 1080x1920 screen: x = 1080/480 = 2.25, y = 1920/640 = 3.0, and z = 2.25, which gives a
     * centred view 1080 wide and 1440 tall.
     */
    private void updatePreviewLayout() {
        Camera.Parameters parms = camera.getParameters();
        Camera.Size s = parms.getPreviewSize();
        float x = screenWidth * 1.f / s.height;
        float y = screenHeight * 1.f / s.width;
        float z = x < y ? x : y;
        int h = (int) (s.height * z);
        int w = (int) (s.width * z);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(h, w);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        textureView.setLayoutParams(layout);
    }

    @Override
    public void a(float value) {
        DebugLog.logDebug(this,value+"");
    }

    @Override
    public void a(int code) {
        if (firstActionFrame == null) {
            firstActionFrame = currentFrame;
        } else {
            secondActionFrame = currentFrame;
        }
        DebugLog.logDebug(this,"获取到动作编码"+code);
        if (code == 115) {
            SoundPlayer.getInstance(this).playRawResource(R.raw.openclosemouth);
            runOnUiThread(new LiveCloseMouthTip(this));
        }
        if (code == 116) {
            SoundPlayer.getInstance(this).playRawResource(R.raw.zhayan);
            runOnUiThread(new LiveBlinkTip(this));
        }
        if (code == 112) {
            SoundPlayer.getInstance(this).playRawResource(R.raw.yangtou);
            runOnUiThread(new LiveRaiseHeadTip(this));
        }
        if (code == 114) {
            SoundPlayer.getInstance(this).playRawResource(R.raw.youyaotou);
            runOnUiThread(new LiveTurnRightTip(this));
        }
        if (code == 113) {
            SoundPlayer.getInstance(this).playRawResource(R.raw.zuoyaotou);
            runOnUiThread(new LiveTurnLeftTip(this));
        }
    }

    @Override
    public void a(Anti_SpoofingResult result) {
        ResultHolder.getInstance().setTipsCode(result.getTipsCode());
        ResultHolder.getInstance().setImageMap((HashMap) result.getImageMap());
        if (camera != null) {
            camera.stopPreview();
        }
        // lastFrame stays null if no frame reached the detector, and lastFrameData is then left
        // unset.
        if (lastFrame != null) {
            Bitmap lastBmp = ImageUtil.yuvToBitmap(lastFrame);
            lastFrameData = ImageUtil.encodeBitmapToBase64(lastBmp);
        }
        DebugLog.logDebug(this,result.getTipsCode()+"");
        firstActionData = ImageUtil.encodeBitmapToBase64(ImageUtil.yuvToBitmap(firstActionFrame));
        secondActionData = ImageUtil.encodeBitmapToBase64(ImageUtil.yuvToBitmap(secondActionFrame));
        windowParams.screenBrightness = -1f;
        getWindow().setAttributes(windowParams);
        // Clearing actionStarted stops further frames from reaching the detector before it is
        // destroyed. Setting detector to null makes onStop skip a second teardown.
        actionStarted = false;
        detector.stop();
        detector.destroy();
        detector.unRegistListener(LiveActivity.this);
        detector = null;
        Intent intent = new Intent();
        intent.putExtra("", firstActionData);
        intent.putExtra("", lastFrameData);
        intent.putExtra("", secondActionData);
        intent.putExtra("result", result.getTipsCode());
        // Result code 30 and the "result" extra carry the tips code back. finish leads to onPause
        // and onStop, which release the camera.
        setResult(30, intent);
        finish();
    }
}
