/*
 * Exercises the income entry screen: its bank and party pickers, the checks run on Done, and a
 * save that reaches both the server and the local list. The pick helper opens the picker dialog
 * behind a field, can filter it, and picks the first row. Each test first runs TestApp.sync, which
 * fills the store the pickers read and returns the server whose rows are then read back.
 */
package com.mivenia.teamwork;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.mivenia.teamwork.activity.IncomeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;
import server.SyncServer;

import static com.mivenia.teamwork.TestApp.list;
import static com.mivenia.teamwork.TestApp.row;
import static com.mivenia.teamwork.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding an income, with the bank and the party picked from their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    // opens the picker behind the field, searches it if a key is given, and picks the first row
    private static void pick(Activity screen, int field, String search) {
        // Clicking the field opens its picker, which is fetched as the latest dialog.
        screen.findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (search != null) {
            ((EditText) dialog.findViewById(R.id.txName1)).setText(search);
        }
        // The bank and party pickers share the filter field txName1 and the list lsBank.
        ListView rows = dialog.findViewById(R.id.lsBank);
        if (search != null) {
            // With a search key, the filter must leave exactly one row, so that the click on row 0
            // picks the intended entry.
            assertEquals(1, rows.getAdapter().getCount());
        }
        shadowOf(rows).performItemClick(0);
        // Picking a row must also close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addedIncomeReachesTheServerAndTheStore() throws Exception {
        SyncServer server = TestApp.sync();
        Activity screen = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        // The key "678" leaves one bank, and the field then shows the bank name with its account
        // number in brackets.
        pick(screen, R.id.tx1, "678");
        assertEquals("Dutch Bangla Bank( 45678 )", text(screen, R.id.tx1));
        // Without a key, the first party is picked, and the field shows its name with its party
        // code in brackets.
        pick(screen, R.id.tx5, null);
        assertEquals("Rahim Traders( P001 )", text(screen, R.id.tx5));
        ((EditText) screen.findViewById(R.id.tx7)).setText("250");
        ((EditText) screen.findViewById(R.id.tx9)).setText("Second advance");
        ((EditText) screen.findViewById(R.id.tx11)).setText("TC500");
        // Done posts the income and finishes the screen; waitFor polls until the screen is
        // finishing.
        screen.findViewById(R.id.btnDone).performClick();
        assertTrue(AppHost.waitFor(screen::isFinishing));

        // The saved date is the device's current day in dd/MM/yyyy, so the expected value is built
        // the same way.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // The new income is the third server row, index 2, after the two synced ones. Its fields
        // are joined in a fixed order, from the bank through to the transaction code.
        Map<String, String> income = server.rows("income").get(2);
        assertEquals("Dutch Bangla Bank 45678 Motijheel 1 250 Second advance 18 " + today + " TC500",
                String.join(" ", income.get("bank_name"), income.get("account_number"), income.get("branch_name"),
                        income.get("party_id"), income.get("amount"), income.get("note"), income.get("user_id"),
                        income.get("d_date"), income.get("transaction_code")));
        // The save also adds a sixth transaction row, index 5, with account "2", type "cash" and
        // p_type "1".
        Map<String, String> transaction = server.rows("transaction").get(5);
        assertEquals("2 cash 250 1 1 " + today + " TC500", String.join(" ", transaction.get("account_id"),
                transaction.get("t_type"), transaction.get("amount"), transaction.get("party_id"),
                transaction.get("p_type"), transaction.get("d_date"), transaction.get("transaction_code")));

        // AppHost.next returns the screen that the income screen started, which lists the two
        // synced incomes plus the new one.
        Activity incomeList = AppHost.next(screen);
        assertEquals("IncomeListActivity", incomeList.getClass().getSimpleName());
        assertEquals(3, list(incomeList).getCount());
        assertTrue(row(list(incomeList), 2).contains("Second advance"));
    }

    @Test
    public void partySearchAndClosingThePickerAndDoneWithNoBankOrNoAmount() throws Exception {
        SyncServer server = TestApp.sync();
        Activity screen = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        // The key "Sel" leaves one party; unlike the first party, it shows its name alone.
        pick(screen, R.id.tx5, "Sel");
        assertEquals("Selim Enterprise", text(screen, R.id.tx5));

        screen.findViewById(R.id.tx1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close image dismisses the picker without a pick, so the bank field stays empty.
        dialog.findViewById(R.id.closeDialogImg).performClick();
        assertFalse(dialog.isShowing());

        // Done without a bank shows the fill-up alert and keeps the screen open.
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals("Please fill up all field.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(screen.isFinishing());

        // Even with a bank picked, the missing amount is rejected, and the server still holds only
        // the two synced incomes.
        pick(screen, R.id.tx1, null);
        screen.findViewById(R.id.btnDone).performClick();
        assertEquals("Please fill up all field.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, server.rows("income").size());
    }
}
