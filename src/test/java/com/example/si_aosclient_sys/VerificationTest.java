/*
 * Robolectric tests of the face-verification chain: LiveActivity's camera liveness check,
 * ResultActivity's upload of three photos to the stub server, and the ShowSuccessActivity,
 * PayActivity and RepresentationsActivity screens that follow. submit builds ResultActivity from
 * extras and taps its submit button; next advances the main looper in 500 ms steps until an
 * activity start appears. Camera frames, sound loading and dialogs are driven through Robolectric
 * shadows, and private fields are read by reflection. Static state such as
 * EApplication.activities, AppState.hasAd, MainActivity.clearInputs, PrefsStore and the text file
 * ImageUtil writes is reset in setUp or set by the tests that rely on it.
 */
package com.example.si_aosclient_sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.si_aosclient_sys.activity.LiveActivity;
import com.example.si_aosclient_sys.activity.MainActivity;
import com.example.si_aosclient_sys.activity.PayActivity;
import com.example.si_aosclient_sys.activity.RepresentationsActivity;
import com.example.si_aosclient_sys.activity.ResultActivity;
import com.example.si_aosclient_sys.activity.ShowSuccessActivity;
import com.example.si_aosclient_sys.core.AppState;
import com.example.si_aosclient_sys.util.EApplication;
import com.example.si_aosclient_sys.util.ImageUtil;
import com.example.si_aosclient_sys.util.PrefsStore;
import com.example.si_aosclient_sys.util.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
    // 张三, who has a card photo; the photos only need to be non-empty Base64 (legacy graphics decode any bytes)
    private static final String ID = "110101195003070013";
    /**
     * NO_WRAP keeps the encoding on one line, with no trailing newline.
     */
    private static final String PHOTO = Base64.encodeToString("photo".getBytes(), Base64.NO_WRAP);

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        EApplication.activities.clear();
        AppState.hasAd = false;
    }

    private static ResultActivity submit(String name, String region) {
        // All three photos are the same; the three-argument form lets a test pass null as p3.
        return submit(name, region, PHOTO);
    }

    private static ResultActivity submit(String name, String region, String p3) {
        Intent i = new Intent().putExtra("si_name", name).putExtra("si_idnum", ID)
                .putExtra("insurance_regionid", region).putExtra("si_sitype", "1").putExtra("serverType", "2")
                .putExtra("p1", PHOTO).putExtra("p2", PHOTO).putExtra("p3", p3);
        ResultActivity a = Robolectric.buildActivity(ResultActivity.class, i).setup().get();
        a.findViewById(R.id.result_submit).performClick();
        return a;
    }

    private static Intent next(Activity a) throws Exception {
        // The one-element array lets the lambda keep the intent it took off the queue. Each round
        // moves the looper clock 500 ms so delayed starts fire, and waitFor adds a 20 ms real
        // sleep between rounds, for up to ten seconds.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void livenessSpeaksPromptAndReturnsFramesAndCode() {
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class,
                new Intent().putExtra("cameraType", 0)).setup().get();
        // cameraType 0 must open camera id 0.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The private camera field is read by reflection to reach its shadow.
        ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(a, "camera"));
        // One YUV 4:2:0 frame at 640×480: 307200 luma bytes plus 153600 chroma bytes, 460800 in
        // all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < 10; i++) {
            camera.invokePreviewCallback(frame);
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("请张闭嘴", text(a, R.id.order));
        SoundPool pool = ReflectionHelpers.getField(SoundPlayer.getInstance(a), "soundPool");
        // The play is checked only after the sound resource has been reported as loaded.
        shadowOf(pool).notifyResourceLoaded(R.raw.openclosemouth, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.openclosemouth));
        // Up to ten more frames are fed, stopping as soon as the activity finishes.
        for (int i = 0; i < 10 && !a.isFinishing(); i++) {
            camera.invokePreviewCallback(frame);
        }
        assertTrue(a.isFinishing());
        // The activity finishes with result code 30 and a result extra of 110, against the 109 a
        // failed check returns.
        assertEquals(30, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals(110, data.getIntExtra("result", 0));
        assertFalse(TextUtils.isEmpty(data.getStringExtra("")));
    }

    @Test
    public void livenessPreviewReturnsAfterPauseAndStopBeforeStartIsSafe() {
        ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity a = c.get();
        // Reports the preview surface as ready, as a TextureView would, so the activity has a
        // surface to preview on.
        a.onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        // A pause and resume must start the preview again.
        c.pause().resume();
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(a, "camera")).isPreviewing());
        // Run 0 feeds frames and then stops the activity, lets 3 s pass and restarts it; run 1
        // reads the camera field again and feeds frames to whatever camera is open after the
        // restart.
        for (int run = 0; run < 2; run++) {
            ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(a, "camera"));
            for (int i = 0; i < 10; i++) {
                camera.invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
            }
            if (run == 0) {
                c.pause().stop();
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                c.restart().resume();
            }
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The prompt still appears after the stop and restart, so the check carries on.
        assertEquals("请张闭嘴", text(a, R.id.order));
    }

    @Test
    public void passShowsAdThenCardPhotoAndResetsMismatchCount() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "acmead");
        dir.mkdirs();
        File passAd = new File(dir, "ad_pass.png");
        // Writes two one-byte ad files; adcheck lists ad1.png under png and ad_pass.png under
        // mp31.
        for (File f : new File[] {new File(dir, "ad1.png"), passAd}) {
            FileOutputStream out = new FileOutputStream(f);
            out.write(1);
            out.close();
        }
        PrefsStore.getInstance(RuntimeEnvironment.getApplication())
                .put("adcheck", "{\"png\":\"ad1.png\",\"mp31\":\"ad_pass.png\"}");
        AppState.hasAd = true;
        // Sets the stored mismatch count to 2, dated today.
        ImageUtil.writeTextFile("{\"differ\":\"2\",\"date\":\"" + ImageUtil.getDateString() + "\"}");

        ResultActivity a = submit("张三", "100101");
        // While the ad is up, the latest dialog showing is not the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent next = next(a);
        assertEquals(ShowSuccessActivity.class.getName(), next.getComponent().getClassName());
        // A pass sets the stored count back to 0.
        assertTrue(ImageUtil.readTextFile().contains("\"differ\":\"0\""));

        ShowSuccessActivity s = Robolectric.buildActivity(ShowSuccessActivity.class, next).setup().get();
        assertEquals("认证通过", text(s, R.id.verify_result));
        assertNotNull(((ImageView) s.findViewById(R.id.card_photo)).getDrawable());
        // The pass ad file no longer exists once the success screen has been set up.
        assertFalse(passAd.exists());
    }

    @Test
    public void payRegionOpensPayAndEmptyNameSendsNothing() throws Exception {
        Intent next = next(submit("张三", "100102"));
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // Region 100102 leads to PayActivity, with the amount "10.00" taken from the stub's reply.
        assertEquals("10.00", next.getStringExtra("money"));

        ResultActivity empty = submit("", "100101");
        assertEquals("姓名或身份证号为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The real sleep gives any background work time to finish before the looper is idled, so
        // the null below shows that nothing was started at all.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void poorPhotoShowsRetryInPlaceOfLoadingAndOpensNoResult() throws Exception {
        // A null third photo makes the stub report a poor photo.
        ResultActivity a = submit("张三", "100101", null);
        TestSupport.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("照片质量不合格", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // The first dialog shown, the loading one, is closed once the retry alert replaces it.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void mismatchCountsAndConfirmedAppealOpensRepresentations() throws Exception {
        // An empty file starts the count fresh, so one mismatch writes a count of 1.
        ImageUtil.writeTextFile("");
        Intent next = next(submit("王五", "100101"));
        assertTrue(ImageUtil.readTextFile().contains("\"differ\":\"1\""));

        ShowSuccessActivity s = Robolectric.buildActivity(ShowSuccessActivity.class, next).setup().get();
        assertEquals("实名不一致", text(s, R.id.verify_result));
        assertEquals("姓名或身份证号填写错误，请重新填写", text(s, R.id.verify_fail));
        // Counts the shown dialogs; no new one appears within 900 ms, and the appeal dialog
        // appears once the clock reaches 1000 ms.
        int shown = ShadowDialog.getShownDialogs().size();
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AlertDialog appeal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的认证未通过，是否申诉？", shadowOf(appeal).getMessage());
        // Confirming the appeal starts RepresentationsActivity.
        appeal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(RepresentationsActivity.class.getName(), next(s).getComponent().getClassName());
    }

    @Test
    public void backToStartFinishesAllButMainAndCloseFinishesAll() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity rep = Robolectric.buildActivity(RepresentationsActivity.class).setup().get();
        // clearInputs is static, so it is reset before each tap to show that this tap set it.
        MainActivity.clearInputs = false;
        // Going back to the start finishes only the current screen and keeps MainActivity open.
        rep.findViewById(R.id.representations_main).performClick();
        assertTrue(rep.isFinishing());
        assertFalse(main.isFinishing());
        assertTrue(MainActivity.clearInputs);

        Intent pass = new Intent().putExtra("verifyPeopleResult", "认证通过");
        Activity s = Robolectric.buildActivity(ShowSuccessActivity.class, pass).setup().get();
        MainActivity.clearInputs = false;
        s.findViewById(R.id.out_app).performClick();
        assertTrue(s.isFinishing());
        assertFalse(main.isFinishing());
        assertTrue(MainActivity.clearInputs);

        Activity last = Robolectric.buildActivity(ShowSuccessActivity.class, pass).setup().get();
        // Closing from the success screen also finishes MainActivity.
        last.findViewById(R.id.success_close).performClick();
        assertTrue(last.isFinishing());
        assertTrue(main.isFinishing());
    }
}
