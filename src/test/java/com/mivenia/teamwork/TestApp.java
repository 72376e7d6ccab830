package com.mivenia.teamwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenia.teamwork.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;
import server.SyncServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the logged-in account, the stand-in server, and reading a screen. */
public class TestApp {

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the "Account" preferences of a logged-in user, as the log-in does. */
    public static void logIn(String user_id, String user_type) {
        context().getSharedPreferences("Account", Context.MODE_PRIVATE).edit()
                .putString("user_id", user_id).putString("user_type", user_type)
                .putString("username", "Rafiq Ahmed").putString("phone", "01711000018")
                .putBoolean("register", true).commit();
    }

    /** Starts the sync server stand-in with its rows from stubs/data and points the app at it. */
    public static SyncServer server() throws Exception {
        SyncServer server = SyncServer.start();
        System.getProperties().putAll(server.settings());
        return server;
    }

    /** Fills the store as an admin's first run does: HomeActivity syncs the six tables. */
    public static SyncServer sync() throws Exception {
        SyncServer server = server();
        logIn("18", "admin");
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(AppHost.waitFor(AppHost::idle));
        return server;
    }

    /** The screen that the activity started last. */
    public static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    public static <T extends Activity> T open(Class<T> screen, String path) {
        return Robolectric.buildActivity(screen, new Intent(context(), screen).putExtra("path", path)).setup().get();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.lsList);
    }

    /** The texts of a list's row, one per line. */
    public static String row(ListView list, int position) {
        return AppHost.texts(list.getAdapter().getView(position, null, list));
    }
}
