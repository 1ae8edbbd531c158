// The start: does the launcher's part under Robolectric, the host here. It launches the manifest's
// launcher activity as a fresh install would, follows each activity that the running one starts,
// and prints the app's log and what each screen shows. Run it with
// mvn -q test -Dtest=Launch [-Dnetwork=off] [-Dreferrer=TEXT] [-Dapplink=URI] [-Dspins=N]
package com.renvenia.vipslots;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppLinkData.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        if ("off".equals(System.getProperty("network"))) {
            networkOff();
        }
        if (System.getProperty("referrer") != null) {
            PlayStore.install(System.getProperty("referrer"));
        }
        ShadowAppLinkData.link = System.getProperty("applink");
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = follow(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class));
        for (int spins = Integer.getInteger("spins", 0); spins > 0 && screen instanceof MainActivity; spins--) {
            screen.findViewById(R.id.spinButton).performClick();
            idle(3);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        if (screen instanceof WvHelper) {
            System.out.println("WebView loaded: " + shadowOf((WebView) screen.findViewById(R.id.interstitial)).getLastLoadedUrl());
        } else if (screen instanceof MainActivity) {
            System.out.println("Coins: " + ((TextView) screen.findViewById(R.id.myCoins)).getText()
                    + ", bet: " + ((TextView) screen.findViewById(R.id.bet)).getText()
                    + ", jackpot: " + ((TextView) screen.findViewById(R.id.jackpot)).getText());
        }
    }

    static void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
    }

    // Runs the main looper on, then waits for the deferred app link's answer, which has its own thread
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        ShadowAppLinkData.join(0);
    }

    // Starts the activity, then each one that the running one starts, until none is started;
    // the host's part for the raw sounds comes first: a length longer than a run, as the looping
    // music wrapping under Robolectric floods the main looper
    static Activity follow(Class<? extends Activity> first) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Activity activity = Robolectric.buildActivity(first).setup().get();
        idle(1);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            idle(1);
        }
        return activity;
    }
}
