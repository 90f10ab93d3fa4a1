// Stand-in for Google Play services' Continuation (obfuscated name a).
package com.google.android.gms.b;

public interface a<T, R> {
    R b(f<T> task) throws Exception;
}
