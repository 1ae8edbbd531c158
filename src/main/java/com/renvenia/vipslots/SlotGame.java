package com.renvenia.vipslots;

import java.util.Random;

//A spin takes the bet from the coins and stops each of the three reels on one of the 7 symbols.
//Three of the same symbol pay the bet times the symbol's number (1 to 7); three of the last symbol
//pay the jackpot instead, which grows by each bet and then starts again.
//A spin with fewer coins than the bet is refused.
class SlotGame {

    private static final int SYMBOLS = 7;
    private static final int BET_STEP = 5;
    static final int START_JACKPOT = 100000;

    private Random random = new Random();
    private int[] stopPositions = new int[3];
    private int coins, bet, jackpot, winCoins;
    private boolean winPending;

    void spin() {
        if (coins < bet) {
            return;
        }
        coins -= bet;
        jackpot += bet;
        for (int reel = 0; reel < stopPositions.length; reel++) {
            stopPositions[reel] = random.nextInt(SYMBOLS);
        }
        winPending = stopPositions[0] == stopPositions[1] && stopPositions[1] == stopPositions[2];
        if (winPending) {
            if (stopPositions[0] == SYMBOLS - 1) {
                winCoins = jackpot;
                jackpot = START_JACKPOT;
            } else {
                winCoins = bet * (stopPositions[0] + 1);
            }
            coins += winCoins;
        }
    }

    void increaseBet() {
        if (bet + BET_STEP <= coins) {
            bet += BET_STEP;
        }
    }

    void decreaseBet() {
        if (bet > BET_STEP) {
            bet -= BET_STEP;
        }
    }

    int getStopPosition(int reel) {
        return stopPositions[reel];
    }

    boolean isWin() {
        return winPending;
    }

    void setWinPending(boolean winPending) {
        this.winPending = winPending;
    }

    String getWinCoins() {
        return Integer.toString(winCoins);
    }

    String getCoins() {
        return Integer.toString(coins);
    }

    void setCoins(int coins) {
        this.coins = coins;
    }

    String getBet() {
        return Integer.toString(bet);
    }

    void setBet(int bet) {
        this.bet = bet;
    }

    String getJackpot() {
        return Integer.toString(jackpot);
    }

    void setJackpot(int jackpot) {
        this.jackpot = jackpot;
    }
}
