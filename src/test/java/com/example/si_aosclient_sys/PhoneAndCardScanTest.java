/*
 * Covers VerifyPhoneNumActivity's send-code button and submit, TRCardScan's picture and back
 * flows, and FieldAccessor.setField. The phone tests act on the views and read toasts, dialogs and
 * the activity result. The scan tests wait until the camera shadow is previewing before they act,
 * because the camera is opened off the main thread.
 */
package com.example.si_aosclient_sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.example.si_aosclient_sys.activity.VerifyPhoneNumActivity;
import com.ui.card.FieldAccessor;
import com.ui.card.TRCardScan;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneAndCardScanTest {

    private static VerifyPhoneNumActivity phoneScreen() {
        return Robolectric.buildActivity(VerifyPhoneNumActivity.class).setup().get();
    }

    @Test
    public void sendCodeRefusesBadNumberThenCountsDownFromSixty() throws Exception {
        TestSupport.startServer();
        VerifyPhoneNumActivity a = phoneScreen();
        EditText phone = a.findViewById(R.id.phone);
        Button btn = a.findViewById(R.id.btn);
        String label = btn.getText().toString();

        // A ten-digit number is refused on the device: a toast shows, and the absence of a dialog
        // means no request was sent.
        phone.setText("1380013800");
        btn.performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull("no request was made", ShadowDialog.getLatestDialog());

        // Eleven digits go through, the button is disabled, and its label shows 60.
        phone.setText("13800138000");
        btn.performClick();
        TestSupport.waitFor(() -> !btn.isEnabled());
        assertTrue(btn.getText().toString().contains("60"));
        // Each second of looper time is one tick, so 60 becomes 59.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(btn.getText().toString().contains("59"));
        // 59 more ticks make 60 seconds in all, after which the button is enabled again with its
        // original label.
        for (int i = 1; i < 60; i++) {
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS); // one tick each
        }
        assertTrue(btn.isEnabled());
        assertEquals(label, btn.getText().toString());

        // the count is back at 60 for the next code
        btn.performClick();
        // A new request starts again from 60, so the count was reset when the last one ended.
        TestSupport.waitFor(() -> !btn.isEnabled());
        assertTrue(btn.getText().toString().contains("60"));
    }

    @Test
    public void submitReturnsPhoneAndCodeButRefusesEmptyCode() {
        VerifyPhoneNumActivity a = phoneScreen();
        ((EditText) a.findViewById(R.id.phone)).setText("13800138000");
        // An empty code gets a toast, and the screen stays open.
        a.findViewById(R.id.submit).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.code)).setText("123456");
        // With a code typed, the screen finishes with RESULT_OK and returns the phone and code
        // extras.
        a.findViewById(R.id.submit).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals("13800138000", data.getStringExtra("phone"));
        assertEquals("123456", data.getStringExtra("code"));
    }

    private static TRCardScan openScan() throws Exception {
        TRCardScan s = Robolectric.buildActivity(TRCardScan.class).setup().get();
        // The camera opens on CameraOpenThread and the preview starts in a posted runnable, so the
        // test waits for both.
        TestSupport.waitFor(() -> s.camera != null && shadowOf(s.camera).isPreviewing());
        return s;
    }

    @Test
    public void scanTakesPictureAndReturnsItBackCancels() throws Exception {
        TRCardScan s = openScan();
        Camera camera = s.camera;
        s.getWindow().getDecorView().findViewWithTag("takepic").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the focus asked for by "takepic" leads to the picture
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // After 100 ms of looper time, the preview has stopped for the picture.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(camera).isPreviewing());
        // recognizeThread needs about 500 ms, ten steps of 50 ms, before it finishes the activity.
        TestSupport.waitFor(s::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // The picture comes back under "picture"; in this run the array is empty.
        assertArrayEquals(new byte[0], shadowOf(s).getResultIntent().getByteArrayExtra("picture"));

        TRCardScan back = openScan();
        // The back button finishes the screen at once with RESULT_CANCELED, with no camera step
        // needed.
        back.getWindow().getDecorView().findViewWithTag("back").performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    static class Base {
        /**
         * The field is private in Base and Sub declares none, so setField has to search the
         * superclasses to find it.
         */
        private String name = "a";

        String name() {
            return name;
        }
    }

    static class Sub extends Base {
    }

    @Test
    public void setFieldReachesSuperclassAndNamesMissingField() {
        Sub sub = new Sub();
        FieldAccessor.setField(sub, "name", "b");
        assertEquals("b", sub.name());
        try {
            // A name that no class in the hierarchy declares raises IllegalArgumentException, and
            // its message names the field.
            FieldAccessor.setField(sub, "missing", "b");
            throw new AssertionError("no exception");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("missing"));
        }
    }
}
