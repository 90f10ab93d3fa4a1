// Stand-in for Google Play services' Result (obfuscated name l): only used as a type argument.
package com.google.android.gms.common.api;

public interface l {
}
