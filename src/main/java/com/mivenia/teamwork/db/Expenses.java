/*
 * Holds one expenses row for display. Unlike Income and Payment, it names no party, and the id and
 * user_id arguments are not kept.
 */
package com.mivenia.teamwork.db;

/**
 * An expenses row.
 */
public class Expenses {
	/**
	 * amount and date stay as the stored text; nothing here parses or checks them.
	 */
	private String bank_name, account_number, branch_name, amount,
			payment_type, note, date;

	public Expenses(String id, String bank_name, String account_number,
			String branch_name, String amount, String payment_type,
			String note, String user_id, String date) {
		this.bank_name = bank_name;
		this.account_number = account_number;
		this.branch_name = branch_name;
		this.amount = amount;
		this.payment_type = payment_type;
		this.note = note;
		this.date = date;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getAccount_number() {
		return account_number;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public String getAmount() {
		return amount;
	}

	public String getPayment_type() {
		return payment_type;
	}

	public String getNote() {
		return note;
	}

	public String getDate() {
		return date;
	}
}
