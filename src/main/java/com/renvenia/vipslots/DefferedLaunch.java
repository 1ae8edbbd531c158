/*
 * On each start, counts the launch and then picks a destination. With no connected network it
 * opens MainActivity, and with a saved "url" it opens WvHelper at once. Otherwise it asks the
 * Facebook SDK for deferred app link data and either hands the target URI to CheckHelper or saves
 * a validation URL, then opens WvHelper. The install referrer query is started at the end of
 * onCreate whatever branch ran. It stores the referrer under "refferer" and releases a one-shot
 * latch that the no-link branch waits on before building its URL.
 */
package com.renvenia.vipslots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.applinks.AppLinkData;

import java.util.concurrent.CountDownLatch;

public class DefferedLaunch extends Activity {
    private PrefsHelper prefs;
    /**
     * Counted down exactly once, when the referrer setup callback finishes, whatever its response
     * code, so a waiter is released even if no referrer was read.
     */
    private final CountDownLatch referrerDone = new CountDownLatch(1);

    /**
     * Returns true as soon as any reported network is CONNECTED, and false when the connectivity
     * service is absent or none is connected.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
          for (NetworkInfo info : allNetworkInfo) {
                if (info.getState().equals(NetworkInfo.State.CONNECTED)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final String className = DefferedLaunch.class.getSimpleName();
        super.onCreate(savedInstanceState);
        this.prefs = new PrefsHelper(getApplicationContext());
        final String savedUrl = prefs.get("url");
        this.prefs.put("is_facebook", "false");
        FacebookSdk.fullyInitialize();
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        final CheckHelper checkHelper = new CheckHelper();

        // Incremented before any routing, so the first launch logs 1. The deferred-link branch
        // writes this count back after clearing the preferences.
        this.prefs.setLaunchCount(this.prefs.getLaunchCount() + 1);
        Log.i("DefferedLaunch", "Launch No: " + this.prefs.getLaunchCount());
        Intent intent;
        if (isNetworkAvailable(this)) {
            Log.i("DefferedLaunch", "Net Available");
            // Only a missing saved URL triggers the deferred link lookup. Any stored value skips
            // it and goes straight to WvHelper.
            if (savedUrl == null) {
                Log.i("DefferedLaunch", "Saved URL NULL");
                AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData applinkData) {
                        if (applinkData != null) {
                            Log.i("DefferedLaunch", "ApplinkData NOT NULL");
                            Log.i("DefferedLaunch", "defferred_link_block_r61: null");
                            Log.i("DefferedLaunch", "applink_deffered: " + applinkData.getTargetUri());
                            // Clears every stored preference but keeps the launch count and
                            // referrer by writing them back in the same commit. Unlike the
                            // null-link path, this one does not wait on the latch, so the referrer
                            // copied is whatever is stored at this moment.
                            DefferedLaunch.this.prefs.editor.clear().putInt("launch_count", DefferedLaunch.this.prefs.getLaunchCount())
                                    .putString("refferer", DefferedLaunch.this.prefs.get("refferer")).commit();
                            checkHelper.handleDeepLink(className, applinkData.getTargetUri());
                            Log.i("DefferedLaunch", "prefs_applink_deffered: " + DefferedLaunch.this.prefs.get("target_url"));

                            Log.i("DefferedLaunch", "In Deffered, applinkdata good, Sent to Wvhelper with deepl_r70");
                            DefferedLaunch.this.startActivity(new Intent(DefferedLaunch.this, WvHelper.class));
                            // Returning here skips the fallback path below, so only one WvHelper
                            // launch happens per callback.
                            return;
                        }
                        Log.i("DefferedLaunch", "ApplinkData NULL");
                        // The default URL sends the referrer on: wait for the referrer service's answer
                        try {
                            referrerDone.await();
                        } catch (InterruptedException e) {
                            // An interrupt ends the wait early, and the validation URL is then
                            // saved with whatever referrer is stored.
                            e.printStackTrace();
                        }
                        checkHelper.saveValidationUrl(className);
                        Log.i("DefferedLaunch", "applink_null_object_r68");

                        Log.i("DefferedLaunch", "In Deffered, applinkdata null, Sent to Wvhelper with default url_r75");
                        DefferedLaunch.this.startActivity(new Intent(DefferedLaunch.this, WvHelper.class));
                    }
                });
            } else {
                Log.i("DefferedLaunch", "Saved URL NOT NULL");

                Log.i("DefferedLaunch", "Uri present, Sent to WV: " + savedUrl);
                intent = new Intent(this, WvHelper.class);
                startActivity(intent);
            }
        } else {
            Log.i("DefferedLaunch", "net_not_available_r113: ");
            Log.i("DefferedLaunch", "No Net, Sent to MainActivity");
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // Started on every launch, even after a destination activity was already opened above. The
        // latch is the only ordering between this result and the deferred-link callback.
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        String referrer = referrerClient.getInstallReferrer().getInstallReferrer();
                        // Any casing of "play" is replaced with "store" before saving. For
                        // example, "utm_source=Play" is stored as "utm_source=store", while
                        // referrers without it are stored unchanged.
                        if (referrer.toLowerCase().contains("play".toLowerCase())) {
                            DefferedLaunch.this.prefs.put("refferer", referrer.replaceAll("(?i)play", "store"));
                        } else {
                            DefferedLaunch.this.prefs.put("refferer", referrer);
                        }

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // The connection is closed only after a successful read. Other response codes
                    // go straight to the countdown.
                    referrerClient.endConnection();
                }
                // Runs for every setup result, including failures, so a failed setup still
                // releases the waiting null-link branch.
                referrerDone.countDown();
            }
        });
    }
}
