/*
 * Collects a recipient address and an amount and submits a coin transfer. The address is typed, or
 * prefilled from an "address" extra that may carry a scheme prefix and an amount. The amount is
 * built on an on-screen keypad into amountText, which displayText caps and mirrors into the label
 * as "ADBC <amount>". The continue button reads the label, validates both fields, shows a progress
 * dialog and calls sendData, whose Retrofit callbacks show the result and dismiss that dialog. The
 * scan button hands over to QRCodeScanner and finishes this activity, possibly after a camera
 * permission request.
 */
package com.welteno.adbcoin.transactions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.welteno.adbcoin.QRCodeScanner;
import com.welteno.adbcoin.R;
import com.welteno.adbcoin.Sessions.Sessions;
import com.welteno.adbcoin.retrofit.LogOrRegisterMsg;
import com.welteno.adbcoin.retrofit.RetrofitInterFace;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SendCrypto extends AppCompatActivity {
    private ImageButton back,qr_scanner, cut;
    private EditText address;
    private TextView amount;
    private Button one,two,three,four,five,six,seven,eight,nine,zero, dot, conti;
    private String coinTag = "BTC,ETH,BCH,XLM,ALGO,USD,USDT";
    /**
     * The typed amount as a string. Every keypad handler edits it and then calls displayText;
     * continue reads the label, not this field.
     */
    private String amountText = "";
    /**
     * Shared between the continue handler, which shows it, and sendData's callbacks, which dismiss
     * it.
     */
    private SweetAlertDialog dialog;
    /**
     * The sender's stored wallet, sent as the last transfer parameter.
     */
    private String database;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_crpto);
        back = findViewById(R.id.back_btn);
        address = findViewById(R.id.sent_address);
        amount  = findViewById(R.id.sent_amount);

        one = findViewById(R.id.sent_one);
        two = findViewById(R.id.sent_two);
        three = findViewById(R.id.sent_three);
        four = findViewById(R.id.sent_four);
        five = findViewById(R.id.sent_five);
        six = findViewById(R.id.sent_six);
        seven = findViewById(R.id.sent_seven);
        eight = findViewById(R.id.sent_eight);
        nine = findViewById(R.id.sent_nine);
        zero = findViewById(R.id.sent_zero);
        dot = findViewById(R.id.sent_dot);
        cut = findViewById(R.id.sent_cut);
        conti = findViewById(R.id.sent_next);

        qr_scanner = findViewById(R.id.scan_qr_code);

        database = new Sessions(this).getLoginData().getWallet();

        if (getIntent() !=null && getIntent().getStringExtra("address")!=null && !getIntent().getStringExtra("address").isEmpty()) {
            // scanned data may look like "<scheme>:<address>...=<amount>"
            if (getIntent().getStringExtra("address").contains(":")){
                // Keeps only the text between the first and second colon: "pay:ADDR123?amount=2.5"
                // gives "ADDR123?amount=2.5". A value that ends in its first colon has no second
                // part, and indexing it throws.
                String[] ext = getIntent().getStringExtra("address").split(":");
                String extData = ext[1].trim();
                if (extData.contains("=")) {
                    String[] txt = extData.split("=");
                    // Cuts the last 7 characters of the part before "=": "ADDR123?amount" (14
                    // characters) becomes "ADDR123", and "2.5" becomes amountText. A part under 7
                    // characters throws, and so does a value with nothing after "=".
                    address.setText(txt[0].substring(0,txt[0].length()-7));
                    amountText = txt[1];
                    // Runs the scanned amount through the same checks as typed input.
                    displayText();
                }else {
                    address.setText(extData);
                }
            }else {
                address.setText(getIntent().getStringExtra("address"));
            }
        }

        qr_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When permission is granted, the scanner opens at once. Otherwise, if the
                // rationale flag is true the scanner opens without a request. If it is false, the
                // permission is requested with code 100, which onRequestPermissionsResult answers.
                if(ContextCompat.checkSelfPermission(SendCrypto.this, Manifest.permission.CAMERA)
                        !=PackageManager.PERMISSION_GRANTED){
                    if(ActivityCompat.shouldShowRequestPermissionRationale(SendCrypto.this,Manifest.permission.CAMERA)){
                        // This screen closes after starting the scanner, so any input already in
                        // the form is discarded.
                        startActivity(new Intent(SendCrypto.this, QRCodeScanner.class));
                        finish();
                    }else {
                        ActivityCompat.requestPermissions(SendCrypto.this,new String[]
                                {Manifest.permission.CAMERA},100);
                    }
                }else{
                    startActivity(new Intent(SendCrypto.this, QRCodeScanner.class));
                    finish();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each digit key appends one character and runs displayText again, which drops the
        // character if the 10-character cap is passed.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountText += "1";
                displayText();
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountText += "2";
                displayText();
            }
        });

        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountText += "3";
                displayText();
            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountText += "4";
                displayText();
            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountText += "5";
                displayText();
            }
        });

        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountText += "6";
                displayText();
            }
        });

        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountText += "7";
                displayText();
            }
        });

        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountText += "8";
                displayText();
            }
        });

        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountText += "9";
                displayText();
            }
        });

        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountText += "0";
                displayText();
            }
        });

        dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // only one decimal point is allowed
                if (!amountText.contains(".")) {
                    amountText += ".";
                    displayText();
                }
            }
        });

        cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!amountText.isEmpty()) {
                    // Removes the last character: "12.5" becomes "12.". Removing the only
                    // character leaves the string empty, and the label resets to "ADBC 0".
                    amountText = amountText.substring(0,amountText.length()-1);
                    displayText();
                }
            }
        });

        conti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = new Sessions(SendCrypto.this).getLoginData().getId()+"";
                String wallet = address.getText().toString();
                // Drops the "ADBC " prefix of the label: "ADBC 12.5" gives "12.5".
                String amount_ = amount.getText().toString().substring(5);
                // The address is checked before the amount, so only the first empty field is
                // reported.
                if (wallet.isEmpty()) {
                    SweetAlertDialog dialog = new SweetAlertDialog(SendCrypto.this,SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText("Please enter wallet address");
                    dialog.show();
                }else if(amount_.isEmpty()){
                    SweetAlertDialog dialog = new SweetAlertDialog(SendCrypto.this,SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText("Please enter coin amount");
                    dialog.show();
                }else {
                    // Kept in the field rather than a local so that sendData's callbacks can
                    // dismiss it.
                    dialog = new SweetAlertDialog(SendCrypto.this, SweetAlertDialog.PROGRESS_TYPE);
                    dialog.setTitleText("Processing...");
                    dialog.show();
                    sendData(userId,wallet,amount_);
                }
            }
        });
    }

    /**
     * Keeps amountText and the label in step. It sets "ADBC 0" and disables the button when empty.
     * Otherwise the button is on only for an amount above zero.
     */
    private void displayText() {
        if (!amountText.isEmpty()) {
            // Caps amountText at 10 characters. Pressing 1 at "1234567890" makes "12345678901",
            // which is trimmed back here without touching the label or the button.
            if (amountText.length() < 11) {
                if (amountText.equals(".")) {
                    // A lone "." becomes "0." for display; this branch leaves the button state as
                    // it was.
                    amountText = "0."; amount.setText("ADBC " + amountText);
                }else {
                    amount.setText("ADBC " + amountText);
                    // Enables sending only for amounts above 1e-9. "0" or "0." turn it off.
                    conti.setEnabled(Float.parseFloat(amountText) > 0.000000001);
                }
            } else amountText = amountText.substring(0,amountText.length()-1);
        } else { amount.setText("ADBC 0"); conti.setEnabled(false); }
    }
    private void sendData(String userId, String wallet, String amount_) {
        // Built without the custom OkHttp client that ReceiveCrypto uses, so OkHttp's default
        // timeouts apply.
        Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://www.coin-portal.example/adb_coin/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RetrofitInterFace service = retrofit.create(RetrofitInterFace.class);
            // The arguments are the session id, the typed recipient address, the amount text
            // without its prefix and the sender's stored wallet.
            Call<LogOrRegisterMsg> call = service.transferBalance(userId,wallet,amount_,database);

            call.enqueue(new Callback<LogOrRegisterMsg>() {
                @Override
                public void onResponse(Call<LogOrRegisterMsg> call, Response<LogOrRegisterMsg> response) {
                    if(response.isSuccessful()){
                        // Either status value shows the server's msg in an error-type dialog; only
                        // the text differs.
                        if (response.body().isStatus()){
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SendCrypto.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(response.body().getMsg());
                            sweetAlertDialog.show();
                        }else{
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SendCrypto.this, SweetAlertDialog.ERROR_TYPE);
                            sweetAlertDialog.setTitleText(response.body().getMsg());
                            sweetAlertDialog.show();
                        }
                    }else {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SendCrypto.this, SweetAlertDialog.ERROR_TYPE);
                        // The ".1" and ".2" suffixes tell a non-2xx response apart from a request
                        // that failed outright.
                        sweetAlertDialog.setTitleText("Some error occur.1");
                        sweetAlertDialog.show();
                    }
                    // Runs after every onResponse branch, and onFailure does the same, so the
                    // progress dialog closes on each outcome.
                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<LogOrRegisterMsg> call, Throwable t) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SendCrypto.this, SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("Some error occur.2");
                    sweetAlertDialog.show();
                    dialog.dismiss();
                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code that the scan handler passes to requestPermissions.
        if(requestCode == 100 ){
            // An empty result, as when the request is interrupted, counts as denied.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startActivity(new Intent(SendCrypto.this, QRCodeScanner.class));
                finish();
            }else {
                Toast.makeText(SendCrypto.this, "Camera permission denied.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
