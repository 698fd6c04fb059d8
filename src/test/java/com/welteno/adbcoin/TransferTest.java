/*
 * End-to-end tests for moving coins: sending, both users' histories, receiving, filling the send
 * screen from a QR scan, buying in a WebView, and the send screen's input rules. Users are created
 * through Screens, and each login replaces the session, so a wallet is read right after logging
 * its account in. Sends go through the SendCrypto keypad and are then checked from both sides'
 * history lists, and on the receiving side in the wallet address that ReceiveCrypto shows,
 * encodes, copies and shares. A lost network is simulated by rewriting ConnectivityManager's state
 * and broadcasting the change.
 */
package com.welteno.adbcoin;

import static com.welteno.adbcoin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welteno.adbcoin.Home.Home;
import com.welteno.adbcoin.Sessions.Sessions;
import com.welteno.adbcoin.transactions.Buy_ADB_Coin;
import com.welteno.adbcoin.transactions.ReceiveCrypto;
import com.welteno.adbcoin.transactions.SendCrypto;
import com.welteno.adbcoin.user.UserTransactionHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    private static String walletOf(String email) {
        // The account is logged in only to read its wallet from the session it leaves behind; the
        // Home that opens is dropped.
        return new Sessions(login(email, PASSWORD)).getLoginData().getWallet();
    }

    private static SendCrypto send(Home home, String wallet, String keys) {
        // Takes Home's next start, fills the address, taps the amount and presses next; any result
        // dialog that depends on the backend appears later, so callers wait for it.
        click(home, R.id.home_send_btn);
        SendCrypto send = next(home, SendCrypto.class);
        type(send, R.id.sent_address, wallet);
        press(send, keys);
        click(send, R.id.sent_next);
        return send;
    }

    private static void press(SendCrypto send, String keys) {
        int[] digits = {R.id.sent_zero, R.id.sent_one, R.id.sent_two, R.id.sent_three, R.id.sent_four, R.id.sent_five,
                R.id.sent_six, R.id.sent_seven, R.id.sent_eight, R.id.sent_nine};
        for (char key : keys.toCharArray()) {
            // '.' maps to the dot key and '<' to backspace; digits index the array, so '7' - '0' =
            // 7 gives sent_seven. Any other character falls outside 0 to 9 and throws.
            click(send, key == '.' ? R.id.sent_dot : key == '<' ? R.id.sent_cut : digits[key - '0']);
        }
    }

    /** Opens History from Home and waits for the transfers. */
    private static View historyRow(Home home, int count) {
        click(home, R.id.home_history_btn);
        UserTransactionHistory history = next(home, UserTransactionHistory.class);
        RecyclerView list = history.findViewById(R.id.history_recycler);
        // Exactly count rows must arrive and row 0 must be bound; the newest transfer is expected
        // at position 0.
        waitUntil(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * ARGB colours of the placeholder art for each row type.
     */
    private static final int SEND_RED = 0xffc83232, RECEIVE_GREEN = 0xff28a050;

    /** The colour at the centre of the 48-pixel art of a history row's icon: the placeholder art is red for send, green for receive. */
    private static int iconColour(View row) {
        ImageView icon = row.findViewById(R.id.trans_type_icon);
        // The drawable can be replaced after binding, so the test waits for a bitmap before
        // sampling; that bitmap must be at least 25 pixels on each side for getPixel to work.
        waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        return bitmap.getPixel(24, 24);
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels are copied row by row, using the width as stride, into the int array that
        // RGBLuminanceSource expects; the binarizer and reader then decode it, and decode throws
        // if no QR code is found.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void aTransferShowsInBothHistoriesAndTheReceiverSharesItsWallet() throws Exception {
        // The receiver is created and logged in first so its wallet is known before the sender's
        // login takes over the session.
        String receiver = register("Hana");
        String bWallet = walletOf(receiver);
        Home home = newUser("Ivan");
        String aWallet = new Sessions(home).getLoginData().getWallet();
        send(home, bWallet, "12");
        // The dialog title repeats the amount as typed on the keypad.
        waitForDialog("12 ADBC sent.");

        View sent = historyRow(home, 1);
        assertEquals("12", text(sent, R.id.trans_amount));
        assertEquals("Sent", text(sent, R.id.trans_type));
        assertEquals(SEND_RED, iconColour(sent));
        // The row shows the sender's own wallet shortened: characters 0 to 11, "..." and
        // characters 31 to 40, so the wallet must be at least 41 characters long.
        assertEquals(aWallet.substring(0, 12) + "..." + aWallet.substring(31, 41), text(sent, R.id.trans_address));
        assertTrue(text(sent, R.id.trans_id).startsWith("Trans ID: TX"));

        Home bHome = login(receiver, PASSWORD);
        View received = historyRow(bHome, 1);
        assertEquals("12", text(received, R.id.trans_amount));
        assertEquals("Received", text(received, R.id.trans_type));
        assertEquals(RECEIVE_GREEN, iconColour(received));
        // Both rows carry the same transaction id, so one transfer appears in both histories.
        assertEquals(text(sent, R.id.trans_id), text(received, R.id.trans_id));

        click(bHome, R.id.home_receive_btn);
        ReceiveCrypto receive = next(bHome, ReceiveCrypto.class);
        waitUntil(() -> ((ImageView) receive.findViewById(R.id.qr_code_view)).getDrawable() != null);
        // The label keeps the first 7 characters and everything from index 34, while the QR code
        // holds the full wallet.
        assertEquals(bWallet.substring(0, 7) + "..." + bWallet.substring(34), text(receive, R.id.wallet_address));
        assertEquals(bWallet, decode(((BitmapDrawable) ((ImageView) receive.findViewById(R.id.qr_code_view)).getDrawable()).getBitmap()));
        click(receive, R.id.copy_wallet_address);
        ClipboardManager clipboard = (ClipboardManager) receive.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the full wallet on the clipboard, not the shortened label.
        assertEquals(bWallet, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(receive, R.id.share_wallet_address);
        Intent chooser = shadowOf(receive).getNextStartedActivity();
        // Sharing starts a chooser; the intent it wraps under EXTRA_INTENT carries the wallet as
        // EXTRA_TEXT.
        assertEquals(bWallet, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aScannedCodeFillsInTheSendScreen() {
        Home home = newUser("Jack");
        String wallet = new Sessions(home).getLoginData().getWallet();
        click(home, R.id.home_send_btn);
        SendCrypto send = next(home, SendCrypto.class);
        click(send, R.id.scan_qr_code);
        // Scanning first asks for the camera. The grant is delivered by hand with request code
        // 100, after which SendCrypto finishes and opens QRCodeScanner.
        assertEquals(Manifest.permission.CAMERA, shadowOf(send).getLastRequestedPermission().requestedPermissions[0]);
        send.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(send.isFinishing());
        QRCodeScanner scanner = next(send, QRCodeScanner.class);

        // The scanner starts the zxing SCAN action for a result. The test replies with a result in
        // the "adbc:" wallet "?amount=" form, and the scanner finishes and reopens SendCrypto with
        // the address and amount taken from it.
        Intent scan = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "adbc:" + wallet + "?amount=2.5"));
        assertTrue(scanner.isFinishing());
        SendCrypto filled = next(scanner, SendCrypto.class);
        assertEquals(wallet, text(filled, R.id.sent_address));
        // The amount is shown with the "ADBC " prefix, and next becomes enabled because it is
        // above zero.
        assertEquals("ADBC 2.5", text(filled, R.id.sent_amount));
        assertTrue(filled.findViewById(R.id.sent_next).isEnabled());
    }

    private static void network(Activity activity, boolean up) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi and mobile are both set to the same state, so neither can keep the app online.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(up ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                    type, 0, true, up ? State.CONNECTED : State.DISCONNECTED));
        }
        // The connectivity change broadcast makes the screen check the network again after the
        // state has been rewritten.
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Test
    public void buyLoadsTheUsersPageAndTheOfflinePageWithoutNetwork() {
        Home home = newUser("Kate");
        click(home, R.id.home_buy_btn);
        Buy_ADB_Coin buy = next(home, Buy_ADB_Coin.class);
        WebView web = buy.findViewById(R.id.webv);
        // The page address ends with the user's id taken from the session.
        String page = "https://www.coin-portal.example/adb_coin/include/buy_coin.php?user_id=" + new Sessions(home).getLoginData().getId();
        assertEquals(page, web.getUrl());

        network(buy, false);
        // Going offline swaps in the bundled error page; coming back online reloads the user's
        // page.
        waitUntil(() -> "file:///android_asset/error.html".equals(web.getUrl()));
        network(buy, true);
        waitUntil(() -> page.equals(web.getUrl()));

        // A page that fails with the network up is not swapped for the offline page, which would
        // step back to it and fail again.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // The goBack count is recorded before the error so any step back it triggers would show
        // up.
        int backs = shadowOf(web).getGoBackInvocations();
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "unreachable", page);
        // Idling runs anything the error handler posted before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, web.getUrl());
        assertEquals(backs, shadowOf(web).getGoBackInvocations());
        // Back from the buy page finishes the screen.
        buy.onBackPressed();
        assertTrue(buy.isFinishing());
    }

    @Test
    public void sendChecksTheAddressAndAmountRules() {
        Home home = newUser("Liam");
        SendCrypto send = send(home, "", "5");
        // An empty address is rejected without a backend call, so the dialog is already showing
        // when next returns.
        assertEquals("Please enter wallet address", dialogTitle());

        // Built without extras, the screen starts with amount 0 and next disabled.
        SendCrypto keys = Robolectric.buildActivity(SendCrypto.class).setup().get();
        assertFalse(keys.findViewById(R.id.sent_next).isEnabled());
        // A leading dot gets a 0 in front. In "5.5" the second dot is ignored because the amount
        // already has one, giving 0.55.
        press(keys, ".");
        assertEquals("ADBC 0.", text(keys, R.id.sent_amount));
        press(keys, "5.5");
        assertEquals("ADBC 0.55", text(keys, R.id.sent_amount));
        assertTrue(keys.findViewById(R.id.sent_next).isEnabled());
        // Only eight digits are kept after the point: 0.55 plus 123456 fills all eight, and the 7
        // and 8 are dropped.
        press(keys, "12345678");
        assertEquals("ADBC 0.55123456", text(keys, R.id.sent_amount));
        // "0.55123456" is ten characters, so ten backspaces remove them all; the display falls
        // back to 0 and next is disabled again.
        press(keys, "<<<<<<<<<<");
        assertEquals("ADBC 0", text(keys, R.id.sent_amount));
        assertFalse(keys.findViewById(R.id.sent_next).isEnabled());

        // A well-formed address the backend does not know is only rejected after the round trip,
        // so the dialog is awaited.
        send(home, "0x0000000000000000000000000000000000000000", "3");
        waitForDialog("Wallet address not found.");
    }
}
