/*
 * Handles a poll of the verification verdict on ResultActivity. A wait result asks the activity's
 * handler to poll again with message 1. Other results are mapped to display text stored in the
 * extras as verifyPeopleResult, and a local record file keeps a count of name mismatches. A passed
 * check that needs payment goes to PayActivity for a result, while a photo-quality failure shows a
 * retry dialog. Every other outcome either starts the countdown with message 2 or, when
 * resultState is already zero or less, opens ShowSuccessActivity at once.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.base.BaseHttpTask;
import com.example.si_aosclient_sys.util.DialogHelper;
import com.example.si_aosclient_sys.util.ImageUtil;
import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验结果获取回调
 */
class VerifyResultCallback extends BaseHttpTask {

    final ResultActivity activity;

    VerifyResultCallback(ResultActivity outer, Context context) {
        super(context);
        this.activity = outer;
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismissDialog();
        }
    }

    @Override
    protected void onSuccess(Object result) {
        // adLoaded is set on every reply, including wait, which lets the countdown's message 3 go
        // ahead once the count reaches zero.
        this.activity.adLoaded = true;
        String lastResult = result.toString();
        // The reply must be a JSON array; only its first object is read.
        JSONObject jsonObj = JSON.parseArray(lastResult)
                .getJSONObject(0);
        String resultCode = jsonObj.getString("result");
        if (StringUtils.equals("wait", resultCode)) {
            this.activity.handler.sendEmptyMessage(1);
        } else {
            if (StringUtils.equals("RPCONSISTENT", resultCode)) {
                // 认证通过
                this.activity.extras.putString("verifyPeopleResult", "认证通过");
                this.activity.extras.putString("swPhoto",
                        jsonObj.getString("p1"));
                Map<String, Object> record = new HashMap<>();
                // A passed check resets the stored mismatch count to 0, together with ImageUtil's
                // date string.
                record.put("differ", "0");
                record.put("date", ImageUtil.getDateString());
                ImageUtil.writeTextFile(JSON.toJSONString(record));
                this.activity.isPay = jsonObj.getString("ispay");
                // An ispay of 1 sends the user to PayActivity with request code 1000 and skips the
                // countdown; any other value falls through to it.
                if ("1".equals(this.activity.isPay)) {
                    this.activity.extras.putString("money",
                            jsonObj.getString("pay_money"));
                    Intent intent = new Intent(this.activity, PayActivity.class);
                    intent.putExtras(this.activity.extras);
                    this.activity.startActivityForResult(intent, 1000);
                    return;
                }
            } else if (StringUtils.equals("RNINCONSISTENT", resultCode)) {
                // 实名不一致，累计不一致次数
                Map<String, Object> record;
                // Example: a stored differ of 2 becomes 3, and with no stored text the count
                // starts at 1. The stored differ must be a numeric string, or parseInt throws.
                String str = ImageUtil.readTextFile();
                if (StringUtils.isNotEmpty(str)) {
                    record = JSON.parseObject(str, Map.class);
                    int lastDiffer = Integer.parseInt((String) record.get("differ"));
                    record.put("differ", lastDiffer + 1 + "");
                    record.put("date", ImageUtil.getDateString());
                } else {
                    record = new HashMap<>();
                    record.put("differ", "1");
                    record.put("date", ImageUtil.getDateString());
                }
                ImageUtil.writeTextFile(JSON.toJSONString(record));
                this.activity.extras.putString("verifyPeopleResult", "实名不一致");
            } else if (StringUtils.equals("RPINCONSISTENT", resultCode)) {
                // 认证不通过
                this.activity.extras.putString("verifyPeopleResult", "认证不通过");
            } else if (StringUtils.equals("NOLIB", resultCode)) {
                // 库无
                this.activity.extras.putString("verifyPeopleResult", "库无");
            } else if (StringUtils.equals("IDPHOTONEXIST", resultCode)) {
                // 无照片
                this.activity.extras.putString("verifyPeopleResult", "无照片");
            } else if (StringUtils.equals("ERR1014", resultCode)) {
                // 身份信息不正确
                this.activity.extras.putString("verifyPeopleResult", "身份信息不正确");
            } else if (StringUtils.equals("ERR1011", resultCode)) {
                // 照片质量不合格
                this.activity.loadingDialog.dismissDialog();
                // The new dialog's button only closes it, so the user stays on ResultActivity and
                // no countdown starts.
                this.activity.loadingDialog = new DialogHelper(this.activity.activity);
                this.activity.loadingDialog.showConfirmDialog("提示", "照片质量不合格",
                        new VerifyRetryDismissListener(this));
                return;
            } else {
                // 其他结果
                this.activity.extras.putString("verifyPeopleResult", "无法提供服务");
            }
            // A resultState above zero asks the handler for message 2 to run the countdown;
            // otherwise ShowSuccessActivity opens now.
            if (this.activity.resultState > 0) {
                this.activity.handler.sendEmptyMessage(2);
            } else {
                this.activity.openActivity(ShowSuccessActivity.class, false, this.activity.extras);
            }
        }
    }
}
