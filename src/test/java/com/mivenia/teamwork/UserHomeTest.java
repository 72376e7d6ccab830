/*
 * Runs the user home for user "25": its first-run sync, which stores banks and then payments, its
 * logout, its menu button and its quit on the back key. syncedHome logs in, builds the home and
 * waits until the app is idle, so the callers start the server first and then read the stored rows
 * or the "sync" flag.
 */
package com.mivenia.teamwork;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.mivenia.teamwork.activity.UserHomeActivity;
import com.mivenia.teamwork.db.DataAdapter;
import com.mivenia.teamwork.db.Payment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import host.AppHost;

import static com.mivenia.teamwork.TestApp.context;
import static com.mivenia.teamwork.TestApp.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user home, its sync of banks then payments over https, its logout and its quit. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {

    /**
     * Waiting for the app to go idle lets the whole bank-then-payment sync finish before the home
     * is returned.
     */
    private static Activity syncedHome() {
        TestApp.logIn("25", "user");
        Activity home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        assertTrue(AppHost.waitFor(AppHost::idle));
        return home;
    }

    @Test
    public void firstRunSyncStoresBanksThenPayments() throws Exception {
        TestApp.server();
        syncedHome();
        DataAdapter dataAdapter = new DataAdapter(context());
        dataAdapter.open();
        // Besides the user's own account, the sync stores the two banks of user "18".
        assertEquals("33344", dataAdapter.getBank("25").get(0).getAc_number());
        assertEquals(2, dataAdapter.getBank("18").size());
        // A party with id "2" is added before the payments are read. The first payment is then
        // expected to be 150 by cheque.
        dataAdapter.Insert_Party1("2", "Selim Enterprise", "", "", "", "P002", "", "18", "", "", "", "0");
        ArrayList<Payment> payments = dataAdapter.getPaymentList();
        dataAdapter.close();
        assertEquals("150", payments.get(0).getAmount());
        assertEquals("cheque", payments.get(0).getPayment_type());
        // The finished sync sets "sync" to "1".
        assertEquals("1", context().getSharedPreferences("Account", Context.MODE_PRIVATE).getString("sync", ""));
    }

    @Test
    public void emptyTablesOnTheServerStillEndTheSync() throws Exception {
        // The server's bank and payment rows are cleared before the home opens. waitFor in
        // syncedHome must still return true, so a sync with nothing to store still ends.
        TestApp.server().rows("bank").clear();
        TestApp.server().rows("payment").clear();
        syncedHome();
    }

    @Test
    public void logoutAndQuit() throws Exception {
        TestApp.server();
        Activity home = syncedHome();
        // Logout starts the log-in screen and sets "register" to false.
        home.findViewById(R.id.txLogout).performClick();
        assertEquals(".activity.LogInActivity", started(home));
        assertFalse(context().getSharedPreferences("Account", Context.MODE_PRIVATE).getBoolean("register", true));

        home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        // btnIncome on the user home starts MainActivity.
        home.findViewById(R.id.btnIncome).performClick();
        assertEquals(".activity.MainActivity", started(home));
        home = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        // The back key is consumed and opens a confirm dialog; confirming finishes the home,
        // removes user "25"'s banks and sets "sync" to "0".
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
        DataAdapter dataAdapter = new DataAdapter(context());
        dataAdapter.open();
        assertEquals(0, dataAdapter.getBank("25").size());
        dataAdapter.close();
        assertEquals("0", context().getSharedPreferences("Account", Context.MODE_PRIVATE).getString("sync", ""));
    }
}
