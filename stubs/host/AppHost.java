/*
 * The app's host: Robolectric stands in for the device. start() starts the sync server stand-in,
 * points the app at it, launches the start (MainActivity) as the launcher would, follows the
 * screens it opens and prints the one it reaches. With -Dphone=... -Dpassword=... it also logs
 * in on the log-in screen. The tests use next() and waitFor() to run the app the same way.
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenia.teamwork.R;
import com.mivenia.teamwork.activity.LogInActivity;
import com.mivenia.teamwork.activity.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.SyncServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        System.getProperties().putAll(SyncServer.start().settings());
        Activity screen = next(Robolectric.buildActivity(MainActivity.class).setup().get());
        if (screen instanceof LogInActivity && System.getProperty("phone") != null) {
            ((EditText) screen.findViewById(R.id.txPhone)).setText(System.getProperty("phone"));
            ((EditText) screen.findViewById(R.id.txPassword)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.btnLogIn).performClick();
            waitFor(AppHost::idle);
            screen = next(screen);
        }
        waitFor(AppHost::idle);
        System.out.print("Screen: " + screen.getClass().getSimpleName() + "\n" + texts(screen.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.print("Dialog:\n" + texts(dialog.getWindow().getDecorView()));
        }
    }

    /** No progress dialog shows: the screen's server calls are done. */
    public static boolean idle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return !(dialog instanceof ProgressDialog) || !dialog.isShowing();
    }

    /** Opens the activity that the given one started last, as Android would, or returns the given one. */
    public static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return activity;
        }
        try {
            Class<? extends Activity> started = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(started, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, for 10 seconds at most. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** The texts that a view and its shown children show, one a line; an empty field shows its hint. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean hidden = text.getTransformationMethod() instanceof PasswordTransformationMethod;
            CharSequence shown = text.getText().length() > 0 && !hidden ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.append(shown.toString().replace("\n", " | ")).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
