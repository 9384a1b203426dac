/*
 * Handles the reply to an appeal submission on ShowSuccessActivity: it closes the progress dialog
 * it was given, parses the reply as JSON, and then either shows a toast or opens
 * RepresentationsActivity.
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
 * 申诉提交回调
 */
class ComplaintCallback extends BaseHttpTask {

    private final DialogHelper dialog;
    final ShowSuccessActivity activity;

    ComplaintCallback(ShowSuccessActivity outer, Context context, DialogHelper dialog) {
        super(context);
        this.activity = outer;
        this.dialog = dialog;
    }

    @Override
    protected void onSuccess(Object result) {
        this.dialog.dismissDialog();
        JSONObject object;
        // A reply that is not valid JSON ends here with the parse-error toast; the dialog has
        // already been dismissed above.
        try {
            object = JSON.parseObject(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this.activity, "数据解析出错");
            return;
        }
        String isSuccess = object.getString("result");
        String errorMsg = object.getString("error");
        // A non-empty error field wins over result: err001 means incomplete parameters, and every
        // other code gets the generic system-error toast.
        if (StringUtils.isNotEmpty(errorMsg)) {
            if ("err001".equals(errorMsg)) {
                ToastUtil.show(this.activity, "参数不完整");
            } else {
                ToastUtil.show(this.activity, "系统异常");
            }
        } else {
            // Only a result of exactly yes counts as success; a missing or any other value shows
            // the submit-failed toast.
            if ("yes".equals(isSuccess)) {
                this.activity.openActivity(RepresentationsActivity.class, false);
            } else {
                ToastUtil.show(this.activity, "申诉请求提交失败");
            }
        }
    }
}
