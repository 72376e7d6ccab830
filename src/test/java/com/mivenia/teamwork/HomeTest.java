/*
 * Drives the admin home screen against the sync server that TestApp starts. It checks what the
 * first-run sync writes into the local database and the "Account" preferences, and what the home
 * then shows. It also covers the drawer, the review buttons, logout and the quit on the back key.
 * Each test fills the store with TestApp.sync, or writes preferences with TestApp.logIn, before it
 * builds HomeActivity, because the home reads both while it is set up. The stored helper counts
 * all six tables through the same DataAdapter getters the screens use, so its string shows what
 * the screens would list.
 */
package com.mivenia.teamwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.mivenia.teamwork.activity.HomeActivity;
import com.mivenia.teamwork.db.DataAdapter;
import com.mivenia.teamwork.db.Payment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

import static com.mivenia.teamwork.TestApp.context;
import static com.mivenia.teamwork.TestApp.started;
import static com.mivenia.teamwork.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin home, with its logout and its quit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The same private "Account" preferences file the app writes; the tests read its "sync" and
     * "register" keys from it.
     */
    private static SharedPreferences account() {
        return context().getSharedPreferences("Account", Context.MODE_PRIVATE);
    }

    // the rows of the six tables, counted as the screens read them
    private static String stored() {
        // A new adapter is opened and closed around the reads, so each call counts the rows as
        // they stand at that moment.
        DataAdapter dataAdapter = new DataAdapter(context());
        dataAdapter.open();
        // The counts are joined by spaces in a fixed order: banks of user "18", parties, incomes,
        // expenses, payments and party transactions. A full admin sync gives "2 3 2 1 3 5", and an
        // empty store gives "0 0 0 0 0 0".
        String counts = dataAdapter.getBank("18").size() + " " + dataAdapter.getPartyList().size() + " "
                + dataAdapter.getIncomeList().size() + " " + dataAdapter.getExpensesList().size() + " "
                + dataAdapter.getPaymentList().size() + " " + dataAdapter.getPartyTransaction().size();
        dataAdapter.close();
        return counts;
    }

    @Test
    public void firstRunSyncFillsTheSixTablesAndTheTotalsShow() throws Exception {
        // The sync starts the server, logs in as admin "18", builds a home and waits until the app
        // is idle, so the tables are filled before they are counted.
        TestApp.sync();
        assertEquals("2 3 2 1 3 5", stored());
        // A "sync" value of "1" records that the first-run sync has finished.
        assertEquals("1", account().getString("sync", ""));
        DataAdapter dataAdapter = new DataAdapter(context());
        dataAdapter.open();
        ArrayList<Payment> payments = dataAdapter.getPaymentList();
        dataAdapter.close();
        // The payments are checked in the order getPaymentList returns them: the cheque first,
        // then the cash.
        assertEquals("cheque", payments.get(0).getPayment_type());
        assertEquals("cash", payments.get(1).getPayment_type());

        // A second home built on the synced store shows the totals as formatted doubles, such as
        // "800.0". An empty store leaves the field at "0", as the next test shows.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("800.0", text(home, R.id.txIncome));
        assertEquals("200.0", text(home, R.id.txExpenses));
        assertEquals("270.0", text(home, R.id.txPayment));
    }

    @Test
    public void failedSyncLeavesTheTablesEmptyAndNoNetworkGivesTheDialog() throws Exception {
        TestApp.server();
        // Overrides the https.proxyPort system property with port 1, so that the home's sync fails
        // and every table stays empty.
        System.setProperty("https.proxyPort", "1");
        TestApp.logIn("18", "admin");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waiting for the app to go idle and then running the main looper for two seconds lets the
        // callbacks posted by the failed sync run before the rows are counted.
        assertTrue(AppHost.waitFor(AppHost::idle));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("0 0 0 0 0 0", stored());

        // Setting "sync" back to "0" makes the next home act as a first run. With no active
        // network it shows the "No Internet Connection" dialog instead of syncing, and the income
        // total stays "0".
        account().edit().putString("sync", "0").commit();
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("0", text(home, R.id.txIncome));
    }

    @Test
    public void quitClearsTheTablesAndTheSyncFlag() throws Exception {
        TestApp.sync();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The back key is consumed and opens a confirm dialog; its positive button is then
        // clicked.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so that the work behind the click finishes before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
        // Quitting empties all six tables and sets "sync" to "0", so the next start syncs again.
        assertEquals("0 0 0 0 0 0", stored());
        assertEquals("0", account().getString("sync", ""));
    }

    /**
     * Calls the home's navigation handler directly with the item taken from the drawer menu,
     * without opening the drawer, and returns the handler's result.
     */
    private static boolean select(Activity home, int item) {
        NavigationView navigation = home.findViewById(R.id.nav_view);
        return ((HomeActivity) home).onNavigationItemSelected(navigation.getMenu().findItem(item));
    }

    @Test
    public void drawerAndReviewButtonsFollowTheUser() throws Exception {
        TestApp.sync();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView navigation = home.findViewById(R.id.nav_view);
        // The drawer header shows the username and phone that TestApp.logIn stored.
        assertEquals("Rafiq Ahmed", text(navigation.getHeaderView(0), R.id.txName));
        assertEquals("01711000018", text(navigation.getHeaderView(0), R.id.txEmail));
        // For admin "18", the transaction item and the review block "ss" are visible, and btn2
        // opens the payment match screen.
        assertTrue(navigation.getMenu().findItem(R.id.nav_transaction).isVisible());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ss).getVisibility());
        home.findViewById(R.id.btn2).performClick();
        assertEquals(".activity.PaymentMatchActivity", started(home));

        // Logging in again overwrites the preferences with admin "7". With the same role but a
        // different id, the transaction item and "ss" are hidden.
        TestApp.logIn("7", "admin");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        navigation = home.findViewById(R.id.nav_view);
        assertFalse(navigation.getMenu().findItem(R.id.nav_transaction).isVisible());
        assertEquals(View.GONE, home.findViewById(R.id.ss).getVisibility());

        select(home, R.id.nav_profile);
        assertEquals(".activity.MyProfileActivity", started(home));
        select(home, R.id.nav_feedback);
        // When no mail app is registered, the feedback item shows a toast and starts nothing.
        assertEquals("Gmail is not installed om your android", ShadowToast.getTextOfLatestToast());
        select(home, R.id.nav_logout);
        assertEquals(".activity.LogInActivity", started(home));
        // Logout sets "register" to false and starts the log-in screen.
        assertFalse(account().getBoolean("register", true));
    }

    @Test
    public void feedbackGoesToGmail() throws Exception {
        TestApp.sync();
        // Registers an installed package and a ResolveInfo for ACTION_SEND with type "text/html",
        // so that the feedback handler finds the compose activity and targets it explicitly.
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
        PackageInfo gmailPackage = new PackageInfo();
        gmailPackage.packageName = "com.google.android.gm";
        shadowOf(context().getPackageManager()).installPackage(gmailPackage);
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), gmail);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        select(home, R.id.nav_feedback);
        // The started intent names the compose activity as its component and carries the feedback
        // address as the first EXTRA_EMAIL entry.
        Intent email = shadowOf(home).getNextStartedActivity();
        assertEquals("com.google.android.gm.ComposeActivityGmail", email.getComponent().getClassName());
        assertEquals("feedback@teamwork.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
