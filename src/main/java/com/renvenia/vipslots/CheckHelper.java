package com.renvenia.vipslots;

import android.net.Uri;
import android.util.Log;

import com.facebook.FacebookSdk;

class CheckHelper {


    void saveValidationUrl(String tag) {

        PrefsHelper appStore = new PrefsHelper(FacebookSdk.getApplicationContext());
        String finaltimestamp = Long.toString(System.currentTimeMillis() / 1000L);
        Log.i("checkHelper","Timestamp : "+ finaltimestamp);

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority("service.example")
                .appendPath("validate")
                .appendPath("default")
                .appendQueryParameter("is_facebook","false")
                .appendQueryParameter("view", tag)
                .appendQueryParameter("fl_timestamp", finaltimestamp)
                .appendQueryParameter("referrer",appStore.get("refferer"));

        final String finalurl = builder.build().toString();
        appStore.put("url",finalurl);
        appStore.put("fl_timestamp",finaltimestamp);

    }

    void handleDeepLink(String tag, Uri applink) {

        PrefsHelper appStore = new PrefsHelper(FacebookSdk.getApplicationContext());

        //Save deep link location in shared prefs
        String inTarget = applink.getQueryParameter("target_url");
        String inPath = applink.getPath().replace("/", "");
        String inQuery = applink.getQuery();
        String finaltimestamp = Long.toString(System.currentTimeMillis() / 1000L);

        Log.i("checkHelper","Timestamp : "+ finaltimestamp);

        appStore.put("is_facebook","true");
        appStore.put("target_url", inTarget);
        appStore.put("fl_timestamp", finaltimestamp);
        Uri.Builder builder = new Uri.Builder();

        builder.scheme("https")
                .authority("service.example")
                .appendPath("validate")
                .appendPath(inPath)
                .appendQueryParameter("is_facebook","true")
                .appendQueryParameter("fl_timestamp", finaltimestamp)
                .appendQueryParameter("view", tag);

        String finalurl;
            finalurl = builder.build().toString();
            if (inQuery != null) {
                finalurl = finalurl + "&" + inQuery;
            }
            Log.i("checkHelper","in_target_not_null_URL_r107: "+ finalurl);
        Log.i("checkHelper","Launch No: "+ appStore.getLaunchCount());
        appStore.put("url", finalurl);







    }
}
