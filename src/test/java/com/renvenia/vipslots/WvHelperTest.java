/*
 * Checks the WebView screen that a launch with the network on and no app link ends on: its client
 * starts nothing for an ordinary page, opens the game for a URL with the marker, and back finishes
 * it and starts PreLaunch again.
 */
package com.renvenia.vipslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppLinkData.class)
public class WvHelperTest {

    @Before
    public void freshInstall() {
        // Resets the static fake app link state left by earlier tests.
        ShadowAppLinkData.reset();
    }

    @Test
    public void aPageWithTheMarkerOpensTheGameAndBackReturnsToTheLauncher() throws Exception {
        WvHelper web = (WvHelper) Launch.follow(PreLaunch.class);
        WebView webView = web.findViewById(R.id.interstitial);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Calls the client directly, as the WebView would on navigation.
        client.shouldOverrideUrlLoading(webView, "https://service.example/page");
        assertNull(shadowOf(web).getNextStartedActivity());
        client.shouldOverrideUrlLoading(webView, "https://service.example/__k1rROUaXhKwWllDVYKQlwuiwPWOwloaAOswdaadas.__");
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals(PreLaunch.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
