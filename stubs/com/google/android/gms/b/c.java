// Stand-in for Google Play services' OnFailureListener (obfuscated name c).
package com.google.android.gms.b;

public interface c {
    void a(Exception e);
}
