// Stand-in for Google App Indexing's AppIndexApi, written from this app's calls: indexing is not
// rebuilt; end() only logs.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndexApi {
    public void end(GoogleApiClient client, Action action) {
        Log.i("AppIndexApi", "end " + action);
    }
}
