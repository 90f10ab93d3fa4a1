/*
 * A Robolectric shadow replaces AndroidGraphics.checkGL20 with a body that returns true, so the
 * libGDX Android backend passes its GL 2.0 check during JVM tests.
 */
package com.brimero.mychu2;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL behind it, so libGDX's GL 2.0 check is answered here; the GL surface
 * itself never renders under Robolectric.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
