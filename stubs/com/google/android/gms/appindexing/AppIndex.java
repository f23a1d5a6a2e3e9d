// Stand-in for Google App Indexing's AppIndex, written from this app's calls: indexing is not rebuilt.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
