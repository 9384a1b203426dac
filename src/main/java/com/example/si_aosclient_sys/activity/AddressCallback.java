package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.a.a.a_2;
import com.a.a.e_2;
import com.example.si_aosclient_sys.base.BaseHttpTask;

/**
 * 地址列表回调
 */
class AddressCallback extends BaseHttpTask {

    final AddressActivity activity;

    AddressCallback(AddressActivity outer, Context context) {
        super(context);
        this.activity = outer;
    }

    /**
     * Replaces addressData wholesale before refreshing; a parse exception is not caught here.
     */
    @Override
    protected void onSuccess(Object result) {
        e_2 jsonObject = a_2.b(result.toString());
        this.activity.addressData = jsonObject.e("data");
        this.activity.refreshList();
    }
}
