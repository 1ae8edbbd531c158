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

public class PreLaunch extends Activity {
    private PrefsHelper appStore;
    private final CountDownLatch referrerDone = new CountDownLatch(1);

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            for (NetworkInfo info : allNetworkInfo) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onBackPressed() {
        Intent localIntent = new Intent(Intent.ACTION_MAIN);
        localIntent.addCategory(Intent.CATEGORY_HOME);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.exit(0);
    }

    protected void onCreate(Bundle savedInstanceState) {

        final String tag = PreLaunch.class.getSimpleName();

        super.onCreate(savedInstanceState);

        appStore = new PrefsHelper(this.getApplicationContext());
        final String savedURLEntry = appStore.get("url");
        appStore.put("is_facebook", "false");
        FacebookSdk.fullyInitialize();
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        final CheckHelper checkHelper = new CheckHelper();



        appStore.setLaunchCount(appStore.getLaunchCount()+1);


        Log.i("PreLaunch","Launch No: "+ appStore.getLaunchCount());


        //Check if net is available
        if (isNetworkAvailable(this)) {
            //Check whether a URL was saved earlier
            Log.i("PreLaunch","Net Available");
            if (savedURLEntry == null) {
                Log.i("PreLaunch","Saved URL NULL");

                AppLinkData.fetchDeferredAppLinkData(this,
                        new AppLinkData.CompletionHandler() {
                            @Override
                            public void onDeferredAppLinkDataFetched(
                                    AppLinkData appLinkData) {

                                if(appLinkData != null) {
                                    Log.i("PreLaunch","ApplinkData NOT NULL");
                                    Log.i("PreLaunch","defferred_link_block_r61: null");
                                    Log.i("PreLaunch","applink_deffered: "+ appLinkData.getTargetUri());
                                    appStore.editor.clear().putInt("launch_count", appStore.getLaunchCount())
                                            .putString("refferer", appStore.get("refferer")).commit();
                                    checkHelper.handleDeepLink(tag,appLinkData.getTargetUri());
                                    Log.i("PreLaunch","prefs_applink_deffered: "+appStore.get("target_url"));

                                    Log.i("PreLaunch","In Deffered, applinkdata good, Sent to Wvhelper with deepl_r70");
                                    Intent intent = new Intent(PreLaunch.this, WvHelper.class);
                                    startActivity(intent);

                                } else {
                                    Log.i("PreLaunch","ApplinkData NULL");
                                    // The default URL sends the referrer on: wait for the referrer service's answer
                                    try {
                                        referrerDone.await();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    checkHelper.saveValidationUrl(tag);
                                    Log.i("PreLaunch","applink_null_object_r68");
                                    Log.i("PreLaunch","In Deffered, applinkdata null, Sent to Wvhelper with default url_r75");
                                    Intent intent = new Intent(PreLaunch.this, WvHelper.class);
                                    startActivity(intent);
                                }

                            }
                        });
            }
            else {
                Log.i("PreLaunch","Saved URL NOT NULL");
                Log.i("PreLaunch", "Uri present, Sent to WV: " + savedURLEntry);
                Intent intent = new Intent(this, WvHelper.class);
                startActivity(intent);
            }
        } else {
            Log.i("PreLaunch","net_not_available_r113: ");
            Log.i("PreLaunch","No Net, Sent to MainActivity");
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
        }


        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(PreLaunch.this).build();

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    // Connection established.
                    try {
                        String referrer = referrerClient.getInstallReferrer().getInstallReferrer();


                        if (referrer.toLowerCase().contains("play".toLowerCase())) {
                            referrer = referrer.replaceAll("(?i)play","store");
                            appStore.put("refferer", referrer);
                        } else {

                            appStore.put("refferer", referrer);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    referrerClient.endConnection();
                }
                referrerDone.countDown();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });




    }


}
