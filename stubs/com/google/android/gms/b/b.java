// Stand-in for Google Play services' OnCompleteListener (obfuscated name b).
package com.google.android.gms.b;

public interface b<T> {
    void a(f<T> task);
}
