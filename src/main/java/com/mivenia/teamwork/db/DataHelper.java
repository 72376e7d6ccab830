/*
 * Creates the SQLite file and its tables the first time it is opened; SQLiteOpenHelper calls
 * onCreate only when no database exists yet, and the DataAdapter methods work on these tables.
 */
package com.mivenia.teamwork.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite store behind DataAdapter: the six tables with the columns that it writes and reads.
 * id is the row key; every other column is text, so values such as "00123" keep their form.
 */
public class DataHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "teamwork.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases instead of
	 * onCreate, so table changes for installed copies belong there.
	 */
	private static final int DATABASE_VERSION = 1;

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// party stores contact data together with password and account_status; name, mobile and
		// code are the fields searchParty matches.
		db.execSQL("create table party (id INTEGER PRIMARY KEY, name TEXT, address TEXT, mobile TEXT, email TEXT, code TEXT, date TEXT, user_id TEXT, nid TEXT, passport TEXT, password TEXT, account_status TEXT)");
		// Rows may repeat an ac_number; getBank returns every such row, while getBankList keeps
		// one per number.
		db.execSQL("create table bank_ac (id INTEGER PRIMARY KEY, bank_name TEXT, ac_name TEXT, ac_number TEXT, branch_name TEXT, current_balance TEXT, user_id TEXT, date TEXT)");
		db.execSQL("create table income (id INTEGER PRIMARY KEY, bank_name TEXT, account_number TEXT, branch_name TEXT, party_id TEXT, amount TEXT, note TEXT, user_id TEXT, date TEXT, transaction_code TEXT)");
		db.execSQL("create table expenses (id INTEGER PRIMARY KEY, bank_name TEXT, account_number TEXT, branch_name TEXT, amount TEXT, payment_type TEXT, note TEXT, user_id TEXT, date TEXT, transaction_code TEXT)");
		db.execSQL("create table payment (id INTEGER PRIMARY KEY, bank_name TEXT, account_number TEXT, branch_name TEXT, party_id TEXT, amount TEXT, payment_type TEXT, note TEXT, user_id TEXT, date TEXT, transaction_code TEXT)");
		// ac_transactions refers to a bank row by account_id and to a party by party_id, both
		// text, and shares transaction_code with payment, which the match lists compare.
		db.execSQL("create table ac_transactions (id INTEGER PRIMARY KEY, account_id TEXT, t_type TEXT, amount TEXT, note TEXT, party_id TEXT, p_type TEXT, date TEXT, user_id TEXT, transaction_code TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
