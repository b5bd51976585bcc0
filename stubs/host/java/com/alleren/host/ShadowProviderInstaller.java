// Stand-in for Play services' ProviderInstaller, which Robolectric lacks (no Play services on the
// device): the JVM's security provider is already current, so there is nothing to install.
package com.alleren.host;

import android.content.Context;
import com.google.android.gms.security.ProviderInstaller;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ProviderInstaller.class)
public class ShadowProviderInstaller {
    @Implementation
    public static void installIfNeeded(Context context) {
    }
}
