/*
 * Runs an Alipay payment for PayActivity's paySn and posts the returned result string to the
 * activity's handler as message 1, logging before the payment and after the post.
 */
package com.example.si_aosclient_sys.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.example.si_aosclient_sys.util.DebugLog;

/**
 * 支付任务执行者
 */
class AlipayRunnable implements Runnable {

    final PayActivity activity;

    AlipayRunnable(PayActivity outer) {
        this.activity = outer;
    }

    @Override
    public void run() {
        DebugLog.logDebug(this.activity,
                "进入支付，支付方式-->支付宝");
        // 构造PayTask 对象
        PayTask alipay = new PayTask(this.activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(this.activity.paySn);
        // what = 1 marks an Alipay result; the receiving handler reads msg.obj as the raw result
        // string.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        this.activity.handler.sendMessage(msg);
        DebugLog.logDebug(this.activity, "支付结束，发送支付结果到handler");
    }
}
