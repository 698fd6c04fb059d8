/*
 * Fetches the whole news feed again rather than receiving the item, then scans it for the entry
 * whose id equals the "newsID" extra and fills the title, source, body and image from it. Back
 * just finishes the activity. The lookup runs in the Retrofit callback, so the views keep the
 * layout's contents until the reply arrives, and keep them if no item matches.
 */
package com.welteno.adbcoin.News;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.welteno.adbcoin.R;
import com.welteno.adbcoin.retrofit.Coins;
import com.welteno.adbcoin.retrofit.MainNews;
import com.welteno.adbcoin.retrofit.RetrofitInterFace;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows the news item whose id comes as "newsID", looked up in the news feed.
 */
public class News extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Final so the anonymous callback can read it; a missing extra gives null, which no id
        // equals, so nothing is filled in.
        final String newsID = getIntent().getStringExtra("newsID");
        new Retrofit.Builder()
                .baseUrl("https://min-api.coinnews.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitInterFace.class)
                .getAllNews("EN", getString(R.string.news_key)).enqueue(new Callback<MainNews>() {
            @Override
            public void onResponse(Call<MainNews> call, Response<MainNews> response) {
                // Returns on an HTTP error or an empty body, leaving the screen unfilled.
                if (!response.isSuccessful() || response.body() == null) return;
                // The loop does not stop at a match; if two items shared an id, the later one's
                // values would end up shown.
                for (Coins item : response.body().getData()) {
                    if (item.getId().equals(newsID)) {
                        ((TextView) findViewById(R.id.news_title)).setText(item.getTitle());
                        ((TextView) findViewById(R.id.news_source)).setText(item.getSource_info().getName());
                        ((TextView) findViewById(R.id.news_body)).setText(item.getBody());
                        // Glide loads the image URL asynchronously into news_image, tied to this
                        // activity's lifecycle.
                        Glide.with(News.this).load(item.getImageurl()).into((ImageView) findViewById(R.id.news_image));
                    }
                }
            }

            @Override
            public void onFailure(Call<MainNews> call, Throwable t) {
            }
        });
    }
}
