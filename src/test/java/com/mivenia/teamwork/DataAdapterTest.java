/*
 * Runs DataAdapter against a real SQLite store under Robolectric, with a fresh adapter opened
 * before each test and closed after. The tests check that inserts return the new row id and that
 * the *1 forms keep a given id or return -1 when it is taken. They also check how the searches
 * match, how bank lists filter by user and fold repeated account numbers, and which joined lists
 * drop rows whose party or bank is missing. The expected ids, such as 1 for the first income row,
 * depend on each test starting with empty tables.
 */
package com.mivenia.teamwork;

import com.mivenia.teamwork.db.BankAccount;
import com.mivenia.teamwork.db.DataAdapter;
import com.mivenia.teamwork.db.Party;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** DataAdapter's rules, as its SQL has them. */
@RunWith(RobolectricTestRunner.class)
public class DataAdapterTest {
    private DataAdapter data;

    @Before
    public void openTheStore() {
        // Opened here once, so each test can insert and query without opening the store itself.
        data = new DataAdapter(TestApp.context());
        data.open();
    }

    @After
    public void closeTheStore() {
        // Closed after every test, which pairs with the open above, just as the screens pair them
        // around their reads.
        data.close();
    }

    /**
     * Appends each name followed by ';': rows "A" and "B" give "A;B;" and no rows give "", so one
     * string comparison checks both the members and their order.
     */
    private static String names(ArrayList<Party> parties) {
        StringBuilder names = new StringBuilder();
        for (Party party : parties) {
            names.append(party.getName()).append(';');
        }
        return names.toString();
    }

    /**
     * The same join for account numbers; rows 00123 and 45678 give "00123;45678;".
     */
    private static String numbers(ArrayList<BankAccount> banks) {
        StringBuilder numbers = new StringBuilder();
        for (BankAccount bank : banks) {
            numbers.append(bank.getAc_number()).append(';');
        }
        return numbers.toString();
    }

    @Test
    public void insertKeepsTheServersIdOrGivesANewOneAndDeleteEmptiesEachTable() {
        // Id 7 is kept as given; the plain insert after it gets 8, one past the largest id in the
        // table, not 1.
        assertEquals(7, data.Insert_Bank1("7", "City Bank", "Team", "00123", "Gulshan", "1000", "18", "d"));
        assertEquals(8, data.Insert_Bank("City Bank", "Team", "00124", "Gulshan", "1000", "18", "d"));
        // Reusing 7 fails with -1, and the next line shows that the first row, 00123, was left in
        // place rather than replaced.
        assertEquals(-1, data.Insert_Bank1("7", "Other", "", "", "", "", "18", "d"));
        assertEquals("00123", data.getBank("18").get(0).getAc_number());
        // The long party form takes the id first and then eleven fields.
        assertEquals(5, data.Insert_Party1("5", "Rahim", "", "", "", "", "", "18", "", "", "", "1"));
        assertEquals("5", data.getParty().get(0).getId());
        // Each table numbers its rows on its own: the first income row gets 1, and the next insert
        // keeps its given 3, which leaves a gap.
        assertEquals(1, data.Insert_Income("City Bank", "00123", "Gulshan", "5", "100", "", "18", "d", "T1"));
        assertEquals(3, data.Insert_Income1("3", "City Bank", "00123", "Gulshan", "5", "100", "", "18", "d", "T1"));
        assertEquals(1, data.Insert_Expenses("City Bank", "00123", "Gulshan", "50", "cash", "", "18", "d", "T2"));
        assertEquals(1, data.Insert_Payment("City Bank", "00123", "Gulshan", "5", "30", "cash", "", "18", "d", "T3"));
        // Arguments in column order: account_id "7", t_type, amount, note, party_id "5", p_type,
        // date, user_id, transaction_code.
        assertEquals(1, data.Insert_Transection("7", "cash", "100", "", "5", "1", "d", "18", "T1"));

        // Each delete empties its whole table; none of them takes a filter.
        data.delete_Bank();
        data.delete_Party();
        data.delete_Income();
        data.delete_Expenses();
        data.delete_Payment();
        data.delete_Transection();
        // Six sizes go into one string, so a failure shows every count at once; ac_transactions is
        // counted through getPartyTransaction.
        assertEquals("0 0 0 0 0 0", data.getBank("18").size() + " " + data.getParty().size() + " "
                + data.getExpensesList().size() + " " + data.getIncomeList().size() + " "
                + data.getPaymentList().size() + " " + data.getPartyTransaction().size());
        // With the table empty, numbering starts over: the new bank row gets 1, not 9.
        assertEquals(1, data.Insert_Bank("City Bank", "Team", "00125", "Gulshan", "1000", "18", "d"));
    }

