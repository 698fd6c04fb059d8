/*
 * Fills four text views straight from the starting Intent's string extras and finishes on back,
 * with no network call. A missing extra reads as null and is concatenated as text: with no "high"
 * extra the line shows "High: US$null".
 */
package com.welteno.adbcoin.coindetails;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welteno.adbcoin.R;

/**
 * Shows the coin that a coin row hands on: its currency, price time, high and first trade.
 */
public class CoinDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_details);
        ((TextView) findViewById(R.id.details_currency)).setText(getIntent().getStringExtra("currency"));
        ((TextView) findViewById(R.id.details_time)).setText("Price time: " + getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.details_high)).setText("High: US$" + getIntent().getStringExtra("high"));
        ((TextView) findViewById(R.id.details_start)).setText("First trade: " + getIntent().getStringExtra("start"));
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
