/*
 * Screen that either shows buttons to set or remove a pattern or PIN lock or, when launched for a
 * check, hands straight over to the pattern screen. Each button starts PatternLock or PinLock with
 * an action of new or off, and those screens save or clear the stored lock themselves.
 */
package com.welteno.adbcoin.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welteno.adbcoin.R;

public class AppSecurity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_security);
        openOnClick(R.id.security_pattern_btn, PatternLock.class, "new");
        openOnClick(R.id.security_pin_btn, PinLock.class, "new");
        openOnClick(R.id.security_pattern_off_btn, PatternLock.class, "off");
        openOnClick(R.id.security_pin_off_btn, PinLock.class, "off");

        // Any target other than setup skips the buttons: the pattern screen opens in check mode
        // and this screen closes, so it is not left on the back stack.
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

    // Each setup button opens its lock screen in the mode it names.
    private void openOnClick(int id, final Class<?> screen, final String action) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppSecurity.this, screen);
                intent.putExtra("action", action);
                startActivity(intent);
            }
        });
    }
}
