/*
 * Runs each test for both PreLaunch and DefferedLaunch, following the started activities with
 * Launch.follow and checking the final screen, the values PrefsHelper stored and the URL the
 * WebView loaded. ShadowAppLinkData fakes the deferred app link and PlayStore fakes the referrer
 * service.
 */
package com.renvenia.vipslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

// PreLaunch and its twin DefferedLaunch go through the same launch jobs
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = ShadowAppLinkData.class)
public class LaunchTest {

    /**
     * The name pattern labels each run with its launcher class, so a failure shows which one
     * broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> launchers() {
        return Arrays.asList(new Object[][] {{PreLaunch.class}, {DefferedLaunch.class}});
    }

    private final Class<? extends Activity> launcher;

    public LaunchTest(Class<? extends Activity> launcher) {
        this.launcher = launcher;
    }

    /**
     * Clears the fake app link, its ordering flag and the SDK's initialised flag, which are static
     * and would otherwise carry over from the previous test.
     */
    @Before
    public void freshInstall() {
        ShadowAppLinkData.reset();
    }

    private PrefsHelper store() {
        return new PrefsHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Fails unless the run ended in WvHelper, then reads the last URL loaded into its interstitial
     * WebView.
     */
    private Uri loadedUrl(Activity screen) {
        assertTrue(screen instanceof WvHelper);
        return Uri.parse(shadowOf((WebView) screen.findViewById(R.id.interstitial)).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkTheLaunchIsCountedAndTheGameOpens() throws Exception {
        Launch.networkOff();
        assertTrue(Launch.follow(launcher) instanceof MainActivity);
        assertEquals(1, store().getLaunchCount());
    }

    @Test
    public void aFirstLaunchWithoutAppLinkStoresTheDefaultUrlThatTheWebViewLoads() throws Exception {
        Uri loaded = loadedUrl(Launch.follow(launcher));
        // The stored url lacks the launch count: the WebView's URL is that url plus
        // &app_launches=1 on the first launch.
        assertEquals(store().get("url") + "&app_launches=1", loaded.toString());
        assertEquals("/validate/default", loaded.getPath());
        assertEquals("false", loaded.getQueryParameter("is_facebook"));
        assertEquals(launcher.getSimpleName(), loaded.getQueryParameter("view"));
        assertNotNull(loaded.getQueryParameter("fl_timestamp"));
    }

    @Test
    public void anAppLinkFromFacebookClearsTheStoreAndBuildsTheUrlFromTheLink() throws Exception {
        // target_url is URL-encoded in the link; the store must hold it decoded, and the link's
        // path /offer and its campaign parameter reappear in the loaded URL under /validate.
        ShadowAppLinkData.link = "https://example.test/offer?target_url=https%3A%2F%2Fexample.test%2Fgame&campaign=7";
        Uri loaded = loadedUrl(Launch.follow(launcher));
        assertEquals("https://example.test/game", store().get("target_url"));
        assertEquals("true", store().get("is_facebook"));
        assertEquals("/validate/offer", loaded.getPath());
        assertEquals("true", loaded.getQueryParameter("is_facebook"));
        assertEquals(launcher.getSimpleName(), loaded.getQueryParameter("view"));
        assertEquals("7", loaded.getQueryParameter("campaign"));
        assertEquals("1", loaded.getQueryParameter("app_launches"));
    }

    @Test
    public void aStoredUrlOpensTheWebViewStraightAway() throws Exception {
        Launch.follow(launcher);
        String stored = store().get("url");
        // Built without Launch.follow, so the started activity is only inspected: with a url
        // stored, the second launch goes straight to WvHelper, keeps the url and counts 2.
        Activity second = Robolectric.buildActivity(launcher).setup().get();
        assertEquals(WvHelper.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals(stored, store().get("url"));
        assertEquals(2, store().getLaunchCount());
    }

    @Test
    public void theInstallReferrerIsStoredWithPlayAsStoreAndSentOn() throws Exception {
        // The referrer says google-play, but both the stored "refferer" and the URL's referrer
        // parameter are expected to read google-store.
        PlayStore.install("utm_source=google-play");
        ShadowAppLinkData.first = true; // the app link's answer comes before the referrer's
        Uri loaded = loadedUrl(Launch.follow(launcher));
        assertEquals("utm_source=google-store", store().get("refferer"));
        assertEquals("utm_source=google-store", loaded.getQueryParameter("referrer"));
    }
}
