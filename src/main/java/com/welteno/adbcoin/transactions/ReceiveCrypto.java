/*
 * Shows the user's receiving wallet address as shortened text and as a QR code, with copy and
 * share actions. onCreate wires the buttons, starts a shimmer placeholder and calls loadData.
 * loadData requests the user's data over Retrofit, and on a successful response with a true status
 * it stores the returned wallet in walletAddress and draws the label and the QR bitmap. Copy and
 * share read walletAddress at click time, so before that response they pass an empty string.
 */
package com.welteno.adbcoin.transactions;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AppCompatActivity;

import com.welteno.adbcoin.R;
import com.welteno.adbcoin.Sessions.Sessions;
import com.welteno.adbcoin.retrofit.RetrofitInterFace;
import com.welteno.adbcoin.retrofit.UserAllData;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReceiveCrypto extends AppCompatActivity {
    private ImageView qr_View;
    private TextView copy;
    private TextView address;
    private Button share;
    private SpinnerAdapter adapter;
    /**
     * Set only in the successful-status branch of onResponse; a failed request leaves it empty.
     */
    private String walletAddress = "";
    private Bitmap bitmap;
    private ImageButton back;
    private ShimmerFrameLayout shimmer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_crypto);

        qr_View = findViewById(R.id.qr_code_view);
        copy = findViewById(R.id.copy_wallet_address);
        address = findViewById(R.id.wallet_address);
        share = findViewById(R.id.share_wallet_address);
        back = findViewById(R.id.back_btn);
        shimmer = findViewById(R.id.receive_coin_shimmer);
        // Runs until a callback stops it. A non-2xx response reaches neither stop call, so in that
        // case the shimmer keeps running.
        shimmer.startShimmer();

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument is the clip's label; the copied text is walletAddress alone.
                ClipData clipData = ClipData.newPlainText("wallet_address", walletAddress);
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(ReceiveCrypto.this, "Address Copied.", Toast.LENGTH_SHORT).show();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Shares the full address, not the shortened text on screen.
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, walletAddress);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Wallet Address");
                startActivity(Intent.createChooser(sendIntent, "Share..."));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadData();
    }

    private void loadData() {
        // The stored wallet and id serve only as request parameters; the address shown comes from
        // the response body.
        String wallet = new Sessions(this).getLoginData().getWallet();
        String user_id = new Sessions(this).getLoginData().getId()+"";

        // Connect, read and write each allow up to 120 seconds before the request fails into
        // onFailure.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(120L, TimeUnit.SECONDS)
                .readTimeout(120L, TimeUnit.SECONDS)
                .writeTimeout(120L, TimeUnit.SECONDS)
                .build();

        // Retrofit requires the base URL to end in a slash, because the interface paths resolve
        // against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.coin-portal.example/adb_coin/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        RetrofitInterFace service = retrofit.create(RetrofitInterFace.class);
        Call<UserAllData> call = service.getUserData(user_id,wallet);

        // enqueue returns at once. Retrofit on Android calls back on the main thread, so the
        // callbacks can update views directly.
        call.enqueue(new Callback<UserAllData>() {
            @Override
            public void onResponse(Call<UserAllData> call, Response<UserAllData> response) {
                if (response.isSuccessful()){
                    if (response.body().isStatus()){
                        walletAddress = response.body().getData().getWallet();
                        // Clears the background set by the layout before the real text is shown.
                        address.setBackground(null);
                        // Keeps the first 7 and the last 8 characters: "0123456789abcdefXYZ"
                        // becomes "0123456...bcdefXYZ". An address shorter than 8 characters makes
                        // substring throw.
                        address.setText(walletAddress.substring(0,7)+"..."+walletAddress.substring(walletAddress.length() - 8));
                        qr_View.setBackground(null);
                        // Encodes the full address as text into a bitmap sized by 500; null passes
                        // no extra data.
                        QRGEncoder qrgEncoder = new QRGEncoder(walletAddress, null, QRGContents.Type.TEXT, 500);
                        // Getting QR-Code as Bitmap
                        qrgEncoder.setColorBlack(Color.BLACK);
                        qrgEncoder.setColorWhite(Color.WHITE);
                        bitmap = qrgEncoder.getBitmap();
                        qr_View.setImageBitmap(bitmap);
                    }
                    // Runs for any successful HTTP response, whatever the status flag. onFailure
                    // stops it as well.
                    shimmer.stopShimmer();
                    shimmer.setShimmer(null);
                }
            }

            @Override
            public void onFailure(Call<UserAllData> call, Throwable t) {
                // walletAddress stays empty here, so copy and share still pass an empty string.
                shimmer.stopShimmer();
                shimmer.setShimmer(null);
                Toast.makeText(ReceiveCrypto.this, "Check your internet connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
