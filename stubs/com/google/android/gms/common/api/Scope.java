// Stand-in for Google Play services' Scope: names an access scope a sign-in asks for.
package com.google.android.gms.common.api;

public class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
