/*
 * Checks SlotGame's payouts, the refused spin and the bet steps directly, without Android, by
 * setting coins, bet and jackpot and reading the string getters back as numbers.
 */
package com.renvenia.vipslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SlotGameTest {

    private SlotGame game(int coins, int bet) {
        SlotGame game = new SlotGame();
        game.setCoins(coins);
        game.setBet(bet);
        game.setJackpot(100000);
        return game;
    }

    private static int number(String value) {
        return Integer.parseInt(value);
    }

    @Test
    public void threeOfASymbolPayTheBetTimesItsNumberAndThreeOfTheLastPayTheJackpot() {
        // Ten million coins at bet 10 allow a million spins; the loop ends once both a plain three
        // of a kind and the 1-in-343 jackpot triple have appeared.
        SlotGame game = game(10000000, 10);
        boolean symbolWin = false, jackpotWin = false;
        while (!symbolWin || !jackpotWin) {
            int coins = number(game.getCoins()), jackpot = number(game.getJackpot());
            game.spin();
            int stop = game.getStopPosition(0);
            boolean win = stop == game.getStopPosition(1) && stop == game.getStopPosition(2);
            assertEquals(win, game.isWin());
            if (!win) {
                assertEquals(coins - 10, number(game.getCoins()));
                assertEquals(jackpot + 10, number(game.getJackpot()));
            } else if (stop == 6) {
                // The bet joins the jackpot before it pays, so a jackpot of 100000 pays 100010 and
                // then resets to 100000.
                assertEquals(jackpot + 10, number(game.getWinCoins()));
                assertEquals(coins - 10 + jackpot + 10, number(game.getCoins()));
                assertEquals(100000, number(game.getJackpot()));
                jackpotWin = true;
            } else {
                // Symbol index 2 at bet 10 pays 30.
                assertEquals(10 * (stop + 1), number(game.getWinCoins()));
                assertEquals(coins - 10 + 10 * (stop + 1), number(game.getCoins()));
                symbolWin = true;
            }
            game.setWinPending(false);
        }
    }

    @Test
    public void aSpinWithFewerCoinsThanTheBetChangesNothing() {
        SlotGame game = game(4, 5);
        game.spin();
        assertEquals("4", game.getCoins());
        assertEquals("100000", game.getJackpot());
        // The refused spin never touched the reels, so all three stops are still the array's
        // initial zeros.
        assertEquals(0, game.getStopPosition(0) + game.getStopPosition(1) + game.getStopPosition(2));
        assertFalse(game.isWin());
    }

    @Test
    public void theBetMovesInStepsOfFiveBetweenOneStepAndTheCoins() {
        SlotGame game = game(12, 5);
        // With 12 coins the bet can rise to 10 but not 15, and falls no lower than one step of 5.
        game.increaseBet();
        assertEquals("10", game.getBet());
        game.increaseBet();
        assertEquals("10", game.getBet());
        game.decreaseBet();
        game.decreaseBet();
        assertEquals("5", game.getBet());
    }
}
