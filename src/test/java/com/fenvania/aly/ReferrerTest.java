package com.fenvania.aly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.cydaren.InstallReferrerTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The Play Store (version 80837300) is on the device with this install's referrer before the app starts. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {
    private static SharedPreferences start(String referrer) {
        TestUnityApplication.referrer = referrer;
        Context app = RuntimeEnvironment.getApplication();
        Host.idle(100);
        return app.getSharedPreferences("install_referrer_state", Context.MODE_PRIVATE);
    }

    @Test
    public void aCampaignReferrerIsFetchedOnceStoredReportedAndToldToUnityOnTheNextLaunch() throws Exception {
        SharedPreferences state = start("utm_source=ads&campaignid=123");
        assertEquals("utm_source=ads&campaignid=123", state.getString("install_referrer", null));
        assertEquals(1500000, state.getLong("referrer_click_timestamp_seconds", 0));
        assertEquals(1600000, state.getLong("install_begin_timestamp_seconds", 0));
        // keys lists the referrer's query keys, sorted and joined by semicolons.
        assertTrue(Host.logs("Firebase").contains("install_referrer_ok {install_referrer=utm_source=ads&campaignid=123, keys=campaignid;utm_source}"));
        assertTrue(Host.logs("Firebase").contains("promotion_yes {}"));

        // A second call adds no report: install_referrer_ok is still logged only once.
        InstallReferrerTracker.trackInstallReferrer(RuntimeEnvironment.getApplication());
        Host.idle(100);
        assertEquals(1, Host.count("Firebase", "install_referrer_ok"));
        Host.launch();
        assertTrue(Host.unity().contains("CrossAndroidObject.OnAppsFlyerReturnStatus(1)"));
    }

    @Test
    public void anOrganicReferrerIsNoPromotion() {
        start("utm_source=google-play&utm_medium=organic");
        assertTrue(Host.logs("Firebase").contains("promotion_no {}"));
        Host.launch();
        assertTrue(Host.unity().contains("CrossAndroidObject.OnAppsFlyerReturnStatus(0)"));
    }

    @Test
    public void campaignKeysMakeAPromotion() {
        // An empty install referrer leaves the decision to saveReferrer's value.
        start("");
        // As these cases show, a non-empty campaignid counts and an empty one does not. gclid
        // alone does not count, but gclid together with ai does, even with empty values. A
        // percent-encoded referrer is decoded before its keys are read.
        String[] campaigns = {"campaignid=5", "af_siteid=abc", "pcampaignid=x", "gclid=&ai=", "ai=1&campaigntype=2",
                "utm_source%3Dx%26campaignid%3D7"};
        for (String referrer : campaigns) {
            InstallReferrerTracker.saveReferrer(referrer);
            assertTrue(referrer, InstallReferrerTracker.isPromotionInstall());
        }
        String[] organic = {"campaignid=&x=1", "gclid=1", "utm_source=google-play&utm_medium=organic", ""};
        for (String referrer : organic) {
            InstallReferrerTracker.saveReferrer(referrer);
            assertFalse(referrer, InstallReferrerTracker.isPromotionInstall());
        }
    }

    @Test
    public void theStoredReferrerWinsOverTheSavedOneAndTheDebugFileOverBoth() throws Exception {
        start("utm_source=google-play&utm_medium=organic");
        // The organic referrer stored at start outranks the saved campaign value, so this is still
        // no promotion.
        InstallReferrerTracker.saveReferrer("campaignid=1");
        assertFalse(InstallReferrerTracker.isPromotionInstall());

        // A JSON file named sdk_debug_param at the external storage root outranks both. Its
        // install_referrer has a campaign key, so the answer turns to promotion.
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root, "sdk_debug_param"))) {
            out.write("{\"install_referrer\":\"campaignid=9\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(InstallReferrerTracker.isPromotionInstall());
    }
}
