/*
 * Shows the outcome of a payment message on PayActivity. Each message first replaces any open
 * dialog with a new DialogHelper and re-enables the choose button. Message 1 carries the raw
 * Alipay result string; PayResult parses it into a status code, which picks one of three confirm
 * dialogs, each with its own button listener. Message 2 only shows a toast with its object.
 */
package com.example.si_aosclient_sys.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.si_aosclient_sys.util.DebugLog;
import com.example.si_aosclient_sys.util.DialogHelper;
import com.example.si_aosclient_sys.util.PayResult;

/**
 * 支付结果处理器
 */
class PayResultHandler extends Handler {

    final PayActivity activity;

    PayResultHandler(PayActivity outer) {
        this.activity = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        DebugLog.logDebug(this.activity, "开始处理支付结果（支付宝）");
        // This closes the progress dialog that PayOrderCallback opened before running the Alipay
        // task.
        if (this.activity.dialog != null) {
            this.activity.dialog.dismissDialog();
            this.activity.dialog = null;
        }
        // The helper is created before the switch, even for messages that show no dialog, so the
        // field is never null after this point.
        this.activity.dialog = new DialogHelper(this.activity);
        this.activity.chooseButton.setEnabled(true);
        switch (msg.what) {
            case 1:
                PayResult result = new PayResult((String) msg.obj);
                result.parseResult();
                String resultStatus = result.getResultStatus();
                // resultStatus 为9000代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The amount is read from the activity's extras under money; string
                    // concatenation shows null if that key is missing.
                    this.activity.dialog.showConfirmDialog("提示", "支付成功\n"
                            + this.activity.extras.getString("money"),
                            new PaySuccessClickListener(this));
                } else {
                    // “8000”代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        this.activity.dialog.showConfirmDialog("提示", "支付结果确认中",
                                new PayConfirmingClickListener(this));
                    } else {
                        // 其他值判断为支付失败
                        this.activity.dialog.showConfirmDialog("提示", "支付失败,请重新支付",
                                new PayFailedClickListener(this));
                    }
                }
                break;
            case 2:
                Toast.makeText(this.activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                break;
        }
        DebugLog.logDebug(this.activity, "支付结果处理完成（支付宝）");
    }
}
