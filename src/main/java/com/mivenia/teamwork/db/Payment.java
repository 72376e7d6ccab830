/*
 * Carries one payment with its party's name, address and mobile as strings, without any ids. The
 * same class serves the full, matched and mismatched payment lists.
 */
package com.mivenia.teamwork.db;

/**
 * A payment row joined with its party, as getPaymentList reads it. The seventh argument is the
 * party's mobile.
 */
public class Payment {
	private String date, bank_name, account_number, branch_name, name,
			address, mobile, amount, payment_type, note;

	/**
	 * All ten arguments are strings, with payment_type between amount and note, so a swapped
	 * argument compiles without complaint and only shows as a wrong column on screen.
	 */
	public Payment(String date, String bank_name, String account_number,
			String branch_name, String name, String address, String mobile,
			String amount, String payment_type, String note) {
		this.date = date;
		this.bank_name = bank_name;
		this.account_number = account_number;
		this.branch_name = branch_name;
		this.name = name;
		this.address = address;
		this.mobile = mobile;
		this.amount = amount;
		this.payment_type = payment_type;
		this.note = note;
	}

	public String getDate() {
		return date;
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

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getMobile() {
		return mobile;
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
}
