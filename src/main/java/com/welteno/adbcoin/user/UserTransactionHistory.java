/*
 * Shows the logged-in user's transaction history in a single-column RecyclerView, with a back
 * button that finishes the activity. onCreate installs a HistoryAdapter in its placeholder state
 * and calls loadData. loadData reads the wallet and user ID from Sessions and requests the user's
 * data through Retrofit over OkHttp. When the response is successful and its body reports status
 * true, the callback hands the history list to the adapter, marks it loaded and redraws. A failed
 * call shows a Toast, and any other outcome leaves the placeholders as they are.
 */
package com.welteno.adbcoin.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.adbcoin.R;
import com.welteno.adbcoin.Sessions.Sessions;
import com.welteno.adbcoin.retrofit.RetrofitInterFace;
import com.welteno.adbcoin.retrofit.TransHistory;
import com.welteno.adbcoin.retrofit.UserAllData;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserTransactionHistory extends AppCompatActivity {

    private RecyclerView historyRecycler;
    private ImageButton backBtn;
    private HistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_transaction_history);

        historyRecycler=findViewById(R.id.history_recycler);
        backBtn=findViewById(R.id.back_btn);

        // Size is not fixed, because the item count changes from 14 placeholders to history.size()
        // once data arrives.
        historyRecycler.setHasFixedSize(false);
        // A GridLayoutManager with a span count of one lays the rows out as a plain vertical list.
        historyRecycler.setLayoutManager(new GridLayoutManager(UserTransactionHistory.this,1));
        // Starts with an empty list and loaded false, so 14 placeholder rows show until the
        // request succeeds.
        adapter=new HistoryAdapter(UserTransactionHistory.this,new ArrayList<TransHistory>());
        historyRecycler.setAdapter(adapter);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadData();
    }

    private void loadData(){
        // Each value comes from its own Sessions lookup of the login data; the numeric ID becomes
        // a String by concatenation with an empty string.
        String wallet=new Sessions(UserTransactionHistory.this).getLoginData().getWallet();
        String userID=new Sessions(UserTransactionHistory.this).getLoginData().getId()+"";

        //create okhttpclint
        OkHttpClient okHttpClient=new OkHttpClient().newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120,TimeUnit.SECONDS)
                .build();

        //create retrofit
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl("https://www.coinservice.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        //create retrofit interfce
        RetrofitInterFace interFace=retrofit.create(RetrofitInterFace.class);

        // The request carries the user ID and wallet; under the client's 120-second connect, read
        // and write limits, a stalled phase ends in onFailure.
        Call<UserAllData> call=interFace.getUserData(userID,wallet);
        // enqueue runs the call off the main thread and, on Android, delivers both callbacks on
        // the main thread, so they can update the adapter and show a Toast directly.
        call.enqueue(new Callback<UserAllData>() {
            @Override
            public void onResponse(Call<UserAllData> call, Response<UserAllData> response) {
                // A non-2xx response or a body with status false is dropped silently and the
                // placeholders stay; body() is reached only after isSuccessful() passes.
                if (response.isSuccessful() && response.body().isStatus()){
                    adapter.history=response.body().getData().getHistory();
                    // Set after history is assigned, since getItemCount reads history.size() once
                    // loaded is true.
                    adapter.loaded=true;
                    // Makes the RecyclerView recount its items and rebind every row, so the rows
                    // now show real data.
                    adapter.notifyDataSetChanged();
                }
            }

            // On failure the placeholder rows stay on screen, under a message.
            @Override
            public void onFailure(Call<UserAllData> call, Throwable t) {
                Toast.makeText(UserTransactionHistory.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
