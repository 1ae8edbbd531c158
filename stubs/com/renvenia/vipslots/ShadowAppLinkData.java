// Stand-in for Facebook's deferred app link service, which can't be reached from here: answers
// fetchDeferredAppLinkData on a thread of its own, as the real SDK answers on its executor's, with an
// AppLinkData that the real SDK makes from the link a run gives, or with null (an install that came
// from no ad). With first set, the call waits up to a second for that answer, so that it comes before
// the install referrer's. Like the real call, it initialises the SDK. Robolectric keeps static state
// between tests: reset() begins each test as a fresh install, with no link and the SDK uninitialised.
package com.renvenia.vipslots;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(AppLinkData.class)
public class ShadowAppLinkData {

    public static String link;
    public static boolean first;
    private static Thread answer;

    @Implementation
    protected static void fetchDeferredAppLinkData(Context context, final AppLinkData.CompletionHandler handler) {
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        Bundle data = new Bundle();
        data.putString("target_url", link);
        final AppLinkData appLinkData = link == null ? null
                : AppLinkData.createFromAlApplinkData(new Intent().putExtra("al_applink_data", data));
        answer = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.onDeferredAppLinkDataFetched(appLinkData);
            }
        });
        answer.start();
        if (first) {
            join(1000);
        }
    }

    // Waits until the answer has been handled; 0 waits for as long as it takes
    static void join(long millis) {
        try {
            if (answer != null) {
                answer.join(millis);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void reset() {
        link = null;
        first = false;
        ReflectionHelpers.setStaticField(FacebookSdk.class, "sdkInitialized", false);
    }
}
