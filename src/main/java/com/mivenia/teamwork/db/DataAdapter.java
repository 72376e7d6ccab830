/*
 * Stores and reads the app's ledger data in one SQLite database: parties, bank accounts, income,
 * expenses, payments and account transactions. A caller builds the adapter with a Context, calls
 * open() to put the writable database into the shared database field, uses the insert, delete and
 * query methods, then calls close(). Each insert copies its String arguments into a ContentValues
 * and returns the row ID from SQLiteDatabase.insert. Each delete_ method empties its whole table.
 * Each query runs raw SQL, walks the cursor into model objects and closes the cursor before
 * returning the list.
 */
package com.mivenia.teamwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DataAdapter {
	/**
	 * Null until open() runs, and every insert, delete and query method uses it directly, so
	 * calling any of them first throws a NullPointerException.
	 */
	SQLiteDatabase database;
	/**
	 * Created once in the constructor and kept for the adapter's lifetime; open() and close() both
	 * go through it.
	 */
	DataHelper dataHelper;

	/**
	 * Only builds the helper; no database object is fetched here, which waits for open().
	 */
	public DataAdapter(Context context) {
		dataHelper = new DataHelper(context);
	}

	/**
	 * Stores the helper's writable database in the field that every other method reads, so this
	 * must run before any insert, delete or query.
	 */
	public void open() {
		database = dataHelper.getWritableDatabase();
	}

	/**
	 * Closes through the helper rather than through the database field, and the field is not
	 * cleared, so it still refers to the database the helper returned.
	 */
	public void close() {
		dataHelper.close();
	}

	// insert party
	public long Insert_Party(String name, String address, String mobile,
			String email, String code, String date, String user_id, String nid,
			String passport, String password, String account_status) {
		// Each argument goes into the column of the same name, and id is not set, so the database
		// assigns it; a null argument is stored as SQL NULL.
		ContentValues data = new ContentValues();
		data.put("name", name);
		data.put("address", address);
		data.put("mobile", mobile);
		data.put("email", email);
		data.put("code", code);
		data.put("date", date);
		data.put("user_id", user_id);
		data.put("nid", nid);
		data.put("passport", passport);
		data.put("password", password);
		data.put("account_status", account_status);

		// SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so callers
		// must check the result to know the row was written.
		return database.insert("party", null, data);

	}

	/**
	 * Writes the same columns as Insert_Party plus the given id, for rows whose id is already
	 * known; if the table enforces a unique id, a repeated one makes insert return -1.
	 */
	public long Insert_Party1(String id, String name, String address,
			String mobile, String email, String code, String date,
			String user_id, String nid, String passport, String password,
			String account_status) {
		ContentValues data = new ContentValues();
		data.put("id", id);
		data.put("name", name);
		data.put("address", address);
		data.put("mobile", mobile);
		data.put("email", email);
		data.put("code", code);
		data.put("date", date);
		data.put("user_id", user_id);
		data.put("nid", nid);
		data.put("passport", passport);
		data.put("password", password);
		data.put("account_status", account_status);

		return database.insert("party", null, data);

	}

	// delete party
	public void delete_Party() {
		// A null where clause removes every row of party, not one party, and the count of deleted
		// rows is discarded.
		database.delete("party", null, null);
	}

	// bank
	public long Insert_Bank(String bank_name, String ac_name, String ac_number,
			String branch_name, String current_balance, String user_id,
			String date) {
		// current_balance arrives as a String and is stored as given, with no parsing or range
		// check here.
		ContentValues data = new ContentValues();
		data.put("bank_name", bank_name);
		data.put("ac_name", ac_name);
		data.put("ac_number", ac_number);
		data.put("branch_name", branch_name);
		data.put("current_balance", current_balance);
		data.put("user_id", user_id);
		data.put("date", date);

		// Returns the new row ID, or -1 on failure, as the other inserts do.
		return database.insert("bank_ac", null, data);

	}

	/**
	 * Same columns as Insert_Bank, plus the explicit id.
	 */
	public long Insert_Bank1(String id, String bank_name, String ac_name,
			String ac_number, String branch_name, String current_balance,
			String user_id, String date) {
		ContentValues data = new ContentValues();
		data.put("id", id);
		data.put("bank_name", bank_name);
		data.put("ac_name", ac_name);
		data.put("ac_number", ac_number);
		data.put("branch_name", branch_name);
		data.put("current_balance", current_balance);
		data.put("user_id", user_id);
		data.put("date", date);

		return database.insert("bank_ac", null, data);

	}

	// delete bank
	public void delete_Bank() {
		// Empties bank_ac; the three transaction readers at the end inner-join bank_ac, so they
		// then return no rows.
		database.delete("bank_ac", null, null);
	}

	// Income
	public long Insert_Income(String bank_name, String account_number,
			String br_name, String party_id, String amount, String note,
			String user_id, String date, String transection_code) {
		// Parameter and column names differ here: br_name fills branch_name and transection_code
		// fills transaction_code.
		ContentValues data = new ContentValues();
		data.put("bank_name", bank_name);
		data.put("account_number", account_number);
		data.put("branch_name", br_name);
		// getIncomeList inner-joins on this value, so an income whose party_id matches no party id
		// never appears there.
		data.put("party_id", party_id);
		data.put("amount", amount);
		data.put("note", note);
		data.put("user_id", user_id);
		data.put("date", date);
		data.put("transaction_code", transection_code);

		// Returns the new row ID or -1.
		return database.insert("income", null, data);

	}

	/**
	 * Same columns and renamings as Insert_Income, plus the explicit id.
	 */
	public long Insert_Income1(String id, String bank_name,
			String account_number, String br_name, String party_id,
			String amount, String note, String user_id, String date,
			String transection_code) {
		ContentValues data = new ContentValues();
		data.put("id", id);
		data.put("bank_name", bank_name);
		data.put("account_number", account_number);
		data.put("branch_name", br_name);
		data.put("party_id", party_id);
		data.put("amount", amount);
		data.put("note", note);
		data.put("user_id", user_id);
		data.put("date", date);
		data.put("transaction_code", transection_code);

		return database.insert("income", null, data);

	}

	// delete Income
	public void delete_Income() {
		// Deletes every income row.
		database.delete("income", null, null);
	}

	// Expenses
	public long Insert_Expenses(String bank_name, String account_number,
			String br_name, String amount, String payment_type, String note,
			String user_id, String date, String transaction_code) {
		// Unlike income and payment rows, an expense has no party_id, which is why getExpensesList
		// reads this table alone without a join.
		ContentValues data = new ContentValues();
		data.put("bank_name", bank_name);
		data.put("account_number", account_number);
		data.put("branch_name", br_name);
		data.put("amount", amount);
		data.put("payment_type", payment_type);
		data.put("note", note);
		data.put("user_id", user_id);
		data.put("date", date);

		data.put("transaction_code", transaction_code);

		// Returns the new row ID or -1.
		return database.insert("expenses", null, data);

	}

	/**
	 * Same columns as Insert_Expenses, plus the explicit id.
	 */
	public long Insert_Expenses1(String id, String bank_name,
			String account_number, String br_name, String amount,
			String payment_type, String note, String user_id, String date,
			String transaction_code) {
		ContentValues data = new ContentValues();
		data.put("id", id);
		data.put("bank_name", bank_name);
		data.put("account_number", account_number);
		data.put("branch_name", br_name);
		data.put("amount", amount);
		data.put("payment_type", payment_type);
		data.put("note", note);
		data.put("user_id", user_id);
		data.put("date", date);

		data.put("transaction_code", transaction_code);

		return database.insert("expenses", null, data);

	}

	// delete Expenses
	public void delete_Expenses() {
		// Deletes every expense row.
		database.delete("expenses", null, null);
	}

	// Payment
	public long Insert_Payment(String bank_name, String account_number,
			String br_name, String party_id, String amount,
			String payment_type, String note, String user_id, String date,
			String transaction_code) {
		// Same shape as Insert_Income with an added payment_type; br_name again fills branch_name.
		ContentValues data = new ContentValues();
		data.put("bank_name", bank_name);
		data.put("account_number", account_number);
		data.put("branch_name", br_name);
		data.put("party_id", party_id);
		data.put("amount", amount);
		data.put("payment_type", payment_type);
		data.put("note", note);
		data.put("user_id", user_id);
		data.put("date", date);

		// getPaymentMatchList compares this code with ac_transactions, so a payment counts as
		// matched once a transaction with an equal code exists.
		data.put("transaction_code", transaction_code);

		return database.insert("payment", null, data);

	}

	/**
	 * Same columns as Insert_Payment, plus the explicit id.
	 */
	public long Insert_Payment1(String id, String bank_name,
			String account_number, String br_name, String party_id,
			String amount, String payment_type, String note, String user_id,
			String date, String transaction_code) {
		ContentValues data = new ContentValues();
		data.put("id", id);
		data.put("bank_name", bank_name);
		data.put("account_number", account_number);
		data.put("branch_name", br_name);
		data.put("party_id", party_id);
		data.put("amount", amount);
		data.put("payment_type", payment_type);
		data.put("note", note);
		data.put("user_id", user_id);
		data.put("date", date);

		data.put("transaction_code", transaction_code);

		return database.insert("payment", null, data);

	}

	// delete Payment
	public void delete_Payment() {
		// Deletes every payment row.
		database.delete("payment", null, null);
	}

	// Transection
	public long Insert_Transection(String account_id, String t_type,
			String amount, String note, String party_id, String p_type,
			String date, String user_id, String transaction_code) {
		// The readers below join account_id to bank_ac.id and party_id to party.id; t_type and
		// p_type are stored as given and only read back.
		ContentValues data = new ContentValues();
		data.put("account_id", account_id);
		data.put("t_type", t_type);
		data.put("amount", amount);
		data.put("note", note);
		data.put("party_id", party_id);
		data.put("p_type", p_type);
		data.put("date", date);
		data.put("user_id", user_id);

		data.put("transaction_code", transaction_code);

		// Returns the new row ID or -1.
		return database.insert("ac_transactions", null, data);

	}

	/**
	 * Same columns as Insert_Transection, plus the explicit id.
	 */
	public long Insert_Transection1(String id, String account_id, String t_type,
			String amount, String note, String party_id, String p_type,
			String date, String user_id, String transaction_code) {
		ContentValues data = new ContentValues();
		data.put("id", id);
		data.put("account_id", account_id);
		data.put("t_type", t_type);
		data.put("amount", amount);
		data.put("note", note);
		data.put("party_id", party_id);
		data.put("p_type", p_type);
		data.put("date", date);
		data.put("user_id", user_id);

		data.put("transaction_code", transaction_code);

		return database.insert("ac_transactions", null, data);

	}

	// delete Transection
	public void delete_Transection() {
		// Deletes every row of ac_transactions.
		database.delete("ac_transactions", null, null);
	}

	/**
	 * Reads every party into the eight-argument Party constructor, leaving out nid, passport,
	 * password and account_status; an empty table gives an empty list.
	 */
	public ArrayList<Party> getParty() {
		ArrayList<Party> partyList = new ArrayList<Party>();
		String query = "select id,name,address,mobile,email,code,date,user_id from party";
		Cursor c = database.rawQuery(query, new String[] {});
		String id, name, address, mobile, email, code, date, user_id;

		// The count check skips the walk when there are no rows; moveToFirst then sits on row 0,
		// and each pass reads one row and advances, so the loop runs exactly getCount() times.
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				// Lookups use the names in the select list, so a column renamed in the query
				// string but not here gives index -1 and the read fails.
				id = c.getString(c.getColumnIndex("id"));
				name = c.getString(c.getColumnIndex("name"));
				address = c.getString(c.getColumnIndex("address"));
				mobile = c.getString(c.getColumnIndex("mobile"));
				email = c.getString(c.getColumnIndex("email"));
				code = c.getString(c.getColumnIndex("code"));
				date = c.getString(c.getColumnIndex("date"));
				user_id = c.getString(c.getColumnIndex("user_id"));
				Party party = new Party(id, name, address, mobile, email,
						code, date, user_id);
				partyList.add(party);
				c.moveToNext();

			}
		}
		// The cursor is released before returning; the list holds the Strings already read from
		// it.
		c.close();
		return partyList;
	}

	/**
	 * Finds parties whose name, mobile or code starts with the given text, binding one pattern to
	 * all three ? marks so a single input searches three columns.
	 */
	public ArrayList<Party> searchParty(String name) {
		ArrayList<Party> partyList = new ArrayList<Party>();
		String query = "select id,name,address,mobile,email,code,date,user_id from party where name like ?"
				+ " or mobile like ?"
				+ " or code like ?";
		// The trailing % makes a prefix match: "Ra" becomes "Ra%", which matches a name "Rahim" or
		// a code "Ra12". SQLite's LIKE ignores case for ASCII letters, % or _ typed by the user
		// act as wildcards, and a null argument becomes the literal pattern "null%".
		String pattern = name + "%";
		Cursor c = database.rawQuery(query, new String[] { pattern, pattern,
				pattern });
		// name1 holds the row value so the name parameter is not overwritten.
		String id, name1, address, mobile, email, code, date, user_id;

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				id = c.getString(c.getColumnIndex("id"));
				name1 = c.getString(c.getColumnIndex("name"));
				address = c.getString(c.getColumnIndex("address"));
				mobile = c.getString(c.getColumnIndex("mobile"));
				email = c.getString(c.getColumnIndex("email"));
				code = c.getString(c.getColumnIndex("code"));
				date = c.getString(c.getColumnIndex("date"));
				user_id = c.getString(c.getColumnIndex("user_id"));
				Party party = new Party(id, name1, address, mobile, email,
						code, date, user_id);
				partyList.add(party);
				c.moveToNext();

			}
		}
		c.close();
		return partyList;
	}

	public ArrayList<Party> getPartyList() {
		ArrayList<Party> partyList = new ArrayList<Party>();
		// Adds nid, passport and account_status to the getParty columns and uses the
		// eleven-argument Party constructor; password is still not read.
		String query = "select id,name,address,mobile,email,code,date,user_id,nid,passport,account_status from party";
		Cursor c = database.rawQuery(query, new String[] {});
		String id, name, address, mobile, email, code, date, user_id, nid, passport, account_status;

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				id = c.getString(c.getColumnIndex("id"));
				name = c.getString(c.getColumnIndex("name"));
				address = c.getString(c.getColumnIndex("address"));
				mobile = c.getString(c.getColumnIndex("mobile"));
				email = c.getString(c.getColumnIndex("email"));
				code = c.getString(c.getColumnIndex("code"));
				date = c.getString(c.getColumnIndex("date"));
				user_id = c.getString(c.getColumnIndex("user_id"));
				nid = c.getString(c.getColumnIndex("nid"));
				passport = c.getString(c.getColumnIndex("passport"));
				account_status = c.getString(c
						.getColumnIndex("account_status"));
				Party party = new Party(id, name, address, mobile, email,
						code, date, user_id, nid, passport, account_status);
				partyList.add(party);

				c.moveToNext();

			}
		}
		c.close();
		return partyList;
	}

	/**
	 * Each matching row becomes one BankAccount, built from the columns in select order.
	 */
	public ArrayList<BankAccount> searchBank(String value, String userId) {
		ArrayList<BankAccount> bankList = new ArrayList<BankAccount>();
		String query = "select  id,  bank_name,  ac_name,  ac_number,  branch_name,  current_balance,  user_id,  date from bank_ac where (bank_name like ?"
				+ " or ac_number like ?)"
				+ " and "
				+ "user_id=?";
		// Arguments bind in order to the three ? marks. value + "%" matches bank_name by prefix,
		// and "%" + value matches ac_number by suffix. For example, "123" matches an ac_number of
		// "00123". Either match counts only among the given user's accounts.
		Cursor c = database.rawQuery(query, new String[] { value + "%",
				"%" + value, userId });
		String id, bank_name, ac_name, ac_number, branch_name, current_balance, user_id, date;

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				id = c.getString(c.getColumnIndex("id"));
				bank_name = c.getString(c.getColumnIndex("bank_name"));
				ac_name = c.getString(c.getColumnIndex("ac_name"));
				ac_number = c.getString(c.getColumnIndex("ac_number"));
				branch_name = c.getString(c.getColumnIndex("branch_name"));
				current_balance = c.getString(c
						.getColumnIndex("current_balance"));
				user_id = c.getString(c.getColumnIndex("user_id"));
				date = c.getString(c.getColumnIndex("date"));

				BankAccount bank = new BankAccount(id, bank_name, ac_name,
						ac_number, branch_name, current_balance, user_id, date);
				bankList.add(bank);
				c.moveToNext();

			}
		}
		c.close();
		return bankList;
	}

	public ArrayList<BankAccount> getBank(String userId) {
		ArrayList<BankAccount> bankList = new ArrayList<BankAccount>();
		// Every bank_ac row of one user; an unknown or null-free non-matching userId gives an
		// empty list.
		String query = "select  id,  bank_name,  ac_name,  ac_number,  branch_name,  current_balance,  user_id,  date from bank_ac where user_id=?";
		Cursor c = database.rawQuery(query, new String[] { userId });
		String id, bank_name, ac_name, ac_number, branch_name, current_balance, user_id, date;

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				id = c.getString(c.getColumnIndex("id"));
				bank_name = c.getString(c.getColumnIndex("bank_name"));
				ac_name = c.getString(c.getColumnIndex("ac_name"));
				ac_number = c.getString(c.getColumnIndex("ac_number"));
				branch_name = c.getString(c.getColumnIndex("branch_name"));
				current_balance = c.getString(c
						.getColumnIndex("current_balance"));
				user_id = c.getString(c.getColumnIndex("user_id"));
				date = c.getString(c.getColumnIndex("date"));

				BankAccount bank = new BankAccount(id, bank_name, ac_name,
						ac_number, branch_name, current_balance, user_id, date);
				bankList.add(bank);
				c.moveToNext();

			}
		}
		c.close();
		return bankList;
	}

	public ArrayList<BankAccount> getBankList(String userId) {
		ArrayList<BankAccount> bankList = new ArrayList<BankAccount>();
		// group by ac_number collapses accounts sharing a number into one entry, and SQLite fills
		// the other columns from one row of each group, so id, balance and date all come from a
		// single member. Example: two rows with ac_number "001" for this user give one entry.
		String query = "select  id,  bank_name,  ac_name,  ac_number,  branch_name,  current_balance,  user_id,  date from bank_ac where user_id=?"
				+ " group by ac_number";
		Cursor c = database.rawQuery(query, new String[] { userId });
		String id, bank_name, ac_name, ac_number, branch_name, current_balance, user_id, date;

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				id = c.getString(c.getColumnIndex("id"));
				bank_name = c.getString(c.getColumnIndex("bank_name"));
				ac_name = c.getString(c.getColumnIndex("ac_name"));
				ac_number = c.getString(c.getColumnIndex("ac_number"));
				branch_name = c.getString(c.getColumnIndex("branch_name"));
				current_balance = c.getString(c
						.getColumnIndex("current_balance"));
				user_id = c.getString(c.getColumnIndex("user_id"));
				date = c.getString(c.getColumnIndex("date"));

				BankAccount bank = new BankAccount(id, bank_name, ac_name,
						ac_number, branch_name, current_balance, user_id, date);
				bankList.add(bank);
				c.moveToNext();

			}
		}
		c.close();
		return bankList;
	}

	/**
	 * Lists income across all users, since there is no user filter, with each entry carrying the
	 * party's name, address and mobile in place of the party id.
	 */
	public ArrayList<Income> getIncomeList() {
		ArrayList<Income> income = new ArrayList<Income>();
		// Both income and party have a date column, so income.date is aliased to date; the
		// getColumnIndex("date") lookup below depends on that alias.
		String query = "select income.date as date,bank_name,account_number,branch_name,name,address,mobile,amount,note from income inner join party  on party.id= income.party_id";
		Cursor c = database.rawQuery(query, new String[] {});

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				// Declared inside the loop, unlike the other readers; every variable is set on
				// each pass, so the effect is the same.
				String date, bank_name, account_number, branch_name, party_name, address, mobile, amount, note;

				date = c.getString(c.getColumnIndex("date"));
				bank_name = c.getString(c.getColumnIndex("bank_name"));
				account_number = c.getString(c.getColumnIndex("account_number"));
				branch_name = c.getString(c.getColumnIndex("branch_name"));
				party_name = c.getString(c.getColumnIndex("name"));
				address = c.getString(c.getColumnIndex("address"));
				mobile = c.getString(c.getColumnIndex("mobile"));
				amount = c.getString(c.getColumnIndex("amount"));
				note = c.getString(c.getColumnIndex("note"));

				Income model = new Income(date, bank_name, account_number,
						branch_name, party_name, address,
						mobile, amount, note);
				income.add(model);

				c.moveToNext();

			}
		}
		c.close();
		return income;
	}

	public ArrayList<Payment> getPaymentList() {
		// The empty clause returns every payment whose party_id matches a party.
		return getPaymentList("");
	}

	// payments whose transaction_code is (match) or is not among the codes of ac_transactions
	public ArrayList<Payment> getPaymentMatchList(boolean match) {
		// The clause starts with a space because getPaymentList appends it directly after the join
		// condition. With match false, a NULL transaction_code in any ac_transactions row makes
		// not in never true, so the list comes back empty.
		return getPaymentList(" where payment.transaction_code "
				+ (match ? "in" : "not in")
				+ " (select transaction_code from ac_transactions)");
	}

	/**
	 * The single reader behind both public payment lists; the where text is concatenated onto the
	 * query, so it must be empty or begin with a space.
	 */
	private ArrayList<Payment> getPaymentList(String where) {
		ArrayList<Payment> payment = new ArrayList<Payment>();
		// payment.date is aliased for the same reason as in getIncomeList: party also has a date
		// column.
		String query = "select payment.date as date,bank_name,account_number,branch_name,name,address,mobile,amount,payment_type,note from payment inner join party  on party.id= payment.party_id"
				+ where;
		// No arguments are bound, so any values must already be inside the where text.
		Cursor c = database.rawQuery(query, new String[] {});

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				String date, bank_name, account_number, branch_name, party_name, address, mobile, amount, payment_type, note;

				date = c.getString(c.getColumnIndex("date"));
				bank_name = c.getString(c.getColumnIndex("bank_name"));
				account_number = c.getString(c.getColumnIndex("account_number"));
				branch_name = c.getString(c.getColumnIndex("branch_name"));
				party_name = c.getString(c.getColumnIndex("name"));
				address = c.getString(c.getColumnIndex("address"));
				mobile = c.getString(c.getColumnIndex("mobile"));
				amount = c.getString(c.getColumnIndex("amount"));
				payment_type = c.getString(c.getColumnIndex("payment_type"));
				note = c.getString(c.getColumnIndex("note"));

				Payment model = new Payment(date, bank_name, account_number,
						branch_name, party_name, address,
						mobile, amount, payment_type, note);
				payment.add(model);

				c.moveToNext();

			}
		}
		c.close();
		return payment;
	}

	/**
	 * Reads every expense from its own table with no user or party filter, keeping the id, which
	 * the income and payment lists drop.
	 */
	public ArrayList<Expenses> getExpensesList() {
		ArrayList<Expenses> expensesList = new ArrayList<Expenses>();
		String query = "select  id,  bank_name,  account_number,branch_name,  amount, payment_type, note,  user_id,  date from expenses";
		Cursor c = database.rawQuery(query, new String[] {});
		String id, bank_name, account_number, branch_name, amount, payment_type, note, user_id, date;

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				id = c.getString(c.getColumnIndex("id"));
				bank_name = c.getString(c.getColumnIndex("bank_name"));
				account_number = c.getString(c.getColumnIndex("account_number"));
				branch_name = c.getString(c.getColumnIndex("branch_name"));
				amount = c.getString(c.getColumnIndex("amount"));
				payment_type = c.getString(c.getColumnIndex("payment_type"));
				note = c.getString(c.getColumnIndex("note"));
				user_id = c.getString(c.getColumnIndex("user_id"));
				date = c.getString(c.getColumnIndex("date"));
				Expenses expenses = new Expenses(id, bank_name, account_number,
						branch_name, amount, payment_type, note, user_id, date);
				expensesList.add(expenses);
				c.moveToNext();

			}
		}
		c.close();
		return expensesList;
	}

	public ArrayList<Transection> getTransactionList() {
		ArrayList<Transection> transactionList = new ArrayList<Transection>();
		// Gives one entry per distinct name, code and mobile among parties that have at least one
		// transaction; account_id and party_id come from one transaction row of each group.
		// Example: three transactions of one party give one entry, and two party rows with equal
		// name, code and mobile also merge.
		String query = "select account_id,party_id,name,address,mobile,email,code from ac_transactions inner join party on ac_transactions.party_id=party.id group by name,code,mobile";
		Cursor c = database.rawQuery(query, new String[] {});
		String account_id, party_id, name, address, mobile, email, code;

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				account_id = c.getString(c.getColumnIndex("account_id"));
				party_id = c.getString(c.getColumnIndex("party_id"));
				name = c.getString(c.getColumnIndex("name"));
				address = c.getString(c.getColumnIndex("address"));
				mobile = c.getString(c.getColumnIndex("mobile"));
				email = c.getString(c.getColumnIndex("email"));
				code = c.getString(c.getColumnIndex("code"));
				// This is the seven-argument Transection constructor, which carries party details
				// rather than amounts.
				Transection transaction = new Transection(account_id, party_id,
						name, address, mobile, email, code);
				transactionList.add(transaction);
				c.moveToNext();

			}
		}
		c.close();
		return transactionList;
	}

	public ArrayList<Transection> getSinglePartyTransaction(String partyId) {
		ArrayList<Transection> transactionList = new ArrayList<Transection>();
		// Joins each transaction of one party to its bank account; transactions whose account_id
		// matches no bank_ac id are dropped by the inner join. ac_transactions.date is aliased
		// because bank_ac has its own date column.
		String query = "select  bank_name,ac_number,branch_name,t_type,p_type,amount,note,ac_transactions.date as date from ac_transactions inner join bank_ac on ac_transactions.account_id=bank_ac.id  where party_id=?";
		Cursor c = database.rawQuery(query, new String[] { partyId });
		String bank_name, ac_number, branch_name, t_type, p_type, amount, note, date;

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				bank_name = c.getString(c.getColumnIndex("bank_name"));
				ac_number = c.getString(c.getColumnIndex("ac_number"));
				branch_name = c.getString(c.getColumnIndex("branch_name"));
				t_type = c.getString(c.getColumnIndex("t_type"));
				p_type = c.getString(c.getColumnIndex("p_type"));
				amount = c.getString(c.getColumnIndex("amount"));
				note = c.getString(c.getColumnIndex("note"));
				date = c.getString(c.getColumnIndex("date"));
				// The eight-argument Transection constructor, filled with account and amount
				// fields in select order.
				Transection transaction = new Transection(bank_name, ac_number,
						branch_name, t_type, p_type, amount, note, date);
				transactionList.add(transaction);
				c.moveToNext();

			}
		}
		c.close();
		return transactionList;
	}

	public ArrayList<Transection> getPartyTransaction() {
		ArrayList<Transection> transactionList = new ArrayList<Transection>();
		// Same join and columns as getSinglePartyTransaction without the party filter, so it
		// returns every transaction that has a matching bank account.
		String query = "select  bank_name,ac_number,branch_name,t_type,p_type,amount,note,ac_transactions.date as date from ac_transactions inner join bank_ac on ac_transactions.account_id=bank_ac.id ";
		Cursor c = database.rawQuery(query, new String[] {});
		String bank_name, ac_number, branch_name, t_type, p_type, amount, note, date;

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				bank_name = c.getString(c.getColumnIndex("bank_name"));
				ac_number = c.getString(c.getColumnIndex("ac_number"));
				branch_name = c.getString(c.getColumnIndex("branch_name"));
				t_type = c.getString(c.getColumnIndex("t_type"));
				p_type = c.getString(c.getColumnIndex("p_type"));
				amount = c.getString(c.getColumnIndex("amount"));
				note = c.getString(c.getColumnIndex("note"));
				date = c.getString(c.getColumnIndex("date"));
				Transection transaction = new Transection(bank_name, ac_number,
						branch_name, t_type, p_type, amount, note, date);
				transactionList.add(transaction);
				c.moveToNext();

			}
		}
		c.close();
		return transactionList;
	}

	// transactions of the account with the given account number
	public ArrayList<Transection> getAccountTransaction(String value) {
		ArrayList<Transection> transactionList = new ArrayList<Transection>();
		// ac_number is compared exactly, so every bank_ac row with that number contributes its
		// transactions; two accounts sharing a number are listed together.
		String query = "select  bank_name,ac_number,branch_name,t_type,p_type,amount,note,ac_transactions.date as date from ac_transactions inner join bank_ac on ac_transactions.account_id=bank_ac.id where ac_number=? ";
		// String.valueOf passes a String through unchanged, except that null becomes the text
		// "null", which then matches only an ac_number stored as that text.
		Cursor c = database.rawQuery(query,
				new String[] { String.valueOf(value) });
		String bank_name, ac_number, branch_name, t_type, p_type, amount, note, date;

		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				bank_name = c.getString(c.getColumnIndex("bank_name"));
				ac_number = c.getString(c.getColumnIndex("ac_number"));
				branch_name = c.getString(c.getColumnIndex("branch_name"));
				t_type = c.getString(c.getColumnIndex("t_type"));
				p_type = c.getString(c.getColumnIndex("p_type"));
				amount = c.getString(c.getColumnIndex("amount"));
				note = c.getString(c.getColumnIndex("note"));
				date = c.getString(c.getColumnIndex("date"));
				Transection transaction = new Transection(bank_name, ac_number,
						branch_name, t_type, p_type, amount, note, date);
				transactionList.add(transaction);
				c.moveToNext();

			}
		}
		// Closed before returning, as in every other reader here.
		c.close();
		return transactionList;
	}

}
