package com.renvenia.vipslots;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("Registered")
public class WvHelper extends Activity {

    private WebView webView;

    public void onBackPressed() {

        finish();

        Intent intent = new Intent(this, PreLaunch.class);
        startActivity(intent);

    }

    @SuppressLint({ "SetJavaScriptEnabled", "SdCardPath" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        PrefsHelper appStore = new PrefsHelper(this.getApplicationContext());
        final String savedURLEntry = appStore.get("url");
        final String appLaunchCount = Integer.toString(appStore.getLaunchCount());
        final String finalurl = savedURLEntry + "&app_launches="+appLaunchCount;
        Log.i("webview","URL for Webview: "+ finalurl);



        setContentView(R.layout.interstitial);
        webView = (WebView) findViewById(R.id.interstitial);

        // Runs on UI Thread

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");
        CookieManager.getInstance().setAcceptCookie(true);



        webView.setWebViewClient(new WebViewClient(){



            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("webview","URL Loading: "+url);
                if(url.contains("__k1rROUaXhKwWllDVYKQlwuiwPWOwloaAOswdaadas.__")) {
                    Intent intent = new Intent(WvHelper.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                }

                return false;
            }



        });



        webView.loadUrl(finalurl);

    }
}
