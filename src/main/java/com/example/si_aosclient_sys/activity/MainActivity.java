/*
 * Collects a name and an 18-character ID number, validates them, and starts the server requests
 * that follow a submit. clickSubmit first enforces a per-day mismatch limit kept as JSON in a text
 * file. It then runs the input checks, stores the values in the prefs Bundle, uploads device
 * details and posts a blacklist query. checkResult posts a query for earlier results with lighter
 * checks, and saveSiInfo copies a server JSON response into prefs. onStart reloads the daily
 * record and optionally clears the inputs, and two back presses within two seconds exit the whole
 * app.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.core.AppState;
import com.example.si_aosclient_sys.core.HttpClient;
import com.example.si_aosclient_sys.data.DataLoader;
import com.example.si_aosclient_sys.util.CryptoException;
import com.example.si_aosclient_sys.util.DesCipher;
import com.example.si_aosclient_sys.util.DialogHelper;
import com.example.si_aosclient_sys.util.EApplication;
import com.example.si_aosclient_sys.util.ImageUtil;
import com.example.si_aosclient_sys.util.ToastUtil;
import com.example.si_aosclient_sys.view.MyBottomView;
import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AbstractActivity {
    private EditText nameInput;
    private EditText idNumInput;
    DataLoader dataLoader;
    /**
     * An in-memory Bundle used as this screen's key-value store; this class never writes it to
     * saved instance state.
     */
    Bundle prefs;
    private Handler handler;
    /**
     * Time of the last back press that showed the exit toast. It starts at zero, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;
    DialogHelper dialogHelper;
    /**
     * Static flag read and reset in onStart, which clears both inputs when it is set.
     */
    public static boolean clearInputs = false;
    /**
     * When false, the next submit skips validateIdCard once and resets both the flag and the error
     * icon.
     */
    boolean idCheckPassed = true;
    ImageView idNumError;
    /**
     * Daily record loaded from the text file, holding "date" and "differ" as strings. While it is
     * null, the limit check is skipped.
     */
    private Map submitInfo = null;
    private Map cachedInfo = null;
    private ScrollView userInfoView;
    MyBottomView bottomView;
    Spinner siTypeSpinner;
    String siType = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = new Bundle();
        nameInput = (EditText) findViewById(R.id.name);
        idNumInput = (EditText) findViewById(R.id.idnum);
        bottomView = (MyBottomView) findViewById(R.id.main_bottom);
        idNumError = (ImageView) findViewById(R.id.idnum_error);
        userInfoView = (ScrollView) findViewById(R.id.userinfo);
        siTypeSpinner = (Spinner) findViewById(R.id.selectsi_type);
        idNumInput.addTextChangedListener(new IdNumWatcher(this));
        dataLoader = new DataLoader(this);
        bottomView.actionButton.setOnClickListener(new MainSubmitClickListener(this));
        handler = new Handler();
        siTypeSpinner.setOnItemSelectedListener(new InsuranceTypeSelectedListener(this));
    }

    // 当日不一致次数达到上限时不再继续验证
    public void clickSubmit(View view) {
        if (submitInfo != null) {
            String date = ImageUtil.getDateString();
            boolean sameDay = StringUtils.equals(date, (String) submitInfo.get("date"));
            // When the stored date is not today, the count restarts at "0" and the file is
            // rewritten, so a limit reached on an earlier day no longer blocks.
            if (!sameDay) {
                submitInfo.put("differ", "0");
                submitInfo.put("date", ImageUtil.getDateString());
                ImageUtil.writeTextFile(JSON.toJSONString(submitInfo));
            }
            int differ = Integer.parseInt((String) submitInfo.get("differ"));
            // A differ of "3" still passes, while "4" or more returns before any input checks run.
            if (differ >= 4) {
                ToastUtil.show(this, "您今日不一致次数已达到上限，请明天再验证");
                return;
            }
        }
        // Spaces are removed everywhere in the string, not only at the ends.
        String userName = nameInput.getText().toString().trim().replaceAll(" ", "");
        String userId = idNumInput.getText().toString().trim().replaceAll(" ", "");
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(userName)) {
            ToastUtil.show(this, "");
        } else {
            // Checks run in order: length exactly 18, then the name pattern, then the ID pattern.
            // Each failure shows a message and stops.
            if (!(userId.length() == 18)) {
                ToastUtil.show(this, "");
            } else if (!ImageUtil.isChineseName(userName)) {
                ToastUtil.show(this, "");
            } else if (!ImageUtil.isIdCardNumber(userId)) {
                showErrorMessage("");
            } else {
                if (idCheckPassed) {
                    if (!ImageUtil.validateIdCard(userId)) {
                        idCheckPassed = false;
                        idNumError.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    idCheckPassed = true;
                    idNumError.setVisibility(View.GONE);
                }
                if (StringUtils.equals("", siType)) {
                    dialogHelper = new DialogHelper(this);
                    dialogHelper.showConfirmDialog("", "", new MainErrorDismissListener(this));
                    return;
                }
                // Reads si_sitype as stored by an earlier successful submit, because the new
                // siType is only stored below.
                if (StringUtils.equals("", prefs.getString("si_sitype")) && !isIdNumAgeValid(userId)) {
                    dialogHelper = new DialogHelper(this);
                    dialogHelper.showConfirmDialog("", "您的年龄不在认证范围内", new MainNoticeDismissListener(this));
                    return;
                }
                // Stored before uploadPhoneInfo, because that method reads the name and ID back
                // from prefs to encrypt them.
                prefs.putString("si_name", userName);
                prefs.putString("", userId);
                prefs.putString("si_sitype", siType);
                uploadPhoneInfo();
                checkBlacklist(userId);
            }
        }
    }

    boolean ageChecked = true;

    /**
     * The birth year is taken from the characters at indices 6 to 9, and the parity digit is the
     * 17th character (length minus 2). Both parity branches apply the same rule: the number is
     * valid only when the current year minus the birth year is at least 60, so a difference of 59
     * returns false. Only years are compared, so the day and month of birth are ignored. Non-digit
     * characters in either position make parseInt throw NumberFormatException.
     */
    private boolean isIdNumAgeValid(String siNum) {
        boolean idNumValid = true;
        String style = "yyyy";
        int birthYear = Integer.parseInt(siNum.substring(6, 10));
        SimpleDateFormat format = new SimpleDateFormat(style);
        Date date = new Date();
        String current = format.format(date);
        int currentYear = Integer.parseInt(current);
        int sex = Integer.parseInt(siNum.substring(siNum.length() - 2, siNum.length() - 1));
        if (sex % 2 != 0) {
            int age = currentYear - birthYear;
            if (age < 60) {
                idNumValid = false;
            }
        } else {
            int age2 = currentYear - birthYear;
            if (age2 < 60) {
                idNumValid = false;
            }
        }
        return idNumValid;
    }

    /**
     * Shows a progress dialog, then posts the ID number with data_source "1" as JSON under the
     * info parameter; VerifyResponseTask receives the reply.
     */
    private void checkBlacklist(String siNumber) {
        dialogHelper = new DialogHelper(this);
        dialogHelper.showProgressDialog();
        Map valueMap = new HashMap();
        valueMap.put("", siNumber);
        valueMap.put("data_source", "1");
        Map params = new HashMap();
        params.put("info", JSON.toJSONString(valueMap));
        HttpClient httpClient = HttpClient.getInstance(this);
        String blacklistUrl = "http://si.backend.example/clientinterface/getIdcardBlackList.do";
        VerifyResponseTask commitTask = new VerifyResponseTask(this, this);
        httpClient.post(blacklistUrl, params, commitTask);
    }

    /**
     * Copies the location, employer, mobile and insurance fields into prefs and sets
     * AppState.siInfoLoaded. Any exception while parsing or copying sets the flag to false, but
     * entries written before the failure stay in prefs.
     */
    final void saveSiInfo(String response) {
        try {
            JSONObject result = JSON.parseObject(response);
            prefs.putString("si_city", result.getString("cityName"));
            prefs.putString("si_cityId", result.getString("city"));
            prefs.putString("si_committee", result.getString("insurance_regionidName"));
            prefs.putString("", result.getString("insurance_regionid"));
            prefs.putString("si_district", result.getString("areaName"));
            prefs.putString("si_districtId", result.getString("area"));
            prefs.putString("si_province", result.getString("provinceName"));
            prefs.putString("si_provinceId", result.getString("province"));
            prefs.putString("si_street", result.getString("villagesName"));
            prefs.putString("si_streetId", result.getString("villages"));
            prefs.putString("si_company", result.getString("unit_name"));
            prefs.putString("si_company_num", result.getString("unit_no"));
            prefs.putString("si_mobile", result.getString("mobile"));
            prefs.putString("server_sitype", result.getString("insurancetype"));
            prefs.putString("server_time", result.getString("update_time"));
            AppState.siInfoLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            AppState.siInfoLoaded = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (clearInputs) {
            idNumInput.setText("");
            nameInput.setText("");
            // The flag is reset, so a later restart keeps whatever the user has typed.
            clearInputs = false;
        }
        // Re-read on every start so submitInfo reflects the latest file contents. If the file is
        // empty, the previously loaded map is kept.
        String content = ImageUtil.readTextFile();
        if (StringUtils.isNotEmpty(content)) {
            submitInfo = JSON.parseObject(content, Map.class);
        }
        // MainLoadRunnable runs one second after each start, on the handler created in onCreate.
        handler.postDelayed(new MainLoadRunnable(this), 1000);
    }

    /**
     * Checks only that the fields are non-empty and that the ID is 18 characters, not the name or
     * ID patterns used by clickSubmit. It then posts the name and ID as JSON under info, and
     * HistoryQueryCallback handles the reply.
     */
    public void checkResult(View view) {
        HttpClient client = HttpClient.getInstance(MainActivity.this);
        String url = "http://si.backend.example/clientinterface/vLIByUserIdNumAndNuam.do";
        String userName = nameInput.getText().toString().trim().replaceAll(" ", "");
        String userId = idNumInput.getText().toString().trim().replaceAll(" ", "");
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(userName)) {
            ToastUtil.show(this, "");
        } else {
            if (!(userId.length() == 18)) {
                ToastUtil.show(this, "");
            } else {
                Map valueMap = new HashMap();
                valueMap.put("user_name", userName);
                valueMap.put("", userId);
                Map params = new HashMap();
                params.put("info", JSON.toJSONString(valueMap));
                HistoryQueryCallback commitTask = new HistoryQueryCallback(this, this);
                client.post(url, params, commitTask);
            }
        }
    }

    private CharSequence hintText = new NullCharSequence(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at time t shows the toast and records t. Another press at
            // t+1500 ms exits, while one at t+2500 ms shows the toast again and records the new
            // time.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // Finishes every activity tracked by EApplication and this one, then ends the
                // process.
                EApplication.getInstance().finishAll();
                finish();
                System.exit(0);
                AppState.release();
            }
        } else {
            // All other keys keep the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Gathers the TelephonyManager device id (this call needs the phone-state permission) and the
     * build model, brand, release and SDK level. It encrypts the stored ID number and name with
     * DesCipher and posts everything as JSON under info. If encryption throws CryptoException,
     * both fields keep their initial values and the upload still goes ahead.
     */
    private void uploadPhoneInfo() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        String model = android.os.Build.MODEL;
        String brand = android.os.Build.BRAND;
        String systemVersion = android.os.Build.VERSION.RELEASE;
        int systemVersionCode = android.os.Build.VERSION.SDK_INT;
        HttpClient client = HttpClient.getInstance(this);
        String uploadUrl = "http://si.backend.example/clientinterface/phoneModelInfo.do";
        String siName = "";
        DesCipher cipher = new DesCipher();
        String idNum = "";
        try {
            idNum = cipher.encryptToString(prefs.getString(""), "", "CHANGEME");
            siName = cipher.encryptToString(prefs.getString("si_name"), "", "CHANGEME");
        } catch (CryptoException e) {
            e.printStackTrace();
        }
        Map valueMap = new HashMap();
        valueMap.put("user_name", siName);
        valueMap.put("", idNum);
        valueMap.put("imei", deviceId);
        valueMap.put("model_code", model);
        valueMap.put("brand_code", brand);
        valueMap.put("", systemVersion);
        valueMap.put("sdk_code", systemVersionCode + "");
        Map infoMap = new HashMap();
        infoMap.put("info", JSON.toJSONString(valueMap));
        client.post(uploadUrl, infoMap, new MainActivityCallback(this, this));
    }

}
