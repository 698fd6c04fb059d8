/*
 * Shows the coin purchase web page for the logged-in user in a WebView and swaps in a bundled
 * error page while the device is offline. onCreate builds the page URL from the session id,
 * configures the WebView, then loads the page and registers an I_Connection receiver, which
 * onDestroy unregisters. onPageStarted, the swipe-refresh listener and connectionLayoutSetup
 * compare the current URL with error. The offline paths load the error page, and the online paths
 * step back in history past it or reload.
 */
package com.welteno.adbcoin.transactions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welteno.adbcoin.R;
import com.welteno.adbcoin.Sessions.Sessions;

public class Buy_ADB_Coin extends AppCompatActivity implements ConnectionInterFace {
    private ConnectivityManager cm;
    /**
     * Ends in "user_id=" so that onCreate can append the session id once: an id of 42 gives a URL
     * ending in "user_id=42". connectionLayoutSetup loads this same string again when the WebView
     * has no history.
     */
    String postUrl = "https://www.coin-portal.example/adb_coin/include/buy_coin.php?user_id=";
    /**
     * A bundled asset page. The handlers below detect it by exact string equality with the
     * WebView's URL, so every loadUrl of the error page uses this field.
     */
    String error = "file:///android_asset/error.html";
    private WebView webView;
    private ImageButton back;
    private RelativeLayout loading;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created and registered at the end of onCreate, and unregistered in onDestroy through this
     * same reference.
     */
    private I_Connection connection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_adb_coin);
        back = findViewById(R.id.back_btn);
        loading = findViewById(R.id.loading);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        postUrl += new Sessions(this).getLoginData().getId();

        webView = findViewById(R.id.webv);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // The cache mode is picked once, from the state at creation. Online, pages load normally;
        // offline, cached copies are used first, even stale ones. Later connectivity changes do
        // not reset it.
        if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //load online by default
        }else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error without a network replaces the page with the local error page. The
                // failed page stays in history, so goBack can return to it. With a network up the
                // error page would step back at once to the failing page, so it is not loaded.
                if (cm == null || cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected()) {
                    webView.loadUrl(error);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading overlay shows at every page start, including the error page, and is
                // hidden again in onPageFinished.
                loading.setVisibility(View.VISIBLE);
                if (url.equals(error) && cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                    view.goBack();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Ending the swipe spinner here keeps a refresh visible until the page it leads to
                // has loaded.
                refreshLayout.setRefreshing(false);
                loading.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online on the error page, this steps back to the page the error replaced instead
                // of reloading the asset. Online on any other page it reloads, and offline it
                // loads the error page.
                if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                    if (webView.getUrl().equals(error)) {
                        webView.goBack();
                    } else {
                        webView.reload();
                    }
                } else {
                    webView.loadUrl(error);
                }
            }
        });

        // settings is the same object that is configured above, so this block adds zoom off,
        // plugins, multiple windows and automatic image loading to those calls.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportMultipleWindows(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportMultipleWindows(true);
        // Loaded after the client and settings are in place, so the first page already gets the
        // error handling and the loading overlay.
        webView.loadUrl(postUrl);
        // Every connectivity broadcast calls connectionLayoutSetup on this activity, until onDestroy.
        connection = new I_Connection(this, this);
        registerReceiver(connection, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate, which is where connection is assigned.
        unregisterReceiver(connection);
        super.onDestroy();
    }

    /**
     * true leaves the error page for the previous history entry, or loads postUrl fresh when there
     * is no history; any other page stays. false shows the error page.
     */
    @Override
    public void connectionLayoutSetup(boolean connected) {
        //show error page if not connected
        if (connected){
            if (!error.equals(webView.getUrl())) {
                return;
            }
            if (webView.canGoBack()) {
                webView.goBack();
            }else {
                webView.loadUrl(postUrl);
            }
        }else{
            webView.loadUrl(error);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the activity only from the first
        // entry.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void exitAlert() {
        // A yes/no exit prompt: yes finishes the activity, and no only dismisses the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit?");
        builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Buy_ADB_Coin.this.finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
