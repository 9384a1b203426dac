/*
 * Helpers for the main screen. fetch blocks on a version-check POST and returns an update notice
 * when the server's versionCode exceeds the installed one. show puts a notice in a confirm dialog.
 * load fills the insurance-type spinner from a string array. Because fetch does network work, it
 * cannot run on the main thread.
 */
package com.example.si_aosclient_sys.data;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.core.HttpClient;
import com.example.si_aosclient_sys.util.DialogHelper;

import java.util.HashMap;

/**
 * The main screen's data: the update check and the insurance-type list.
 */
public class DataLoader {
    private static final String VERSION_URL = "http://si.example/clientinterface/getVersion.do";
    private final Context context;

    public DataLoader(Context context) {
        this.context = context;
    }

    /** Blocking: the update notice when the server's version is above the installed one, else "". */
    public String fetch() {
        try {
            String body = HttpClient.getInstance(context).post(VERSION_URL, new HashMap());
            JSONObject json = JSON.parseObject(body);
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // getIntValue gives 0 when versionCode is absent, so a missing field never reports an
            // update. For example, a server value of 5 against an installed 4 returns the notice.
            if (json.getIntValue("versionCode") > installed) {
                return context.getString(R.string.soft_update_info1) + json.getString("notes");
            }
        } catch (Exception e) {
            // Network, parse and package-lookup errors all fall through to the empty result.
            e.printStackTrace();
        }
        return "";
    }

    public void show(String info) {
        new DialogHelper(context).showConfirmDialog("提示", info, null);
    }

    public void load() {
        // context must be the Activity whose layout holds selectsi_type; any other Context fails
        // the cast.
        Spinner spinner = (Spinner) ((Activity) context).findViewById(R.id.selectsi_type);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.insurance_types, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
