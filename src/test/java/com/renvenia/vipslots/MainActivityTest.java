/*
 * Drives MainActivity through clicks with the network off, so each launch ends on the game.
 * launchGame also serves as a restart within a test, since the values the game saves survive it.
 * The tests read texts, reel stops, the win toast and dialogs after letting the looper run.
 */
package com.renvenia.vipslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity game;

    @Before
    public void launchGame() throws Exception {
        Launch.networkOff();
        game = (MainActivity) Launch.follow(PreLaunch.class);
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /**
     * The first visible item of a reel's list is taken as the symbol it stopped on.
     */
    private int reelPosition(int id) {
        RecyclerView reel = game.findViewById(id);
        return ((LinearLayoutManager) reel.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void firstRunStartsWithTheDefaultsAndALaterRunRestoresTheSavedGame() throws Exception {
        // A first run shows 1000 coins, bet 5 and jackpot 100000; the bet of 10 set with plus is
        // saved and comes back after the restart along with coins and jackpot.
        assertEquals("1000", text(R.id.myCoins));
        assertEquals("5", text(R.id.bet));
        assertEquals("100000", text(R.id.jackpot));
        game.findViewById(R.id.plusButton).performClick();
        game.findViewById(R.id.spinButton).performClick();
        // Three seconds let the reels stop and the result reach the screen.
        Launch.idle(3);
        String coins = text(R.id.myCoins), jackpot = text(R.id.jackpot);

        launchGame();
        assertEquals(coins, text(R.id.myCoins));
        assertEquals("10", text(R.id.bet));
        assertEquals(jackpot, text(R.id.jackpot));
    }

    @Test
    public void spinTakesTheBetRollsTheReelsToTheirStopsAndAWinShowsThePopup() throws Exception {
        // Seeds the saved coins as a string in the "FirstRun" prefs before restarting, so the loop
        // can afford up to 20000 spins of 5; with a 1-in-49 chance of three of a kind per spin,
        // ending without a win is practically impossible.
        RuntimeEnvironment.getApplication().getSharedPreferences("FirstRun", 0).edit().putString("coins", "100000").commit();
        launchGame();
        Toast win;
        int coins = 100000;
        do {
            game.findViewById(R.id.spinButton).performClick();
            // Right after the click the coins text has not changed yet; the new total shows only
            // once the reels have run.
            assertEquals(Integer.toString(coins), text(R.id.myCoins));
            Launch.idle(3);
            int stop = reelPosition(R.id.spinner1);
            boolean threeOfAKind = stop == reelPosition(R.id.spinner2) && stop == reelPosition(R.id.spinner3);
            int now = Integer.parseInt(text(R.id.myCoins));
            win = ShadowToast.getLatestToast();
            assertTrue(stop < 7);
            assertEquals(threeOfAKind, win != null);
            if (win == null) {
                assertEquals(coins - 5, now);
            } else {
                TextView winCoins = win.getView().findViewById(R.id.win_coins);
                // The toast shows the payout, coins now minus coins before plus the bet: symbol
                // index 2 at bet 5 takes 100000 to 100010 and shows 15.
                assertEquals(Integer.toString(now - coins + 5), winCoins.getText().toString());
                assertTrue(game.eventSound.isPlaying());
            }
            coins = now;
        } while (win == null && coins >= 5);
        assertTrue(win != null);
    }

    @Test
    public void plusAndMinusMoveTheBetWithinItsBounds() {
        game.findViewById(R.id.plusButton).performClick();
        assertEquals("10", text(R.id.bet));
        game.findViewById(R.id.minusButton).performClick();
        game.findViewById(R.id.minusButton).performClick();
        assertEquals("5", text(R.id.bet));
    }

    private Dialog openSettings() {
        game.findViewById(R.id.settings).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsTurnMusicAndSoundsOffAndOnAndKeepThemAcrossARestart() throws Exception {
        Dialog settings = openSettings();
        // While each is on, its "on" control is the visible one and clicking it turns it off; the
        // music stops at once.
        settings.findViewById(R.id.music_on).performClick();
        settings.findViewById(R.id.sounds_on).performClick();
        assertFalse(game.backgroundMusic.isPlaying());
        settings.findViewById(R.id.close).performClick();
        assertFalse(settings.isShowing());

        launchGame();
        assertFalse(game.backgroundMusic.isPlaying());
        settings = openSettings();
        // After the restart both are still off, their "off" controls showing; each is then turned
        // back on with a restart between, so each choice is saved without closing the dialog.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.music_off).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sounds_off).getVisibility());
        settings.findViewById(R.id.music_off).performClick();
        launchGame();
        openSettings().findViewById(R.id.sounds_off).performClick();

        launchGame();
        assertTrue(game.backgroundMusic.isPlaying());
        settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.music_on).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sounds_on).getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void infoOpensAndCloses() {
        game.findViewById(R.id.info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.close).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void multiOpensTheWebView() {
        ArrayList<View> multi = new ArrayList<>();
        // The multi button is found by its text rather than by an id.
        game.getWindow().getDecorView().findViewsWithText(multi, game.getString(R.string.multi), View.FIND_VIEWS_WITH_TEXT);
        multi.get(0).performClick();
        assertEquals(WvHelper.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
