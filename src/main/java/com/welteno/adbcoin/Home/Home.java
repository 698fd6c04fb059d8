/*
 * Sets up the home screen in onCreate. Three lists and the coin spinner get adapters over empty
 * lists, and six buttons each get a fixed Intent. Then two asynchronous Retrofit calls start.
 * loadCoins fills the popular list, the rate list and the spinner from one ticker reply, and
 * loadNews fills the news list; each callback replaces its adapter's data, clears its shimmer flag
 * and notifies. The adapters are fields so that callbacks arriving after onCreate returns reach
 * the same instances the views hold. A failed or unsuccessful call changes nothing on screen.
 */
package com.welteno.adbcoin.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.adbcoin.Home.sub.recycleAdapter.NewsAdapter;
import com.welteno.adbcoin.Home.sub.recycleAdapter.PopularAdapter;
import com.welteno.adbcoin.Home.sub.recycleAdapter.SpinnerInterface;
import com.welteno.adbcoin.R;
import com.welteno.adbcoin.kyc.view.UserIdentityVerification;
import com.welteno.adbcoin.retrofit.MainDataHolder;
import com.welteno.adbcoin.retrofit.MainNews;
import com.welteno.adbcoin.retrofit.RetrofitInterFace;
import com.welteno.adbcoin.security.AppSecurity;
import com.welteno.adbcoin.transactions.Buy_ADB_Coin;
import com.welteno.adbcoin.transactions.ReceiveCrypto;
import com.welteno.adbcoin.transactions.SendCrypto;
import com.welteno.adbcoin.transactions.SpinnerAdapter;
import com.welteno.adbcoin.user.UserTransactionHistory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The screen that login opens: coins, rates and news, a coin picker, and the way to every other
 * screen.
 */
public class Home extends AppCompatActivity implements SpinnerInterface {
    /**
     * Comma-separated ticker symbols, passed unchanged with the ticker key to getCoinData;
     * whatever list the reply holds goes to all three coin views.
     */
    private static final String COINS = "ADB,BTC,ETH,BCH,XLM,ALGO,USDT";
    /**
     * Two PopularAdapter instances over the same reply; only the boolean given in onCreate sets
     * them apart: true for the horizontal popular row, false for the vertical rate list.
     */
    private PopularAdapter popularAdapter, rateAdapter;
    private NewsAdapter newsAdapter;
    private SpinnerAdapter spinnerAdapter;
    private Spinner coinSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Adapters start on empty lists so the views can be bound before any data arrives; the
        // load callbacks swap in the real lists later.
        popularAdapter = new PopularAdapter(this, new ArrayList<>(), true);
        rateAdapter = new PopularAdapter(this, new ArrayList<>(), false);
        newsAdapter = new NewsAdapter(new ArrayList<>(), this);
        // list() pairs each RecyclerView with its adapter and a non-reversed LinearLayoutManager
        // in the given orientation.
        list(R.id.home_popular_recycler, popularAdapter, LinearLayoutManager.HORIZONTAL);
        list(R.id.home_rate_recycler, rateAdapter, LinearLayoutManager.VERTICAL);
        list(R.id.home_news_recycler, newsAdapter, LinearLayoutManager.VERTICAL);

        // Kept in a field so setSpinnerPosition can move the selection later.
        coinSpinner = findViewById(R.id.home_coin_spinner);
        spinnerAdapter = new SpinnerAdapter(new ArrayList<>(), this, this);
        coinSpinner.setAdapter(spinnerAdapter);

        // Each Intent is built once here and reused for every tap of its button; only the security
        // screen gets an extra, "target" set to "setup".
        open(R.id.home_send_btn, new Intent(this, SendCrypto.class));
        open(R.id.home_receive_btn, new Intent(this, ReceiveCrypto.class));
        open(R.id.home_buy_btn, new Intent(this, Buy_ADB_Coin.class));
        open(R.id.home_history_btn, new Intent(this, UserTransactionHistory.class));
        open(R.id.home_verify_btn, new Intent(this, UserIdentityVerification.class));
        open(R.id.home_security_btn, new Intent(this, AppSecurity.class).putExtra("target", "setup"));

        // Both loads start only after every adapter field is set, since their callbacks write into
        // those fields.
        loadCoins();
        loadNews();
    }

    private void list(int id, RecyclerView.Adapter<?> adapter, int orientation) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The listener holds the one Intent, so each tap starts a new activity with the same extras.
     */
    private void open(int id, final Intent intent) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    /**
     * A fresh Retrofit instance is built on each call, and GsonConverterFactory maps the JSON
     * array onto List<MainDataHolder>.
     */
    private void loadCoins() {
        RetrofitInterFace service = new Retrofit.Builder()
                .baseUrl("https://api.cointicker.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitInterFace.class);
        service.getCoinData(getString(R.string.ticker_key), COINS).enqueue(new Callback<List<MainDataHolder>>() {
            @Override
            public void onResponse(Call<List<MainDataHolder>> call, Response<List<MainDataHolder>> response) {
                // On an HTTP error or an empty body, all three adapters stay on their empty lists
                // with shimmer still set.
                if (response.isSuccessful() && response.body() != null) {
                    // All three views take the same reply list; each adapter is notified only
                    // after its shimmer flag is cleared.
                    popularAdapter.coinData = response.body();
                    popularAdapter.shimmer = false;
                    popularAdapter.notifyDataSetChanged();
                    rateAdapter.coinData = response.body();
                    rateAdapter.shimmer = false;
                    rateAdapter.notifyDataSetChanged();
                    spinnerAdapter.list = response.body();
                    spinnerAdapter.shimmer = false;
                    spinnerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<MainDataHolder>> call, Throwable t) {
            }
        });
    }

    /**
     * Uses a different base URL from loadCoins; "EN" and the news key are getAllNews's two
     * arguments.
     */
    private void loadNews() {
        RetrofitInterFace service = new Retrofit.Builder()
                .baseUrl("https://min-api.coinnews.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitInterFace.class);
        service.getAllNews("EN", getString(R.string.news_key)).enqueue(new Callback<MainNews>() {
            @Override
            public void onResponse(Call<MainNews> call, Response<MainNews> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // getData returns the feed's "Data" array.
                    newsAdapter.news = response.body().getData();
                    newsAdapter.shimmer = false;
                    newsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<MainNews> call, Throwable t) {
            }
        });
    }

    @Override
    public void setSpinnerPosition(int position) {
        coinSpinner.setSelection(position);
    }
}
