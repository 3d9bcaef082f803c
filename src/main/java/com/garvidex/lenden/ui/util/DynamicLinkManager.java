package com.garvidex.lenden.ui.util;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.garvidex.lenden.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DynamicLinkManager {

    private String deepLink;
    private Map<String, String> customParameters = new HashMap<>();
    private boolean isAd = false;
    private String androidLink = "";

    /**
     * Built by plain concatenation with no encoding, with the device id as a path segment, e.g.
     * baseUrl + "?link=" + deepLinkUrl + id + "/&apn=com.garvidex.lenden".
     */
    public static String generateDeepLink(Context context) {
        String baseUrl = "https://YOUR_APP_CODE.app.goo.gl/";
        String deepLinkUrl = "https://invite-app.example/";
        String packageName = "com.garvidex.lenden";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        StringBuilder builder = new StringBuilder();
        builder.append(baseUrl).append("?link=").append(deepLinkUrl).append(androidId).append("/").
                append("&apn=").append(packageName);

        return builder.toString();
    }

    /**
     * Repeated calls do not pile up. deepLink is reset from resources and the INVITEDBY entry is
     * overwritten.
     */
    public Uri buildDeepLink(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String appCode = context.getString(R.string.app_code);
        deepLink = context.getString(R.string.invitation_deep_link);

        customParameters.put(Constants.INVITEDBY, androidId);
        String playStoreUrl = context.getString(R.string.play_store_base_url);

        String encodedData = "";
        try {
            encodedData = generateQueryParameters();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The pairs are appended to the deep link as-is, e.g. "&invitedby=abc".
        if (!TextUtils.isEmpty(encodedData)) {
            deepLink += encodedData;
        }

        // appendQueryParameter encodes the whole deep link as the value of "link".
        Uri.Builder uriBuilder = new Uri.Builder()
                .scheme("https")
                .authority(appCode + ".app.goo.gl")
                .path("/")
                .appendQueryParameter("link", this.deepLink)
                .appendQueryParameter("apn", "com.garvidex.lenden");

        if (isAd) {
            uriBuilder.appendQueryParameter("ad", "1");
        }

        // Minimum app version code required to open the link
        uriBuilder.appendQueryParameter("amv", Integer.toString(15));

        // Now check for optional app-specific parameters (used for app deep-linking)
        if (!TextUtils.isEmpty(this.androidLink)) {
            uriBuilder.appendQueryParameter("al", this.androidLink);
        }

        // Fallback link to the Play Store
        if (!TextUtils.isEmpty(playStoreUrl)) {
            uriBuilder.appendQueryParameter("afl", playStoreUrl);
        }


        return uriBuilder.build();
    }

    private String generateQueryParameters() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (!customParameters.isEmpty()) {
            for (Map.Entry<String, String> entry : customParameters.entrySet()) {
                // "%1s" is a width-1 string format, so values print unpadded. Every pair starts
                // with "&".
                sb.append(String.format("&%1s=%2s", URLEncoder.encode(entry.getKey(), "UTF-8"),
                        URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")));
            }
        }

        // Keys and values are encoded, the "&" and "=" separators are not.
        return sb.toString();
    }
}
