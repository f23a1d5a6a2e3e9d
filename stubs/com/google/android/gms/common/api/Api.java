// Stand-in for Google Play services' Api (com.google.android.gms.common.api), written from this
// app's calls: only names the API added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
