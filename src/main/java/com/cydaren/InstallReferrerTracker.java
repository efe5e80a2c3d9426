/*
 * Fetches the Play Store install referrer once per install, stores it in shared preferences, and
 * decides from its query parameters whether the install came from a campaign. trackInstallReferrer
 * first checks the Play Store app's version code, then connects to the Install Referrer service
 * only when no referrer is stored yet. The service callback saves the details, reports them, and
 * logs promotion_yes or promotion_no. isPromotionInstall reads the stored referrer, where a JSON
 * file on external storage takes precedence. It falls back to a separately saved referrer string
 * and parses the result as a URL-encoded query. Successes and failures are reported through
 * AnalyticsLogger.
 */
package com.cydaren;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.fenvania.aly.UnityApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class InstallReferrerTracker {
    public static void trackInstallReferrer(final Context context) {
        final Context appContext = context.getApplicationContext();
        // The version code is looked up once per process and cached; a failed lookup is cached as
        // -1.
        if (playStoreVersionCode == null) {
            playStoreVersionCode = getVersionCode(appContext, "com.android.vending");
        }

        // Below 80837300, including the -1 from a missing Play Store app, only a version-failure
        // event is logged and the service is never contacted.
        if (playStoreVersionCode < 80837300) {
            reportVersionFail(appContext, Integer.toString(playStoreVersionCode));
            return;
        }

        // A stored non-empty referrer, from preferences or the debug file, skips the connection,
        // so a successful fetch normally happens once per install.
        if (TextUtils.isEmpty(getStoredInstallReferrer(appContext))) {
            try {
                final InstallReferrerClient client = InstallReferrerClient.newBuilder(appContext).build();
                client.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                    }

                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        // Only response code OK reads the referrer. Any other code is ignored
                        // without a report.
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                try {
                                    // The details are saved before isPromotionInstall runs,
                                    // because that method reads the referrer back from
                                    // preferences.
                                    ReferrerDetails details = client.getInstallReferrer();
                                    if (details != null) {
                                        saveInstallReferrer(appContext, details);
                                        reportReferrerOk(appContext, details.getInstallReferrer());
                                        if (isPromotionInstall()) {
                                            AnalyticsLogger.logEvent("promotion_yes");
                                        } else {
                                            AnalyticsLogger.logEvent("promotion_no");
                                        }
                                    } else {
                                        reportReferrerFail(appContext, "empty");
                                    }
                                    // Each path through this callback, success, null details,
                                    // exception or another response code, ends the connection.
                                    client.endConnection();
                                    break;
                                } catch (Exception e) {
                                    reportReferrerFail(appContext, e.getMessage());
                                    client.endConnection();
                                    break;
                                }
                            default:
                                client.endConnection();
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                // Catches failures while building the client or starting the connection; failures
                // inside the callback are reported there.
                reportReferrerFail(appContext, e.getMessage());
            }
        }
    }


    /**
     * Uses the application singleton instead of a passed context, so it works from any caller once
     * that singleton is set.
     */
    public static boolean isPromotionInstall() {
        return isCampaignReferrer(getStoredInstallReferrer(UnityApplication.unityApplication), getSavedReferrer());
    }

    /**
     * Returns -1 when the package is not installed or the lookup throws.
     */
    private static int getVersionCode(Context context, String packageName) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = -1;
        }

        return versionCode;
    }

    /**
     * Stored under a separate "referrer" key, which isCampaignReferrer consults only when no
     * install referrer is found.
     */
    public static void saveReferrer(String referrer) {
        getReferrerPrefs(UnityApplication.unityApplication).edit().putString("referrer", referrer).apply();
    }

    private static void saveInstallReferrer(Context context, ReferrerDetails referrerDetails) {
        if (referrerDetails == null) {
            return;
        }

        // Both timestamps are multiplied by 1000 before storing; for example, a click time of 5 is
        // kept as 5000.
        getReferrerPrefs(context).edit()
                .putString("install_referrer", referrerDetails.getInstallReferrer())
                .putLong("referrer_click_timestamp_seconds", referrerDetails.getReferrerClickTimestampSeconds() * 1000)
                .putLong("install_begin_timestamp_seconds", referrerDetails.getInstallBeginTimestampSeconds() * 1000)
                .apply();
    }

    private static Integer playStoreVersionCode;

    /**
     * Copies 1024-byte chunks until read returns 0 or -1, then decodes the whole buffer with the
     * given charset. A null stream gives null.
     */
    private static String readStream(InputStream stream, String encoding) throws Exception {
        if (stream != null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);
            byte[] bufferData = new byte[1024];
            int size;
            while ((size = stream.read(bufferData)) > 0) {
                buffer.write(bufferData, 0, size);
            }
            return new String(buffer.toByteArray(), encoding);
        }

        return null;
    }

    /**
     * Reads the whole file as text; any exception goes to the caller.
     */
    private static String readFile(File file, String encoding) throws Exception {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            return readStream(stream, encoding);
        } finally {
            stream.close();
        }
    }

    /**
     * Returns null when sdk_debug_param is absent from external storage, cannot be read, or is not
     * valid JSON.
     */
    private static JSONObject readDebugParams() {
        JSONObject params = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "sdk_debug_param");
            if (file.exists()) {
                params = new JSONObject(readFile(file, "utf-8"));
            }
        } catch (Exception ignored) {
        }

        return params;
    }

    private static String getDebugParam(JSONObject params, String paramName) {
        // optString gives "" for a missing key, which is why callers test with isEmpty rather than
        // for null.
        return params == null ? null : params.optString(paramName);
    }

    private static SharedPreferences getReferrerPrefs(Context context) {
        return context.getSharedPreferences("install_referrer_state", Context.MODE_PRIVATE);
    }

    private static String getStoredInstallReferrer(Context context) {
        String referrer = null;
        try {
            // A non-empty install_referrer in the debug file overrides the stored preference. Any
            // Throwable gives null.
            referrer = getDebugParam(readDebugParams(), "install_referrer");
            if (TextUtils.isEmpty(referrer)) {
                referrer = getReferrerPrefs(context).getString("install_referrer", null);
            }
        } catch (Throwable ignored) {
            referrer = null;
        }

        return referrer;
    }

    public static String getSavedReferrer() {
        return getReferrerPrefs(UnityApplication.unityApplication).getString("referrer", "");
    }

    /**
     * Splits on "&" and then "=", URL-decodes keys and values, and keeps insertion order. For
     * example, "a=1&b&=2" gives {a=1, b=""}: the pair with an empty key is dropped. "k=x=y" keeps
     * only k=x. A later duplicate key overwrites the earlier value. A decoding error stops parsing
     * and returns the pairs collected so far.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        try {
            query = query == null ? null : query.trim();
            if (query != null && !query.isEmpty()) {
                String[] pairs = query.split("&");
                for (String pair : pairs) {
                    String[] split = pair.split("=");
                    String key = split.length > 0 ? split[0] : null;
                    String value = split.length > 1 ? split[1] : null;

                    if (key != null && !key.isEmpty()) {
                        key = URLDecoder.decode(key, "utf-8");
                        if (value != null) {
                            value = URLDecoder.decode(value, "utf-8");
                            params.put(key, value);
                        } else {
                            params.put(key, "");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Examples: "campaignid=7" or "af_siteid=s" returns true at once. "gclid=x&ai=y" counts two,
     * so it is true. "gclid=x" alone is false. "campaignid=" with an empty value fails the first
     * test but still counts once in the tally below.
     */
    private static boolean hasCampaignParams(Map<String, String> params) {
        if (params == null || params.size() <= 0) {
            return false;
        }

        if (!TextUtils.isEmpty(params.get("campaignid"))) {
            return true;
        }
        if (!TextUtils.isEmpty(params.get("af_siteid"))) {
            return true;
        }

        // a pcampaignid key, or at least two of gclid, ai, campaigntype and campaignid, marks a campaign install
        int foundParams = 0;
        if (params.containsKey("gclid")) {
            foundParams += 1;
        }

        if (params.containsKey("ai")) {
            foundParams += 1;
        }

        if (params.containsKey("campaigntype")) {
            foundParams += 1;
        }

        if (params.containsKey("campaignid")) {
            foundParams += 1;
        }

        return foundParams >= 2 || params.containsKey("pcampaignid");
    }

    /**
     * The whole string is decoded once before parseQuery decodes each pair again. For example,
     * "utm_source%3Dx%26gclid%3Dy" becomes "utm_source=x&gclid=y" and then splits into two pairs.
     * If decoding fails, including on null, the query is parsed unchanged, and null yields an
     * empty map.
     */
    private static Map<String, String> parseEncodedQuery(String query) {
        try {
            query = URLDecoder.decode(query, "utf-8");
        } catch (Exception ignored) {
        }

        return parseQuery(query);
    }

    private static boolean isCampaignReferrer(String referrer, String savedReferrer) {
        // A null or empty install referrer falls back to the saved referrer string; "" there
        // yields no parameters and so false.
        if (!TextUtils.isEmpty(referrer)) {
            return hasCampaignParams(parseEncodedQuery(referrer));
        } else {
            return hasCampaignParams(parseEncodedQuery(savedReferrer));
        }
    }

    private static void reportReferrerOk(Context context, String referrer) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("install_referrer", referrer);
            // The TreeMap sorts parameter names, so "keys" lists them alphabetically, such as
            // "gclid;utm_source".
            Map<String, String> kvs = new TreeMap<String, String>(parseEncodedQuery(referrer));
            params.put("keys", joinWithSeparator(kvs.keySet().iterator(), ";"));
            AnalyticsLogger.logEvent("install_referrer_ok", params);
        } catch (Throwable ignored) {
        }
    }

    private static void reportReferrerFail(Context context, String reason) {
        try {
            Map<String, Object> params = new HashMap<>();
            // reason may be null when the caught exception has no message.
            params.put("reason", reason);
            AnalyticsLogger.logEvent("install_referrer_fail", params);
        } catch (Throwable ignored) {
        }
    }

    private static void reportVersionFail(Context context, String version) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("version", version);
            AnalyticsLogger.logEvent("install_referrer_fail_version", params);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Joins toString of each element with the separator: an empty iterator gives "", one element
     * gives itself, and ["a","b","c"] with ";" gives "a;b;c".
     */
    private static String joinWithSeparator(Iterator<?> iter, String separator) {
        if (!iter.hasNext()) {
            return "";
        }
        String first = iter.next().toString();
        if (!iter.hasNext()) {
            return first;
        } else {
            StringBuilder buf = new StringBuilder(64).append(first);
            while (iter.hasNext()) {
                buf.append(separator).append(iter.next());
            }
            return buf.toString();
        }
    }
}
