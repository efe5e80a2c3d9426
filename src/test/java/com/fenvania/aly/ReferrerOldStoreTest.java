/*
 * With LazyApplication on, the application is created only when getApplication is called, so the
 * store version set just before takes effect. A store one version below 80837300 is logged with
 * its number, and no install_referrer_ok follows.
 */
package com.fenvania.aly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class ReferrerOldStoreTest {
    @Test
    public void aStoreBelowVersion80837300IsReportedAndNotAsked() {
        TestUnityApplication.storeVersionCode = 80837299;
        RuntimeEnvironment.getApplication();
        Host.idle(100);
        assertTrue(Host.logs("Firebase").contains("install_referrer_fail_version {version=80837299}"));
        assertEquals(0, Host.count("Firebase", "install_referrer_ok"));
    }
}
