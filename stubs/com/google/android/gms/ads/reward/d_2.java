/*
 * Stand-in for AdMob (an ad service, not rebuilt), under the one-letter names that the project
 * calls: 
 * reward.d_2 is the rewarded video's listener: a() loaded, a(code) failed to load,
 * a(reward) rewarded, b() opened, c() started, d() closed, e() left the app, f() completed.
 */
package com.google.android.gms.ads.reward;

public interface d_2 {
    void a();

    void a(int errorCode);

    void a(b_2 reward);

    void b();

    void c();

    void d();

    void e();

    void f();
}