    @Test
    public void searchesMatchByPrefixAndSuffix() {
        // Parties match only from the start of the name, mobile or code, and case does not matter.
        data.Insert_Party("Rahim Traders", "Dhaka", "01811", "", "P001", "", "18", "", "", "", "1");
        data.Insert_Party("Selim Enterprise", "Sylhet", "01911", "", "X002", "", "18", "", "", "", "1");
        // "rah" finds "Rahim Traders" even though the case differs.
        assertEquals("Rahim Traders;", names(data.searchParty("rah")));
        assertEquals("Selim Enterprise;", names(data.searchParty("019")));
        assertEquals("Selim Enterprise;", names(data.searchParty("X0")));
        // "Traders" sits at the end of the name, not the start, so nothing matches.
        assertEquals("", names(data.searchParty("Traders")));

        // Banks match from the start of the bank name or the end of the account number, and only
        // for the given user.
        data.Insert_Bank("City Bank", "Team", "00123", "Gulshan", "1000", "18", "d");
        data.Insert_Bank("Eastern Bank", "Team", "12300", "Uttara", "1000", "18", "d");
        data.Insert_Bank("Prime Bank", "Other", "99123", "Banani", "1000", "25", "d");
        assertEquals("00123;", numbers(data.searchBank("City", "18")));
        // "123" ends "00123" but only begins "12300", so only the first one matches.
        assertEquals("00123;", numbers(data.searchBank("123", "18")));
        // The same text for user 25 finds that user's own "99123".
        assertEquals("99123;", numbers(data.searchBank("123", "25")));
        // "Bank" ends every bank name but begins none, so there is no match.
        assertEquals("", numbers(data.searchBank("Bank", "18")));
        // "Prime" begins a bank name, but that account belongs to user 25, not 18.
        assertEquals("", numbers(data.searchBank("Prime", "18")));
    }

    @Test
    public void bankListsFilterByUserAndGroupByAccountNumber() {
        data.Insert_Bank("City Bank", "Team", "00123", "Gulshan", "1000", "18", "d");
        // Same account number as the row above, with a new balance.
        data.Insert_Bank("City Bank", "Team", "00123", "Gulshan", "1200", "18", "d");
        data.Insert_Bank("Eastern Bank", "Team", "45678", "Uttara", "500", "18", "d");
        data.Insert_Bank("Prime Bank", "Other", "99123", "Banani", "1000", "25", "d");
        // getBank returns every row for the user, in insert order, with the repeated account
        // included.
        assertEquals("00123;00123;45678;", numbers(data.getBank("18")));
        // getBankList keeps one row per account number, so 00123 appears once; user 25's account
        // never shows for user 18.
        assertEquals("00123;45678;", numbers(data.getBankList("18")));
        assertEquals("99123;", numbers(data.getBankList("25")));
    }

    @Test
    public void joinsDropRowsWithNoPartyOrNoBank() {
        // One bank, id 1 with number 00123, and one party, id 1; every 9 below points at a row
        // that does not exist.
        data.Insert_Bank1("1", "City Bank", "Team", "00123", "Gulshan", "1000", "18", "d");
        data.Insert_Party1("1", "Rahim", "Dhaka", "01811", "", "P001", "", "18", "", "", "", "1");
        data.Insert_Income("City Bank", "00123", "Gulshan", "1", "100", "", "18", "d", "T1");
        data.Insert_Income("City Bank", "00123", "Gulshan", "9", "200", "", "18", "d", "T2");
        // Payments: party 1 with code T1, party 1 with T9, and the missing party 9 with T1.
        data.Insert_Payment("City Bank", "00123", "Gulshan", "1", "30", "cash", "", "18", "d", "T1");
        data.Insert_Payment("City Bank", "00123", "Gulshan", "1", "40", "cash", "", "18", "d", "T9");
        data.Insert_Payment("City Bank", "00123", "Gulshan", "9", "50", "cash", "", "18", "d", "T1");
        // Transactions, with account_id first and party_id fifth: account 1/party 1/T1, account
        // 1/party 1/T3, missing account 9/party 1/T2, and account 1/missing party 9/T4.
        data.Insert_Transection("1", "cash", "100", "", "1", "1", "d", "18", "T1");
        data.Insert_Transection("1", "cash", "60", "", "1", "2", "d", "18", "T3");
        data.Insert_Transection("9", "cash", "200", "", "1", "1", "d", "18", "T2");
        data.Insert_Transection("1", "cash", "70", "", "9", "3", "d", "18", "T4");

        // Only the party 1 income survives the join: one row with amount 100.
        assertEquals("100", data.getIncomeList().get(0).getAmount());
        assertEquals(1, data.getIncomeList().size());
        // Two payments remain; the one for party 9 is dropped even though its code T1 exists.
        assertEquals(2, data.getPaymentList().size());
        // Of those two, T1 is among the transaction codes T1, T3, T2 and T4, so 30 matches; T9 is
        // not, so 40 is the mismatch.
        assertEquals("30", data.getPaymentMatchList(true).get(0).getAmount());
        assertEquals(1, data.getPaymentMatchList(true).size());
        assertEquals("40", data.getPaymentMatchList(false).get(0).getAmount());
        assertEquals(1, data.getPaymentMatchList(false).size());
        // The report joins transactions to banks only: the account 9 row drops and the party 9 row
        // stays, which leaves 3.
        assertEquals(3, data.getPartyTransaction().size());
        // Filtering by number 00123 gives the same three rows; 45678 has no bank row, so it gives
        // none.
        assertEquals(3, data.getAccountTransaction("00123").size());
        assertEquals(0, data.getAccountTransaction("45678").size());
        // Party 1 has three transactions, but the one on the missing account 9 drops, which leaves
        // T1 and T3.
        assertEquals(2, data.getSinglePartyTransaction("1").size());
        // Only party 1 is listed, once: party 9 has no party row, and party 1's rows fold into one
        // entry.
        assertEquals(1, data.getTransactionList().size());
        assertEquals("1", data.getTransactionList().get(0).getParty_id());
    }
}
