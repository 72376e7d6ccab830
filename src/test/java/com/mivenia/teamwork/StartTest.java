/*
 * Checks where the start screen routes and how the log-in screen behaves against the sync server.
 * startsAt builds MainActivity, requires it to finish at once, and returns the screen it started,
 * which depends on the stored "register" and "user_type" values. The logIn helper starts the
 * server, fills the phone and password, clicks log-in and waits until the app is idle, so each
 * check sees the finished request and the written preferences.
 */
package com.mivenia.teamwork;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.mivenia.teamwork.activity.LogInActivity;
import com.mivenia.teamwork.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import host.AppHost;

import static com.mivenia.teamwork.TestApp.context;
import static com.mivenia.teamwork.TestApp.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start routes to the log-in or to the role's home; the log-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Building the start screen is expected to route and finish immediately, and the started
     * screen's short class name is returned.
     */
    private static String startsAt() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        return started(main);
    }

    @Test
    public void startRoutesToLogInOrTheRolesHome() {
        // With no stored account, the start goes to the log-in screen; an admin goes to
        // HomeActivity, and a user goes to UserHomeActivity.
        assertEquals(".activity.LogInActivity", startsAt());
        TestApp.logIn("18", "admin");
        assertEquals(".activity.HomeActivity", startsAt());
        TestApp.logIn("25", "user");
        assertEquals(".activity.UserHomeActivity", startsAt());
    }

    private static Activity logIn(String phone, String password) throws Exception {
        // The server is started on every attempt, so that its settings are in the system
        // properties before the request is made.
        TestApp.server();
        LogInActivity screen = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.txPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.txPassword)).setText(password);
        screen.findViewById(R.id.btnLogIn).performClick();
        // Waits until the log-in request and its callbacks are done before the outcome is checked.
        assertTrue(AppHost.waitFor(AppHost::idle));
        return screen;
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void adminAndUserLogInToTheirHomes() throws Exception {
        // A good admin log-in finishes the screen, opens the admin home and stores the user id,
        // name, phone and email, with "register" set to true.
        Activity screen = logIn("01711000018", "admin18");
        assertTrue(screen.isFinishing());
        assertEquals(".activity.HomeActivity", started(screen));
        SharedPreferences account = context().getSharedPreferences("Account", Context.MODE_PRIVATE);
        assertEquals("18", account.getString("user_id", ""));
        assertEquals("Rafiq Ahmed", account.getString("username", ""));
        assertEquals("01711000018", account.getString("phone", ""));
        assertEquals("rafiq@teamwork.example", account.getString("email", ""));
        assertTrue(account.getBoolean("register", false));

        // A second log-in overwrites the same preferences, here with user "25" of type "user".
        screen = logIn("01711000025", "user25");
        assertEquals(".activity.UserHomeActivity", started(screen));
        assertEquals("25", account.getString("user_id", ""));
        assertEquals("user", account.getString("user_type", ""));
    }

    @Test
    public void wrongPasswordEmptyFieldOrNoNetworkStaysOnTheLogIn() throws Exception {
        // A wrong password keeps the screen open, shows a message beginning "Log in failed", and
        // leaves "register" false.
        Activity screen = logIn("01711000018", "wrong");
        assertFalse(screen.isFinishing());
        assertTrue(dialogMessage().startsWith("Log in failed"));
        assertFalse(context().getSharedPreferences("Account", Context.MODE_PRIVATE).getBoolean("register", false));

        // An empty password is rejected with the fill-up alert.
        logIn("01711000018", "");
        assertEquals("Please fill up all field.", dialogMessage());

        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even correct credentials give the "No Internet Connection"
        // dialog and the screen stays open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen = logIn("01711000018", "admin18");
        assertFalse(screen.isFinishing());
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
