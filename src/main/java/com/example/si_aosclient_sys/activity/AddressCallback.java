/*
 * Handles the reply to an address-list request. It parses the result text as a JSON object, stores
 * its data array on AddressActivity, then asks that activity to refresh its list from the new
 * data.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

    @Override
    protected void onSuccess(Object result) {
        JSONObject jsonObject = JSON.parseObject(result.toString());
        this.activity.addressData = jsonObject.getJSONArray("data");
        this.activity.refreshList();
    }
}
