// Stand-in for Facebook's deferred app link service, which can't be reached from here: answers
// fetchDeferredAppLinkData half a second later, on the main looper, with an AppLinkData that the
// real SDK makes from the link a run gives, or with null (an install that came from no ad). Like the
// real call, it initialises the SDK. Robolectric keeps static state between tests: reset() begins
// each test as a fresh install, with no link and the SDK uninitialised.
package com.renvenia.vipslots;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(AppLinkData.class)
public class ShadowAppLinkData {

    public static String link;

    @Implementation
    protected static void fetchDeferredAppLinkData(Context context, final AppLinkData.CompletionHandler handler) {
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        Bundle data = new Bundle();
        data.putString("target_url", link);
        final AppLinkData appLinkData = link == null ? null
                : AppLinkData.createFromAlApplinkData(new Intent().putExtra("al_applink_data", data));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.onDeferredAppLinkDataFetched(appLinkData);
            }
        }, 500);
    }

    public static void reset() {
        link = null;
        ReflectionHelpers.setStaticField(FacebookSdk.class, "sdkInitialized", false);
    }
}
