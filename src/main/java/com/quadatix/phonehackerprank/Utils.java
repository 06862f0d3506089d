package com.quadatix.phonehackerprank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Helpers for the menu: network check, interstitial requests and opening web pages.
 */
public class Utils {
    private static final String PRIVACY_POLICY_URL = "https://example.com/privacy-policy";

    /**
     * True when the active network is connected; MainActivity only builds the banner then.
     */
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void requestNewInterstitial(Context ctx, String packageName, InterstitialAd interstitialAd) {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Opens the given store or web page in a view intent.
     */
    public static void crossPromotion(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openPrivacyPolicyURL(Activity activity) {
        crossPromotion(activity, PRIVACY_POLICY_URL);
    }
}
