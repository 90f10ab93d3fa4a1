// Stand-in for Google Play services' OnSuccessListener (obfuscated name d).
package com.google.android.gms.b;

public interface d<T> {
    void a(T result);
}
