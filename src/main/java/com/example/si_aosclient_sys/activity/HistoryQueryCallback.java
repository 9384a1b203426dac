/*
 * Turns a history-record reply on MainActivity into the extras of HistoricalRecordsActivity.
 * Square brackets are stripped from the reply text so that a one-element JSON array can be parsed
 * as a single object. If parsing fails, a no-record toast is shown. Otherwise the verify result
 * and insurance type codes are mapped to display text and passed on together with the time,
 * service type, appeal status, region name and sn.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.base.BaseHttpTask;
import com.example.si_aosclient_sys.util.DebugLog;
import com.example.si_aosclient_sys.util.ToastUtil;
import org.apache.commons.lang3.StringUtils;

/**
 * 历史查询回调
 */
class HistoryQueryCallback extends BaseHttpTask {

    final MainActivity activity;

    HistoryQueryCallback(MainActivity outer, Context context) {
        super(context);
        this.activity = outer;
    }

    @Override
    protected void onSuccess(Object result) {
        String resultString = result.toString();
        // Example: a reply of [{"sn":"7"}] becomes {"sn":"7"} before parsing.
        resultString = resultString.replace("[", "").replace("]", "");
        DebugLog.logDebug(this.activity, resultString);
        JSONObject jsonObj = null;
        // If parsing throws, jsonObj stays null and the user sees 暂无记录 instead of a crash.
        try {
            jsonObj = JSON.parseObject(resultString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Either a thrown parse exception or a null parse result leads to the toast.
        if (jsonObj == null) {
            ToastUtil.show(this.activity, "暂无记录");
        } else {
            // A code not listed below leaves resultStr empty, which becomes 无记录 further down; a
            // missing verify_result, for example, ends up as 无记录.
            String verifyResult = jsonObj.getString("verify_result");
            String resultStr = "";
            if (StringUtils.equals("RPCONSISTENT", verifyResult)) {
                resultStr = "认证通过";
            } else if (StringUtils.equals("RNINCONSISTENT", verifyResult)) {
                resultStr = "实名不一致";
            } else if (StringUtils.equals("RPINCONSISTENT", verifyResult)) {
                resultStr = "认证不通过";
            } else if (StringUtils.equals("NOLIB", verifyResult)) {
                resultStr = "库无";
            } else if (StringUtils.equals("IDPHOTONEXIST", verifyResult)) {
                resultStr = "无照片";
            } else if (StringUtils.equals("ERR1014", verifyResult)) {
                resultStr = "身份信息不正确";
            } else if (StringUtils.equals("INVALID", verifyResult)) {
                resultStr = "核验无效";
            }
            // Type codes 1 to 3 become insurance names; any other value, including null, is passed
            // through unchanged.
            String siType = jsonObj.getString("insurancetype");
            if (StringUtils.equals("1", siType)) {
                siType = "企业职工养老保险";
            } else if (StringUtils.equals("2", siType)) {
                siType = "机关事业养老保险";
            } else if (StringUtils.equals("3", siType)) {
                siType = "城乡居民养老保险";
            }
            String time = jsonObj.getString("create_time");
            String serviceType = jsonObj.getString("services_type");
            String appealStatus = jsonObj.getString("appeal_status");
            String regionName = jsonObj.getString("insurance_regionname");
            if (StringUtils.isEmpty(resultStr)) {
                resultStr = "无记录";
            }
            // Each extra is a string and is null when its field is absent from the reply.
            Intent intent = new Intent(this.activity, HistoricalRecordsActivity.class);
            intent.putExtra("services_type", serviceType);
            intent.putExtra("appeal_status", appealStatus);
            intent.putExtra("time", time);
            intent.putExtra("sitype", siType);
            intent.putExtra("result", resultStr);
            intent.putExtra("area", regionName);
            intent.putExtra("sn", jsonObj.getString("sn"));
            this.activity.startActivity(intent);
        }
    }
}
