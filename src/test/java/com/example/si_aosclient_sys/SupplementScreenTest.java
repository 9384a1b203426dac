/*
 * Robolectric tests of the supplementary-information form in SupplementInfoActivity, run against
 * the stub server that TestSupport.startServer places behind the JVM's HTTP proxy. Helpers build
 * the form from intent extras, tap a field to start a picker, drive the real AddressActivity or
 * UnitListActivity to a chosen row, and pass its result back with receiveResult, because
 * Robolectric does not deliver results between activities by itself. The tests cover the
 * five-level region cascade, choosing or typing a unit, form checks and saving on submit together
 * with the ad download, and the hint screen's countdown into the liveness check and back.
 */
package com.example.si_aosclient_sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.si_aosclient_sys.activity.AddressActivity;
import com.example.si_aosclient_sys.activity.HintActivity;
import com.example.si_aosclient_sys.activity.LiveActivity;
import com.example.si_aosclient_sys.activity.SupplementInfoActivity;
import com.example.si_aosclient_sys.activity.UnitListActivity;
import com.example.si_aosclient_sys.core.AppState;
import com.example.si_aosclient_sys.util.PrefsStore;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupplementScreenTest {
    /**
     * The region fields from top to bottom; regions() joins their texts in this order.
     */
    private static final int[] LEVELS = {R.id.province, R.id.city, R.id.district, R.id.street, R.id.residents_committee};

    @Before
    public void setUp() throws Exception {
        // The stub server starts only once per JVM; later calls find the proxy port already set
        // and do nothing.
        TestSupport.startServer();
        // These are static fields that outlive a single test, so each test sets them again before
        // building an activity.
        AppState.siInfoLoaded = true;
        AppState.hasAd = false;
    }

    /**
     * extras must hold an even count of strings, read as key/value pairs; for example
     * start("si_districtId", "100101") adds one extra, and an odd count would make extras[k + 1]
     * run past the end of the array.
     */
    private SupplementInfoActivity start(String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SupplementInfoActivity.class);
        i.putExtra("si_name", "赵六").putExtra("", "110101195206150048").putExtra("si_sitype", "1");
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(SupplementInfoActivity.class, i).setup().get();
    }

    /** Taps a region field, picks a row of the real list in AddressActivity and hands its result back. */
    private void pick(SupplementInfoActivity s, int field, int row) throws Exception {
        s.findViewById(field).performClick();
        // The request is taken off the form's queue and used to build the picker, so
        // AddressActivity sees the same extras.
        Intent req = shadowOf(s).getNextStartedActivity();
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class, req).setup().get();
        ListView list = (ListView) a.findViewById(R.id.address_list);
        // The list adapter may still be unset right after setup, so waitFor idles the main looper
        // until it appears.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // getView builds the view for that row, and the item id passed is 0.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        // Feeds the picker's result code and intent back to the form, as if the picker had
        // finished.
        shadowOf(s).receiveResult(req, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    /**
     * Each text is followed by '|', so empty fields leave adjacent bars; a form with only two
     * levels filled reads "A|B||||".
     */
    private String regions(SupplementInfoActivity s) {
        StringBuilder b = new StringBuilder();
        for (int id : LEVELS) {
            b.append(((TextView) s.findViewById(id)).getText()).append('|');
        }
        return b.toString();
    }

    /**
     * Province, city, district and street come in as extras, so only the committee still has to be
     * picked before the phone is typed and submit is tapped.
     */
    private SupplementInfoActivity submitFullForm(String phone) throws Exception {
        SupplementInfoActivity s = start("si_provinceId", "100000", "si_cityId", "100100",
                "si_districtId", "100101", "si_district", "一区", "si_streetId", "10010101");
        pick(s, R.id.residents_committee, 0);
        ((EditText) s.findViewById(R.id.mobile)).setText(phone);
        s.findViewById(R.id.submit_to_camera).performClick();
        return s;
    }

    @Test
    public void regionsChosenInTurnClearLowerLevels() throws Exception {
        SupplementInfoActivity s = start();
        for (int id : LEVELS) {
            // Every level is picked at row 0, top to bottom, since each list depends on the level
            // above.
            pick(s, id, 0);
        }
        assertEquals("示范省|东城市|一区|一街道|一社区|", regions(s));
        pick(s, R.id.city, 1);
        // Choosing another city keeps the province but blanks district, street and committee.
        assertEquals("示范省|西城市||||", regions(s));
        pick(s, R.id.district, 0);
        assertEquals("示范省|西城市|三区|||", regions(s));
    }

    @Test
    public void savedStreetLeadsTheCommitteeLookup() throws Exception {
        PrefsStore prefs = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        // Only the street is stored, and siInfoLoaded is false, so the form must take the street
        // from PrefsStore; row 0 then yields the same committee that submitFullForm's street extra
        // gives.
        prefs.put("si_street", "一街道");
        prefs.put("si_streetId", "10010101");
        AppState.siInfoLoaded = false;
        SupplementInfoActivity s = start();
        pick(s, R.id.residents_committee, 0);
        assertEquals("一社区", ((TextView) s.findViewById(R.id.residents_committee)).getText().toString());
    }

    @Test
    public void unitChosenFromListOrTyped() throws Exception {
        SupplementInfoActivity s = start("si_districtId", "100101");
        s.findViewById(R.id.unit_click).performClick();
        Intent req = shadowOf(s).getNextStartedActivity();
        UnitListActivity u = Robolectric.buildActivity(UnitListActivity.class, req).setup().get();
        ListView list = (ListView) u.findViewById(R.id.unit_item);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // The stub server returns two units here; row 1 carries unit_no U002, and its name lands
        // in the company field.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertEquals("U002", shadowOf(u).getResultIntent().getStringExtra("unit_no"));
        shadowOf(s).receiveResult(req, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        assertEquals("示范单位二", ((TextView) s.findViewById(R.id.company)).getText().toString());

        s.findViewById(R.id.unit_click).performClick();
        req = shadowOf(s).getNextStartedActivity();
        u = Robolectric.buildActivity(UnitListActivity.class, req).setup().get();
        // Tapped with an empty name, the button only shows a toast and leaves the picker open;
        // with text typed in, it returns that name.
        u.findViewById(R.id.unit_edit_btn).performClick();
        assertEquals("请输入单位名称", ShadowToast.getTextOfLatestToast());
        assertFalse(u.isFinishing());
        ((EditText) u.findViewById(R.id.not_find_unit_text)).setText("新建单位");
        u.findViewById(R.id.unit_edit_btn).performClick();
        shadowOf(s).receiveResult(req, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        assertEquals("新建单位", ((TextView) s.findViewById(R.id.company)).getText().toString());
    }

    @Test
    public void submitChecksFormThenSavesLoadsAdsAndOpensHint() throws Exception {
        SupplementInfoActivity noDistrict = start("si_provinceId", "100000", "si_cityId", "100100");
        ((EditText) noDistrict.findViewById(R.id.mobile)).setText("13800138000");
        noDistrict.findViewById(R.id.submit_to_camera).performClick();
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // The submit button must stay clickable after a refused submit, so the user can try again.
        assertTrue(noDistrict.findViewById(R.id.submit_to_camera).isClickable());

        // A ten-digit phone is rejected with a toast, and no activity is started.
        SupplementInfoActivity s = submitFullForm("1380013800");
        assertEquals("请输入11位手机号!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).peekNextStartedActivity());

        ((EditText) s.findViewById(R.id.mobile)).setText("13800138000");
        s.findViewById(R.id.submit_to_camera).performClick();
        // Waits until both the hint screen has been started and AppState.hasAd has been set.
        TestSupport.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null && AppState.hasAd);
        IntentForResult hint = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(HintActivity.class.getName(), hint.intent.getComponent().getClassName());
        // HintActivity is started for a result with request code 30.
        assertEquals(30, hint.requestCode);
        PrefsStore prefs = PrefsStore.getInstance(s);
        // The four saved values are joined with '|' so one assert checks them all.
        assertEquals("13800138000|100101|一区|一社区", prefs.getString("si_mobile") + "|" + prefs.getString("si_districtId")
                + "|" + prefs.getString("si_district") + "|" + prefs.getString("si_committee"));
        assertTrue(prefs.getString("adcheck").contains("ad1.png"));
        // The ad named in adcheck must also exist as a non-empty file under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "acmead/ad1.png").length() > 0);
    }

    @Test
    public void hintCountsDownToLiveCheckAndFailureComesBack() throws Exception {
        SupplementInfoActivity s = submitFullForm("13800138000");
        s.findViewById(R.id.camera_back).performClick();
        // The hint request is read once it has been started after the full form was submitted.
        TestSupport.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent hintReq = shadowOf(s).getNextStartedActivity();
        HintActivity h = Robolectric.buildActivity(HintActivity.class, hintReq).setup().get();
        // After 2000 ms nothing has started; one more second passes the countdown and LiveActivity
        // starts with cameraType 0.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(h).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent live = shadowOf(h).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(0, live.getIntExtra("cameraType", 1));

        // Result code 30 with result 109 stands for a failed liveness check; HintActivity finishes
        // and its result is fed to the form, which then shows an alert.
        shadowOf(h).receiveResult(live, 30, new Intent().putExtra("result", 109));
        assertTrue(h.isFinishing());
        shadowOf(s).receiveResult(hintReq, shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未捕捉到可信人脸", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dismissal triggered by the button click take effect.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
