/*
 * Checks for an update off the main thread. doInBackground returns the MainActivity data loader's
 * fetch result. onPostExecute then hands that text to the loader's show, but only when it contains
 * the soft_update_info1 string resource.
 */
package com.example.si_aosclient_sys.activity;

import android.os.AsyncTask;

import com.example.si_aosclient_sys.R;

/**
 * 检查更新的异步任务
 */
class UpdateCheckTask extends AsyncTask {

    final MainActivity activity;

    UpdateCheckTask(MainActivity outer) {
        this.activity = outer;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadUpdateInfo((String[]) params);
    }

    protected String loadUpdateInfo(String... params) {
        return this.activity.dataLoader.fetch();
    }

    protected void showUpdateInfo(String info) {
        if (info.contains(this.activity.getText(R.string.soft_update_info1))) {
            this.activity.dataLoader.show(info);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        showUpdateInfo((String) result);
    }
}
