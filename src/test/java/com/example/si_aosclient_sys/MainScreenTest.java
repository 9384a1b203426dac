/*
 * Drives MainActivity under Robolectric against the local server that TestSupport starts before
 * each test. Each test seeds server data by posting forms, opens the screen through open, acts on
 * its views, and then waits with TestSupport.waitFor or by idling the main looper. The tests cover
 * submitting to the next screen, the input checks, the daily mismatch limit kept in ImageUtil's
 * record file, the history lookup, and whether the update notice appears for the installed
 * versionCode.
 */
package com.example.si_aosclient_sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.activity.HistoricalRecordsActivity;
import com.example.si_aosclient_sys.activity.MainActivity;
import com.example.si_aosclient_sys.util.DesCipher;
import com.example.si_aosclient_sys.util.ImageUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * This is a field and not a local because the waitFor lambda assigns it.
     */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // READ_PHONE_STATE is granted before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the update check's AsyncTask runs inline, so its outcome is known after the main looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private MainActivity open(String name, String id) {
        // setup runs create, start and resume, so the screen's startup work has begun before the
        // fields are filled.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.name)).setText(name);
        ((EditText) a.findViewById(R.id.idnum)).setText(id);
        return a;
    }

    private Intent awaitStarted(MainActivity a) throws Exception {
        // Polls until the shadow reports an activity start. getNextStartedActivity takes the entry
        // off the queue, so the result is kept in started.
        TestSupport.waitFor(() -> (started = shadowOf(a).getNextStartedActivity()) != null);
        return started;
    }

    private static Map<String, String> info(JSONObject o) {
        Map<String, String> form = new HashMap<>();
        // The server reads the record as JSON text in a single form field named info.
        form.put("info", o.toJSONString());
        return form;
    }

    @Test
    public void submitReachesBlacklistAndKeepsUserInfo() throws Exception {
        JSONObject o = new JSONObject();
        o.put("user_name", "张三");
        o.put("", "110101195003070013");
        o.put("user_unit", "示范单位一");
        o.put("insurance_regionid", "1001010101");
        o.put("cuhome_region_id", "1001010101");
        o.put("cuhome_address", "一号");
        o.put("user_telephone", "13800000001");
        o.put("insurancetype", "3");
        // Seeds the server record whose phone, insurance type and name should come back in the
        // next screen's extras.
        TestSupport.post("socialInsuranceInfoAdd.do", info(o));

        MainActivity a = open("张三", "110101195003070013");
        // Idling one second of main-looper time lets the spinner be filled before a selection is
        // made.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS); // spinner filled by DataLoader.load
        ((Spinner) a.findViewById(R.id.selectsi_type)).setSelection(3);
        // The looper is idled after position 3 is chosen, so the selection is handled before
        // submit.
        shadowOf(a.getMainLooper()).idle();
        a.findViewById(R.id.main_submit).performClick();
        // The phone extra can only have come from the seeded server record, which shows the record
        // was fetched.
        Intent next = awaitStarted(a);
        assertEquals("13800000001", next.getStringExtra("si_mobile"));
        assertEquals("3", next.getStringExtra("server_sitype"));
        assertEquals("张三", next.getStringExtra("si_name"));
    }

    @Test
    public void invalidInputStopsBeforeAnyRequest() throws Exception {
        MainActivity a = open("", "110101195003070013");
        // An empty name is refused with exactly one toast.
        a.findViewById(R.id.main_submit).performClick();
        assertEquals(1, ShadowToast.shownToastCount());

        ((EditText) a.findViewById(R.id.name)).setText("张三");
        ((EditText) a.findViewById(R.id.idnum)).setText("110101195003070012");
        // The ID ending in 2 fails the check character, which for these 17 digits is 3 (weighted
        // sum 130, and 130 % 11 = 9).
        View mark = a.findViewById(R.id.idnum_error);
        a.findViewById(R.id.main_submit).performClick();
        assertEquals(View.VISIBLE, mark.getVisibility());
        shadowOf(a.getMainLooper()).idle();
        // No dialog and no started activity show that the bad ID stopped the submit before any
        // request.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());

        // a second submit goes on (here to the unchosen-type notice)
        a.findViewById(R.id.main_submit).performClick();
        // The second submit hides the mark again, and the dialog it shows is the next step's
        // notice, since no insurance type is chosen.
        assertEquals(View.GONE, mark.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // four mismatches today stop even a valid submit; an older record is reset to 0 and lets it pass
        ImageUtil.writeTextFile("{\"differ\":\"4\",\"date\":\"" + ImageUtil.getDateString() + "\"}");
        // A record dated today with differ 4 turns even a valid person back with the daily-limit
        // toast.
        MainActivity b = open("张三", "110101195003070013");
        b.findViewById(R.id.main_submit).performClick();
        assertEquals("您今日不一致次数已达到上限，请明天再验证", ShadowToast.getTextOfLatestToast());
        // The same count on an older date no longer blocks: no toast appears, and the record's
        // differ is rewritten as "0".
        ImageUtil.writeTextFile("{\"differ\":\"4\",\"date\":\"2000-01-01\"}");
        MainActivity c = open("张三", "110101195003070013");
        int toasts = ShadowToast.shownToastCount();
        c.findViewById(R.id.main_submit).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("0", JSON.parseObject(ImageUtil.readTextFile()).getString("differ"));
    }

    @Test
    public void historyShowsRecordOrNone() throws Exception {
        DesCipher des = new DesCipher();
        JSONObject o = new JSONObject();
        o.put("user_name", des.encryptToString("李四", "REPLACE_WITH_24BYTE_KEY!", "12345678"));
        o.put("user_idnum", des.encryptToString("110101195508120020", "REPLACE_WITH_24BYTE_KEY!", "12345678"));
        o.put("insurence_region_id", "1001010101");
        o.put("insurancetype", "3");
        // idcardAndPhoto.do creates the record and answers with its sn, which the history screen
        // is expected to carry.
        String sn = JSON.parseObject(TestSupport.post("idcardAndPhoto.do", info(o))).getString("sn");
        Map<String, String> q = new HashMap<>();
        q.put("sn", sn);
        q.put("insurancetype", "3");
        q.put("insurance_regionid", "1001010101");
        TestSupport.post("getResultBySn.do", q);
        TestSupport.post("getResultBySn.do", q);

        MainActivity a = open("李四", "110101195508120020");
        a.findViewById(R.id.main_history).performClick();
        Intent next = awaitStarted(a);
        // The history button opens HistoricalRecordsActivity with the server's sn and the display
        // name for insurance type 3.
        assertEquals(HistoricalRecordsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sn, next.getStringExtra("sn"));
        assertEquals("城乡居民养老保险", next.getStringExtra("sitype"));
        // The record was posted with no photo fields, so the history screen shows its no-photo
        // text.
        HistoricalRecordsActivity h = Robolectric.buildActivity(HistoricalRecordsActivity.class, next).setup().get();
        assertEquals("无照片", ((TextView) h.findViewById(R.id.record_result)).getText().toString());

        MainActivity b = open("王五", "110101196002200052");
        b.findViewById(R.id.main_history).performClick();
        // A person with no record gets a toast instead of a new screen.
        TestSupport.waitFor(() -> "暂无记录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void updateNoticeOnlyForNewerVersion() throws Exception {
        // Empty fields are enough, because only the startup update check is under test.
        open("", "");
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // With the default package info, the notice dialog appears and its message carries the
        // server's update notes.
        assertTrue(shadowOf(d).getMessage().toString().contains("修复若干问题"));
    }

    @Test
    public void noUpdateNoticeForSameVersion() throws Exception {
        // With the installed versionCode set to 2 before the screen starts, the same check shows
        // no dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        open("", "");
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
