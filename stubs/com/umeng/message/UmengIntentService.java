// Stand-in for Umeng Push's UmengIntentService, written from this app's calls: push is not rebuilt;
// the service logs each start and stops itself.
package com.umeng.message;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class UmengIntentService extends IntentService {
    public UmengIntentService() {
        super("UmengIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("UmengIntentService", "started; push is not available in this build");
    }
}
