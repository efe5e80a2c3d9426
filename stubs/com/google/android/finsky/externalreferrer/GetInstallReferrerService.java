/*
 * Stand-in for the Play Store's install-referrer service (package com.android.vending), which
 * the real installreferrer client binds to: it answers the referrer and the two timestamps that
 * this install was given when it was made.
 */
package com.google.android.finsky.externalreferrer;

import android.os.Bundle;

public class GetInstallReferrerService extends IGetInstallReferrerService.Stub {
    private final Bundle details = new Bundle();

    public GetInstallReferrerService(String referrer, long clickSeconds, long installBeginSeconds) {
        details.putString("install_referrer", referrer);
        details.putLong("referrer_click_timestamp_seconds", clickSeconds);
        details.putLong("install_begin_timestamp_seconds", installBeginSeconds);
    }

    @Override
    public Bundle c(Bundle request) {
        return new Bundle(details);
    }
}
