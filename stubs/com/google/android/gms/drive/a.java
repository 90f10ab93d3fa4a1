// Stand-in for Google Play services' Drive (obfuscated name a): the app-folder scope a Play Games
// sign-in asks for so that saved games can be kept.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public class a {
    /** SCOPE_APPFOLDER */
    public static final Scope c = new Scope("https://www.googleapis.com/auth/drive.appdata");
}
