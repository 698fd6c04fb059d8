package com.welteno.adbcoin.security;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welteno.adbcoin.R;

public class AppSecurity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_security);

        // Any target other than "setup" goes straight to the pattern screen and closes this one. A
        // missing target, or "setup", keeps this layout on screen.
        if (getIntent() != null) {
            if (getIntent().getStringExtra("target") != null) {
                if (!getIntent().getStringExtra("target").equals("setup")) {
                    Intent intent = new Intent(AppSecurity.this, PatternLock.class);
                    intent.putExtra("action", "check");
                    startActivity(intent);
                    finish();
                }
            }
        }

    }
}
