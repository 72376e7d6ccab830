/*
 * Opens each screen that the homes lead to, on the store that an admin's first sync fills before
 * each test. It checks list counts, the text of rows and where clicks, the back key and the up
 * button go. TestApp.open builds each screen with a "path" extra, given here as "user", "admin" or
 * null, and TestApp.row renders one adapter row into its texts, one per line. Started screens are
 * read with TestApp.started or shadowOf, which take the next started intent from the activity.
 */
package com.mivenia.teamwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.mivenia.teamwork.activity.AboutActivity;
import com.mivenia.teamwork.activity.BankListActivity;
import com.mivenia.teamwork.activity.ExpensesListActivity;
import com.mivenia.teamwork.activity.IncomeListActivity;
import com.mivenia.teamwork.activity.MessageActivity;
import com.mivenia.teamwork.activity.MyProfileActivity;
import com.mivenia.teamwork.activity.PartyListActivity;
import com.mivenia.teamwork.activity.PaymentListActivity;
import com.mivenia.teamwork.activity.PaymentMatchActivity;
import com.mivenia.teamwork.activity.PaymentMissMatchActivity;
import com.mivenia.teamwork.activity.ReportActivity;
import com.mivenia.teamwork.activity.TransactionListActivity;
import com.mivenia.teamwork.activity.UserPaymentListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import host.AppHost;

