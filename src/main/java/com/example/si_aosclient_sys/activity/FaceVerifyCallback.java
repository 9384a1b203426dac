/*
 * Handles the reply to a face-verification submit on ResultActivity. On status 1 it stores the
 * returned sn on the activity and in its extras, then calls queryResult to fetch the verdict. On
 * any other status it swaps the loading dialog for a confirm dialog whose button returns to
 * MainActivity. The submit button is made clickable again on every success; on failure this
 * happens only when a loading dialog exists.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.base.BaseHttpTask;
import com.example.si_aosclient_sys.util.DialogHelper;
import com.example.si_aosclient_sys.util.ToastUtil;
import org.apache.commons.lang3.StringUtils;

/**
 * 人脸验证回调
 */
class FaceVerifyCallback extends BaseHttpTask {

    final ResultActivity activity;

    FaceVerifyCallback(ResultActivity outer, Context context) {
        super(context);
        this.activity = outer;
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismissDialog();
            this.activity.submitButton.setClickable(true);
        }
    }

    @Override
    protected void onSuccess(Object result) {
        this.activity.submitButton.setClickable(true);
        System.out.println("提交实人请求＝" + result.toString());
        JSONObject jsonObj = null;
        try {
            jsonObj = JSON.parseObject(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.loadingDialog.dismissDialog();
            ToastUtil.show(this.activity, "网络连接失败,请重试");
            return;
        }
        // getIntValue gives 0 when status is missing, so a reply without status takes the error
        // branch.
        int statusCode = jsonObj.getIntValue("status");
        if (statusCode == 1) {
            this.activity.sn = jsonObj.getString("sn");
            this.activity.extras.putString("sn", this.activity.sn);
            this.activity.queryResult();
        } else {
            String errorMsg = jsonObj.getString("error");
            this.activity.loadingDialog.dismissDialog();
            // A fresh DialogHelper is built on ResultActivity's activity field, so the confirm
            // dialog does not reuse the dismissed loading one.
            this.activity.loadingDialog = new DialogHelper(this.activity.activity);
            // These four codes show the fixed invalid-ID text; any other code, including null,
            // shows the server's own error text.
            if (StringUtils.equals("ERR9999", errorMsg)
                    || StringUtils.equals("ERR1014", errorMsg)
                    || StringUtils.equals("ERR1017", errorMsg)
                    || StringUtils.equals("err991", errorMsg)) {
                this.activity.loadingDialog.showConfirmDialog("提示", "证件信息不正确",
                        new ExitToMainClickListener(this));
            } else {
                this.activity.loadingDialog.showConfirmDialog("提示", errorMsg,
                        new ExitToMainErrorClickListener(this));
            }
        }
    }

}
