/*
 * Has no layout of its own. onCreate hands straight to the ZXing scanner, limited to QR codes with
 * the beep off, and onActivityResult forwards any scanned text and then finishes, so the activity
 * never stays on the back stack.
 */
package com.welteno.adbcoin;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.welteno.adbcoin.transactions.SendCrypto;

/**
 * Scans a QR code with the camera and opens SendCrypto with the scanned text as "address". A
 * cancelled scan just closes.
 */
public class QRCodeScanner extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IntentIntegrator(this).setDesiredBarcodeFormats(IntentIntegrator.QR_CODE).setBeepEnabled(false).initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for a request code that is not the scanner's, and
        // getContents is null when the scan is cancelled.
        if (result != null && result.getContents() != null) {
            startActivity(new Intent(this, SendCrypto.class).putExtra("address", result.getContents()));
        }
        finish();
    }
}
