/*
 * Tests PayActivity's payment list and pay button against the local server. setUp registers a
 * record with three photo fields and keeps its sn. Each test opens the screen with that sn or an
 * unknown one and a fixed amount, selects rows, and waits for the dialog or toast that ends a
 * payment attempt. PayTask.setResultStatus is static and picks the payment outcome; tearDown sets
 * it back to null so that no test depends on another's choice.
 */
package com.example.si_aosclient_sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.example.si_aosclient_sys.activity.PayActivity;
import com.example.si_aosclient_sys.activity.ShowSuccessActivity;
import com.example.si_aosclient_sys.activity.adapter.PayAdapter;
import com.example.si_aosclient_sys.util.DesCipher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {

	private static final String KEY = "REPLACE_WITH_24BYTE_KEY!";

	private String sn;
	private PayActivity activity;
	private ListView list;
	private Button payButton;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		DesCipher des = new DesCipher();
		JSONObject info = new JSONObject();
		info.put("user_name", des.encryptToString("赵六", KEY, "12345678"));
		info.put("user_idnum", des.encryptToString("110101195206150048", KEY, "12345678"));
		info.put("insurence_region_id", "100102");
		info.put("insurancetype", "1");
		// Three short Base64 values fill the record's photo fields.
		info.put("p1", "cDE=");
		info.put("p2", "cDI=");
		info.put("p3", "cDM=");
		Map<String, String> form = new HashMap<String, String>();
		form.put("info", info.toString());
		// Each test starts from a new record and its own sn.
		sn = new JSONObject(TestSupport.post("idcardAndPhoto.do", form)).getString("sn");
	}

	@After
	public void tearDown() {
		PayTask.setResultStatus(null);
	}

	private void open(String paySn) {
		// The success message repeats the money extra, as alipayShowsFailurePendingAndSuccess
		// checks.
		Intent intent = new Intent().putExtra("sn", paySn).putExtra("si_sitype", "1")
				.putExtra("insurance_regionid", "100102").putExtra("money", "10.00");
		activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.pay_listview);
		payButton = (Button) activity.findViewById(R.id.choose_pay_btn);
	}

	private void tapRow(int position) {
		// performItemClick goes through the list's item click listener, and idling then lets the
		// rows redraw.
		shadowOf(list).performItemClick(position);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pays, then waits for the confirm dialog with the given message and returns it. */
	private AlertDialog payAndWait(final String message) throws Exception {
		payButton.performClick();
		// The button stays disabled while the request runs and must be enabled again once the
		// dialog shows.
		assertFalse(payButton.isEnabled());
		TestSupport.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Checking both isShowing and the exact message keeps the wait from returning the
			// dismissed dialog of an earlier attempt.
			return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
		});
		assertTrue(payButton.isEnabled());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void tappingARowSelectsItAlone() {
		open(sn);
		PayAdapter adapter = (PayAdapter) list.getAdapter();
		tapRow(1);
		// Tapping one row clears the other, both in the adapter's selected flags and in the
		// RadioButtons drawn for the rows.
		assertFalse(adapter.items.get(0).selected);
		assertTrue(adapter.items.get(1).selected);
		tapRow(0);
		assertTrue(adapter.items.get(0).selected);
		assertFalse(adapter.items.get(1).selected);
		assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.pay_item_check)).isChecked());
		assertFalse(((RadioButton) list.getChildAt(1).findViewById(R.id.pay_item_check)).isChecked());
	}

	@Test
	public void alipayShowsFailurePendingAndSuccess() throws Exception {
		open(sn);
		tapRow(1);
		// Tapping row 1 and then row 0 checks that the selection moves back before paying.
		tapRow(0);
		// With no status set, the payment is reported as failed, and OK leaves the user on this
		// screen.
		payAndWait("支付失败,请重新支付").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Status 8000 gives the pending message and, again, no next screen.
		PayTask.setResultStatus("8000");
		payAndWait("支付结果确认中").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Status 9000 gives the success message with the amount on a new line, and only here does
		// OK open ShowSuccessActivity with the same sn.
		PayTask.setResultStatus("9000");
		payAndWait("支付成功\n10.00").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowSuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(sn, next.getStringExtra("sn"));
	}

	@Test
	public void weChatWithoutTheAppShowsToast() throws Exception {
		open(sn);
		// The payment in row 1 needs an app that this environment lacks, so a toast appears
		// instead of a dialog.
		tapRow(1);
		payButton.performClick();
		TestSupport.waitFor(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void unknownSnShowsServerErrorAndButtonWorksAgain() throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		form.put("info", new JSONObject().put("sn", "NO_SUCH_SN").put("payment", "02").toString());
		// The error text is fetched first with the same request shape, so the test does not
		// hard-code the server's wording.
		String error = new JSONObject(TestSupport.post("getPayInfoBySn.do", form)).getString("error");
		open("NO_SUCH_SN");
		// The dialog shows the server's error exactly, the button works again, and OK opens no
		// other screen.
		payAndWait(error).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
