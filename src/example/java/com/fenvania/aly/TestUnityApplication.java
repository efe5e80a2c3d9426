package com.fenvania.aly;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.finsky.externalreferrer.GetInstallReferrerService;

import java.util.Date;

/**
 * The phone around the app, under Robolectric: Robolectric creates this class, named Test and the
 * manifest's application, in UnityApplication's place. Before UnityApplication starts it puts the
 * Play Store (com.android.vending) and its install-referrer service on the device, as a phone has
 * them. A run or test that wants another store sets these fields before the app is created
 * (with @LazyApplication).
 */
public class TestUnityApplication extends UnityApplication {
    /** The store's version code; -1 leaves the store off the device. */
    public static int storeVersionCode = 80837300;
    /** What the store answers for this install. */
    public static String referrer = "utm_source=google-play&utm_medium=organic";
    public static long clickSeconds = 1500;
    public static long installBeginSeconds = 1600;

    @Override
    public void onCreate() {
        // A phone has an android_id and answers it from Settings.System too (where it was before
        // it moved to Secure); Robolectric keeps the two tables apart, both empty.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1e5b7d4a60");
        Settings.System.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1e5b7d4a60");
        // A phone's clock reads today; Robolectric's starts near 1970, and the app reads it through
        // System.currentTimeMillis() (robolectric.properties instruments the app's packages).
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        if (storeVersionCode >= 0) {
            putPlayStore();
        }
        super.onCreate();
    }

    private void putPlayStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = storeVersionCode;
        shadowOf(getPackageManager()).installPackage(store);

        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = service.getPackageName();
        resolved.serviceInfo.name = service.getClassName();
        shadowOf(getPackageManager()).addResolveInfoForIntent(bind, resolved);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind, service,
                new GetInstallReferrerService(referrer, clickSeconds, installBeginSeconds));
    }
}
