/*
 * Robolectric tests that create a fresh user through the login screens and then check what Home
 * shows and where it leads. Each test gets its Home from Screens.newUser and waits for the lists
 * to fill by running the main looper through waitUntil. It then reads row text, clicks rows or
 * buttons and inspects the intent Home started. Coin and news rows are followed into the screen
 * that next builds from that intent, while the action buttons are checked only by the class their
 * intent names.
 */
package com.welteno.adbcoin;

import static com.welteno.adbcoin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.welteno.adbcoin.Home.Home;
import com.welteno.adbcoin.News.News;
import com.welteno.adbcoin.coindetails.CoinDetails;
import com.welteno.adbcoin.kyc.view.UserIdentityVerification;
import com.welteno.adbcoin.security.AppSecurity;
import com.welteno.adbcoin.transactions.Buy_ADB_Coin;
import com.welteno.adbcoin.transactions.ReceiveCrypto;
import com.welteno.adbcoin.transactions.SendCrypto;
import com.welteno.adbcoin.user.UserTransactionHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The lambda's result is not kept, so the holder is looked up again after the wait; once
     * waitUntil returns, that lookup is non-null.
     */
    private static View row(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        waitUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Both parts are needed because the adapter can already hold the expected count before any row
     * is bound; a list whose final count differs from count makes waitUntil fail after ten
     * seconds.
     */
    private static void waitForRows(Activity activity, int list, int count) {
        RecyclerView recycler = activity.findViewById(list);
        waitUntil(() -> recycler.getAdapter().getItemCount() == count && recycler.findViewHolderForAdapterPosition(0) != null);
    }

    @Test
    public void coinRowsShowTheTickerAndOpenTheirDetails() {
        Home home = newUser("Erin");
        // Seven popular coins are expected, with ADB Coin first and its rate shown to five decimal
        // places.
        waitForRows(home, R.id.home_popular_recycler, 7);
        View adb = row(home, R.id.home_popular_recycler, 0);
        assertEquals("ADB Coin", text(adb, R.id.home_coin_name));
        assertEquals("ADB", text(adb, R.id.home_coin_tag));
        assertEquals("US$0.50000", text(adb, R.id.home_coin_rate));
        assertEquals("2.35%", text(adb, R.id.home_coin_per));
        // The rate list fills on its own, so it is awaited separately; its row 1 is BTC.
        waitForRows(home, R.id.home_rate_recycler, 7);
        View btc = row(home, R.id.home_rate_recycler, 1);
        assertEquals("US$40000.00000", text(btc, R.id.home_coin_rate));
        assertEquals("5.00%", text(btc, R.id.home_coin_per));

        // next asserts that the click started CoinDetails and builds that screen from the same
        // intent, so the details below come from what the row passed on.
        btc.performClick();
        CoinDetails details = next(home, CoinDetails.class);
        assertEquals("BTC", text(details, R.id.details_currency));
        assertEquals("High: US$69000.00", text(details, R.id.details_high));
        assertEquals("First trade: 2010-07-17T00:00:00Z", text(details, R.id.details_start));
        assertEquals("Price time: 2026-12-17T00:00:00Z", text(details, R.id.details_time));
    }

    @Test
    public void newsRowsOpenTheirItem() {
        Home home = newUser("Finn");
        waitForRows(home, R.id.home_news_recycler, 3);
        View item = row(home, R.id.home_news_recycler, 1);
        assertEquals("Bitcoin holds above 40,000 dollars", text(item, R.id.home_news_title));
        assertEquals("Market Watch Wire", text(item, R.id.home_news_source));
        item.performClick();
        News news = next(home, News.class);
        // The title is polled because News fills its fields after setup has returned.
        waitUntil(() -> text(news, R.id.news_title).equals("Bitcoin holds above 40,000 dollars"));
        assertEquals("Market Watch Wire", text(news, R.id.news_source));
        assertEquals("Bitcoin traded steadily through the week, with its one-day change at five percent.", text(news, R.id.news_body));
    }

    @Test
    public void pickerRowsSelectTheirCoinAndButtonsOpenEachScreen() {
        Home home = newUser("Gina");
        Spinner picker = home.findViewById(R.id.home_coin_spinner);
        // The row view from the adapter is clicked directly, so the row's own click handler, not
        // the spinner's selection logic, must set position 3.
        waitUntil(() -> picker.getAdapter().getCount() == 7);
        picker.getAdapter().getView(3, null, picker).performClick();
        assertEquals(3, picker.getSelectedItemPosition());

        int[] buttons = {R.id.home_send_btn, R.id.home_receive_btn, R.id.home_buy_btn, R.id.home_history_btn,
                R.id.home_verify_btn, R.id.home_security_btn};
        Class<?>[] screens = {SendCrypto.class, ReceiveCrypto.class, Buy_ADB_Coin.class, UserTransactionHistory.class,
                UserIdentityVerification.class, AppSecurity.class};
        // buttons and screens are parallel arrays. getNextStartedActivity removes the intent it
        // returns, so each pass sees only the start caused by its own click.
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The security button must pass target "setup"; with "open", AppSecurity goes straight
            // to the pattern check instead.
            if (screens[i] == AppSecurity.class) assertEquals("setup", intent.getStringExtra("target"));
        }
    }
}