import static com.mivenia.teamwork.TestApp.list;
import static com.mivenia.teamwork.TestApp.open;
import static com.mivenia.teamwork.TestApp.row;
import static com.mivenia.teamwork.TestApp.started;
import static com.mivenia.teamwork.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that the homes open, on the rows of an admin's first sync. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs before each test, so that every screen reads the same synced rows.
     */
    @Before
    public void syncTheStore() throws Exception {
        TestApp.sync();
    }

    /**
     * Sends only a back key-down event and ignores whether the screen consumed it.
     */
    private static void back(Activity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void bankAccountOpensItsTransactionsWithBalanceAndSharesThem() {
        // User "18" has two bank accounts. A row shows the bank, holder, account number, branch
        // and amount on separate lines.
        Activity banks = open(BankListActivity.class, "user");
        assertEquals(2, list(banks).getCount());
        assertEquals("City Bank\nTeamwork Ltd\n00123\nGulshan\n1000\n", row(list(banks), 0));
        // Clicking a bank opens its details. The expected balance agrees with the listed 1000 plus
        // 500 credit minus 200 debit, giving 1300.
        shadowOf(list(banks)).performItemClick(0);
        Activity details = AppHost.next(banks);
        assertEquals("BankListDetails", details.getClass().getSimpleName());
        assertEquals("Balance : 1300.0 Taka\nCredit : 500.0 Taka\nDebit : 200.0 Taka", text(details, R.id.txName3));
        assertEquals(2, list(details).getCount());

        // fab1 starts a chooser, and the share intent is read from its EXTRA_INTENT. The shared
        // text holds the account header and one line per transaction.
        details.findViewById(R.id.fab1).performClick();
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("-->City Bank(00123)---"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("---Credit---cash---500---Advance,"));
        // Back from the details explicitly starts the bank list again.
        back(details);
        assertEquals(".activity.BankListActivity", started(details));
    }

    @Test
    public void incomeExpensesAndPartyLists() {
        Activity income = open(IncomeListActivity.class, null);
        assertEquals(2, list(income).getCount());
        // An income row lists the date, bank, account, branch, party, phone, address, amount and
        // note in that order.
        assertEquals("05/08/2026\nCity Bank\n00123\nGulshan\nRahim Traders\n01811000001\nDhaka\n500\nAdvance\n", row(list(income), 0));
        // The fab on the income list opens the income entry screen.
        income.findViewById(R.id.fab).performClick();
        assertEquals(".activity.IncomeActivity", started(income));

        Activity expenses = open(ExpensesListActivity.class, null);
        assertEquals("07/08/2026\nCity Bank\n00123\nGulshan\ncash\n200\nOffice rent\n", row(list(expenses), 0));

        Activity parties = open(PartyListActivity.class, null);
        assertEquals(3, list(parties).getCount());
        // Of the three parties, only the second row carries "Confirm".
        assertFalse(row(list(parties), 0).contains("Confirm"));
        assertTrue(row(list(parties), 1).contains("Confirm"));
        // getView builds a fresh row, so that its call and message views can be clicked. These
        // start tel: and sms: intents with the party's phone.
        View party = list(parties).getAdapter().getView(0, null, list(parties));
        party.findViewById(R.id.tx).performClick();
        assertEquals("tel:01811000001", shadowOf(parties).getNextStartedActivity().getDataString());
        party.findViewById(R.id.tx2).performClick();
        assertEquals("sms:01811000001", shadowOf(parties).getNextStartedActivity().getDataString());
        // Back from the party list explicitly starts the admin home.
        back(parties);
        assertEquals(".activity.HomeActivity", started(parties));
    }

    @Test
    public void paymentListsAndTheirReview() {
        Activity payments = open(PaymentListActivity.class, "admin");
        assertEquals(3, list(payments).getCount());
        // A payment row ends with the amount and, in brackets, the payment type.
        assertTrue(row(list(payments), 0).contains("Selim Enterprise\n01811000002\nChattogram\n150 | (cheque)\n"));
        Activity userPayments = open(UserPaymentListActivity.class, "user");
        assertEquals(3, list(userPayments).getCount());
        // The up button, sent as android.R.id.home, takes the user payment list opened with "user"
        // to the user home.
        shadowOf(userPayments).clickMenuItem(android.R.id.home);
        assertEquals(".activity.UserHomeActivity", started(userPayments));

        // The three synced payments split into two matched ones and one mismatched one, the cash
        // payment of 80.
        Activity match = open(PaymentMatchActivity.class, null);
        assertEquals(2, list(match).getCount());
        Activity mismatch = open(PaymentMissMatchActivity.class, null);
        assertEquals(1, list(mismatch).getCount());
        assertTrue(row(list(mismatch), 0).contains("80 | (cash)"));
    }

    @Test
    public void transactionsByPartyAndTheReport() {
        // The five synced transactions are listed as three rows, the first for one party.
        Activity transactions = open(TransactionListActivity.class, null);
        assertEquals(3, list(transactions).getCount());
        assertTrue(row(list(transactions), 0).startsWith("Jamal Store\n"));
        // A row click shows a details dialog, and running the main looper lets it fill before its
        // texts are read.
        shadowOf(list(transactions)).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).startsWith("Jamal Store\n06/08/2026\nEastern Bank\n33344\nUttara\ncash\nCredit\n300\nSale\n"));

        Activity report = open(ReportActivity.class, null);
        // The report lists all five transactions.
        assertEquals(5, list(report).getCount());
        assertTrue(row(list(report), 0).contains("Credit\n500\nAdvance\n"));
        // Back finishes the report without starting another screen.
        back(report);
        assertTrue(report.isFinishing());
        assertNull(shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void profileMessageAndAbout() {
        // The profile shows the username and phone that the log-in stored.
        Activity profile = open(MyProfileActivity.class, null);
        assertEquals("Rafiq Ahmed", text(profile, R.id.txName));
        assertEquals("01711000018", text(profile, R.id.txPhone));

        Activity message = open(MessageActivity.class, null);
        // Send with an empty message is rejected by the fill-up alert.
        message.findViewById(R.id.btnSend).performClick();
        assertEquals("Please fill up all field.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) message.findViewById(R.id.txMessage)).setText("Meeting at five");
        // With a message, Send starts a chooser whose inner intent carries the text.
        message.findViewById(R.id.btnSend).performClick();
        Intent send = shadowOf(message).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Meeting at five", send.getStringExtra(Intent.EXTRA_TEXT));

        Activity about = open(AboutActivity.class, null);
        assertTrue(AppHost.texts(about.getWindow().getDecorView()).contains("Teamwork\n"));
    }
}
