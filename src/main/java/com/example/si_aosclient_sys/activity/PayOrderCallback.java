/*
 * Handles the order-creation reply on PayActivity. It closes the activity's progress dialog and
 * reads pay_sn. With a non-empty pay_sn it starts the payment for the chosen type; with an empty
 * one it re-enables the button view and shows the server's error in a confirm dialog. When the
 * request fails, it also re-enables the view and closes the dialog.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.base.BaseHttpTask;
import com.example.si_aosclient_sys.util.DialogHelper;
import org.apache.commons.lang3.StringUtils;

/**
 * 支付订单回调
 */
class PayOrderCallback extends BaseHttpTask {

    final PayActivity activity;
    private final View view;

    PayOrderCallback(PayActivity outer, Context context, View view) {
        super(context);
        this.activity = outer;
        this.view = view;
    }

    @Override
    protected void onFailure() {
        super.onFailure();
        // Re-enabling the view lets the user submit again after the request failed.
        this.view.setEnabled(true);
        this.activity.dialog.dismissDialog();
        this.activity.dialog = null;
    }

    @Override
    protected void onSuccess(Object result) {
        // The dialog is dismissed and nulled before branching, so each branch that needs a dialog
        // builds its own new DialogHelper.
        JSONObject jsonObj = JSON.parseObject(result.toString());
        this.activity.dialog.dismissDialog();
        this.activity.dialog = null;
        // AlipayRunnable hands paySn to PayTask.pay; WeChat pay reads its request fields from it.
        this.activity.paySn = jsonObj.getString("pay_sn");
        if (StringUtils.isNotEmpty(this.activity.paySn)) {
            // Type "02" shows progress and runs the Alipay task, and "03" hands pay_sn to WeChat
            // pay. Any other type does nothing.
            if ("02".equals(this.activity.paymentType)) {
                this.activity.dialog = new DialogHelper(this.activity);
                this.activity.dialog.showProgressDialog();
                this.activity.runAlipayTask();
            } else if ("03".equals(this.activity.paymentType)) {
                this.activity.startWeChatPay(this.activity.paySn);
            }
        } else {
            // On the payment branches the view stays disabled; only this error path enables it
            // again.
            this.view.setEnabled(true);
            this.activity.dialog = new DialogHelper(this.activity);
            this.activity.dialog.showConfirmDialog("提示",
                    jsonObj.getString("error"), new PayOrderErrorClickListener(this));
        }
    }

}
