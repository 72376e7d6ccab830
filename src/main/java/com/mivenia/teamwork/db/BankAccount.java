/*
 * Holds the display fields of one bank_ac row as strings; the user_id and date arguments follow
 * the column order but are not kept.
 */
package com.mivenia.teamwork.db;

/**
 * A bank_ac row.
 */
public class BankAccount {
	/**
	 * All values are text, as DataHelper declares the columns, so the balance has to be parsed
	 * before any arithmetic.
	 */
	private String id, bank_name, ac_name, ac_number, branch_name,
			current_balance;

	public BankAccount(String id, String bank_name, String ac_name,
			String ac_number, String branch_name, String current_balance,
			String user_id, String date) {
		this.id = id;
		this.bank_name = bank_name;
		this.ac_name = ac_name;
		this.ac_number = ac_number;
		this.branch_name = branch_name;
		this.current_balance = current_balance;
	}

	public String getId() {
		return id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getAc_name() {
		return ac_name;
	}

	public String getAc_number() {
		return ac_number;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public String getCurrent_balance() {
		return current_balance;
	}
}
