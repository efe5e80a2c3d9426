/*
 * Stand-in for AdMob (an ad service, not rebuilt), under the one-letter names that the project
 * calls: d_2 is an ad request, built by d_2.a_2 (b adds a test device, a builds).
 */
package com.google.android.gms.ads;

public class d_2 {
    public static class a_2 {
        public a_2 b(String deviceId) {
            return this;
        }

        public d_2 a() {
            return new d_2();
        }
    }
}
