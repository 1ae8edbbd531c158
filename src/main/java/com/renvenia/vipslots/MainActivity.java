package com.renvenia.vipslots;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    private ImageButton spinButton, plusButton, minusButton;
    private TextView jackpotText, coinsText, betText;
    private ImageView settingsButton;
    private ImageView soundOnIcon, soundOffIcon, musicOnIcon, musicOffIcon;
    private SlotGame game;
    int coins, bet, jackpot;
    private SpinnerAdapter spinnerAdapter;
    private CustomLayoutManager reel1Layout, reel2Layout, reel3Layout;
    private RecyclerView reel1, reel2, reel3;
    private int symbolCount = 7;
    private int stopPosition1 = 5, stopPosition2 = 5, stopPosition3 = 5;
    private SharedPreferences prefs;
    private boolean firstRun;
    private int musicOn, soundOn;
    private int[] reelSymbols = {1, 2, 3, 4, 5, 6, 7};
    private int spinBase1 = 72;
    private int spinBase2 = 142;
    private int spinBase3 = 212;
    public MediaPlayer spinSound;
    public MediaPlayer eventSound;
    public MediaPlayer backgroundMusic;
    private int winState;


    private void showSettings() {
        final Dialog dialog = new Dialog(this, R.style.WinDialog);
        dialog.getWindow().setContentView(R.layout.settings);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ImageView btnClose = (ImageView) dialog.findViewById(R.id.close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        musicOnIcon = (ImageView) dialog.findViewById(R.id.music_on);
        musicOnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicOn = 0;
                applyMusic();
                musicOnIcon.setVisibility(View.INVISIBLE);
                musicOffIcon.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("music", musicOn);
                editor.apply();
            }
        });
        musicOffIcon = (ImageView) dialog.findViewById(R.id.music_off);
        musicOffIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicOn = 1;
                backgroundMusic.start();
                recreate();
                dialog.dismiss();
                musicOnIcon.setVisibility(View.VISIBLE);
                musicOffIcon.setVisibility(View.INVISIBLE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("music", musicOn);
                editor.apply();
            }
        });
        soundOnIcon = (ImageView) dialog.findViewById(R.id.sounds_on);
        soundOnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundOn = 0;
                soundOnIcon.setVisibility(View.INVISIBLE);
                soundOffIcon.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("sound", soundOn);
                editor.apply();
            }
        });
        soundOffIcon = (ImageView) dialog.findViewById(R.id.sounds_off);
        soundOffIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundOn = 1;
                recreate();
                dialog.dismiss();
                soundOnIcon.setVisibility(View.VISIBLE);
                soundOffIcon.setVisibility(View.INVISIBLE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("sound", soundOn);
                editor.apply();
            }
        });
        updateMusicIcons();
        updateSoundIcons();
        dialog.show();

    }

    private void applyMusic() {
        if(musicOn == 1) {
            backgroundMusic.start();
        } else {
            backgroundMusic.pause();
        }
    }


    private void updateMusicIcons() {
        if (musicOn == 1) {
            musicOnIcon.setVisibility(View.VISIBLE);
            musicOffIcon.setVisibility(View.INVISIBLE);
        } else {
            musicOnIcon.setVisibility(View.INVISIBLE);
            musicOffIcon.setVisibility(View.VISIBLE);
        }
    }

    private void updateSoundIcons() {
        if (soundOn == 1) {
            soundOnIcon.setVisibility(View.VISIBLE);
            soundOffIcon.setVisibility(View.INVISIBLE);
        } else {
            soundOnIcon.setVisibility(View.INVISIBLE);
            soundOffIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showInfo(){

        final Dialog dialog = new Dialog(this, R.style.WinDialog);
        dialog.getWindow().setContentView(R.layout.info);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ImageView btnClose = (ImageView) dialog.findViewById(R.id.close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    //Sets starting values on the first run, otherwise loads the saved ones
    private void restoreGame() {
        String availableCoins; String availableBet; String availableJackpot;
        if (firstRun) {
            game.setCoins(1000);
            game.setBet(5);
            game.setJackpot(SlotGame.START_JACKPOT);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstRun", false);
            editor.apply();
        } else {
            availableCoins = prefs.getString("coins", "");
            availableBet = prefs.getString("bet", "");
            availableJackpot = prefs.getString("jackpot", "");
            Log.d("COINS", availableCoins);
            coins = Integer.valueOf(availableCoins);
            bet = Integer.valueOf(availableBet);
            jackpot = Integer.valueOf(availableJackpot);
            game.setCoins(coins);
            game.setBet(bet);
            game.setJackpot(jackpot);
        }

    }

    private void refreshDisplay() {
        jackpotText.setText(game.getJackpot());
        coinsText.setText(game.getCoins());
        betText.setText(game.getBet());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("coins", game.getCoins());
        editor.putString("bet", game.getBet());
        editor.putString("jackpot", game.getJackpot());
        editor.apply();


    }


    @Override
    public void onBackPressed() {
        Log.d("CDA", "onBackPressed Called");
        Intent setIntent = new Intent(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int density  = metrics.densityDpi;


        if (density==DisplayMetrics.DENSITY_XHIGH)
        {
            setContentView(R.layout.mainact_320);

            ImageView info=(ImageView) findViewById(R.id.info);
            info.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            showInfo();

                                        }
                                    }
            );


        }
        else if (density==DisplayMetrics.DENSITY_XXHIGH)
        {
            setContentView(R.layout.mainact_480);

            ImageView info=(ImageView) findViewById(R.id.info);
            info.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            showInfo();

                                        }
                                    }
            );
        }
        else if (density==DisplayMetrics.DENSITY_560)
        {
            setContentView(R.layout.mainact_560);
        }
        else if (density==DisplayMetrics.DENSITY_XXXHIGH)
        {
            setContentView(R.layout.mainact_480);
            ImageView info=(ImageView) findViewById(R.id.info);
            info.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            showInfo();

                                        }
                                    }
            );
        }
        else
        {
            setContentView(R.layout.mainact);
        }



        backgroundMusic = MediaPlayer.create(MainActivity.this, R.raw.background_sound);
        backgroundMusic.setLooping(true);
        spinSound = MediaPlayer.create(MainActivity.this, R.raw.spin);
        eventSound = MediaPlayer.create(MainActivity.this, R.raw.event);
        prefs = getSharedPreferences("FirstRun", MODE_PRIVATE);
        firstRun = prefs.getBoolean("firstRun", true);
        if(firstRun) {
            musicOn = 1;
            soundOn = 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstRun", false);
            editor.apply();
        } else {
            musicOn = prefs.getInt("music", 1);
            soundOn = prefs.getInt("sound", 1);
            applyMusic();
        }
        Log.d("MUSIC", String.valueOf(musicOn));



        game = new SlotGame();
        settingsButton = (ImageView) findViewById(R.id.settings);
        spinButton = (ImageButton) findViewById(R.id.spinButton);
        plusButton = (ImageButton) findViewById(R.id.plusButton);
        minusButton = (ImageButton) findViewById(R.id.minusButton);
        jackpotText = (TextView) findViewById(R.id.jackpot);
        coinsText = (TextView) findViewById(R.id.myCoins);
        betText = (TextView) findViewById(R.id.bet);

        spinnerAdapter = new SpinnerAdapter();

        reel1 = (RecyclerView) findViewById(R.id.spinner1);
        reel2 = (RecyclerView) findViewById(R.id.spinner2);
        reel3 = (RecyclerView) findViewById(R.id.spinner3);

        reel1.setHasFixedSize(true);
        reel2.setHasFixedSize(true);
        reel3.setHasFixedSize(true);

        reel1Layout = new CustomLayoutManager(this);
        reel1Layout.setScrollEnabled(false);
        reel1.setLayoutManager(reel1Layout);

        reel2Layout = new CustomLayoutManager(this);
        reel2Layout.setScrollEnabled(false);
        reel2.setLayoutManager(reel2Layout);

        reel3Layout = new CustomLayoutManager(this);
        reel3Layout.setScrollEnabled(false);
        reel3.setLayoutManager(reel3Layout);

        reel1.setAdapter(spinnerAdapter);
        reel2.setAdapter(spinnerAdapter);
        reel3.setAdapter(spinnerAdapter);

        reel1.scrollToPosition(stopPosition1);
        reel2.scrollToPosition(stopPosition2);
        reel3.scrollToPosition(stopPosition3);

        restoreGame();
        refreshDisplay();

        //Fires after each reel has stopped
        reel1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == recyclerView.SCROLL_STATE_IDLE) {
                    reel1.scrollToPosition(game.getStopPosition(0));
                    reel1Layout.setScrollEnabled(false);
                }
            }
        });
        reel2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == recyclerView.SCROLL_STATE_IDLE) {
                    reel2.scrollToPosition(game.getStopPosition(1));
                    reel2Layout.setScrollEnabled(false);
                }
            }
        });
        reel3.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == recyclerView.SCROLL_STATE_IDLE) {
                    reel3.scrollToPosition(game.getStopPosition(2));
                    reel3Layout.setScrollEnabled(false);
                    refreshDisplay();
                    if (game.isWin()) {
                        if (soundOn == 1) {
                            eventSound.start();
                        }
                        if (winState == 2) {
                            winState = 0;
                        }
                        LayoutInflater inflater = getLayoutInflater();
                        View winPop = inflater.inflate(R.layout.winpop,
                                (ViewGroup) findViewById(R.id.win_splash));
                        TextView winCoinsText = (TextView) winPop.findViewById(R.id.win_coins);
                        winCoinsText.setText(game.getWinCoins());

                        Toast toast = new Toast(MainActivity.this);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setView(winPop);
                        toast.show();
                        game.setWinPending(false);
                    }
                }
            }
        });

        spinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (soundOn == 1) {
                    spinSound.start();
                }
                reel1Layout.setScrollEnabled(true);
                reel2Layout.setScrollEnabled(true);
                reel3Layout.setScrollEnabled(true);
                game.spin();

                stopPosition1 = game.getStopPosition(0) + spinBase1;
                stopPosition2 = game.getStopPosition(1) + spinBase2;
                stopPosition3 = game.getStopPosition(2) + spinBase3;

                reel1.smoothScrollToPosition(stopPosition1);
                reel2.smoothScrollToPosition(stopPosition2);
                reel3.smoothScrollToPosition(stopPosition3);


            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (soundOn == 1) {
                    spinSound.start();
                }
                game.increaseBet();
                refreshDisplay();
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (soundOn == 1) {
                    spinSound.start();
                }
                game.decreaseBet();
                refreshDisplay();
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (soundOn == 1) {
                    spinSound.start();
                }
                showSettings();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        backgroundMusic.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backgroundMusic.release();
        spinSound.release();
        eventSound.release();
    }


    public void openMulti(View v) {
        Intent intent = new Intent(this, WvHelper.class);
        startActivity(intent);
    }



    private class SpinnerViewHolder extends RecyclerView.ViewHolder {

        ImageView symbolIcon;

        public SpinnerViewHolder(View itemView) {
            super(itemView);
            symbolIcon = (ImageView) itemView.findViewById(R.id.spinner_item);
        }
    }

    private class SpinnerAdapter extends RecyclerView.Adapter<SpinnerViewHolder> {

        // Item count; the reels scroll practically without end
        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }

        // Creates the view holder for one symbol
        @Override
        public SpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.spinner_item, parent, false);
            SpinnerViewHolder viewHolder = new SpinnerViewHolder(view);
            return viewHolder;
        }

        // Shows the symbol for the given position, repeating every symbolCount items
        @Override
        public void onBindViewHolder(SpinnerViewHolder holder, int position) {
            int itemPosition = position;
            if (position >= symbolCount) {
                itemPosition = position % symbolCount;
            }
            switch (reelSymbols[itemPosition]) {
                case 1:
                    holder.symbolIcon.setImageResource(R.drawable.cm1);
                    break;
                case 2:
                    holder.symbolIcon.setImageResource(R.drawable.cm2);
                    break;
                case 3:
                    holder.symbolIcon.setImageResource(R.drawable.cm3);
                    break;
                case 4:
                    holder.symbolIcon.setImageResource(R.drawable.cm4);
                    break;
                case 5:
                    holder.symbolIcon.setImageResource(R.drawable.cm5);
                    break;
                case 6:
                    holder.symbolIcon.setImageResource(R.drawable.cm6);
                    break;
                case 7:
                    holder.symbolIcon.setImageResource(R.drawable.cm7);
                    break;
            }

        }
    }

}
