/*
 * One class carries two shapes of row. Each constructor fills only its own fields, and the getters
 * of the other shape return null. TransactionListActivity reads getParty_id and getName from the
 * seven-argument form.
 */
package com.mivenia.teamwork.db;

/**
 * An ac_transactions row in one of two forms: a party that has transactions (seven arguments,
 * from getTransactionList), or a transaction with its bank account (eight arguments).
 */
public class Transection {
	private String party_id, name, address, mobile, email, code;
	private String bank_name, ac_number, branch_name, t_type, p_type, amount,
			note, date;

	/**
	 * account_id is accepted but not stored.
	 */
	public Transection(String account_id, String party_id, String name,
			String address, String mobile, String email, String code) {
		this.party_id = party_id;
		this.name = name;
		this.address = address;
		this.mobile = mobile;
		this.email = email;
		this.code = code;
	}

	/**
	 * This form keeps no party or id, so a row built this way cannot be traced back to its party.
	 */
	public Transection(String bank_name, String ac_number,
			String branch_name, String t_type, String p_type, String amount,
			String note, String date) {
		this.bank_name = bank_name;
		this.ac_number = ac_number;
		this.branch_name = branch_name;
		this.t_type = t_type;
		this.p_type = p_type;
		this.amount = amount;
		this.note = note;
		this.date = date;
	}

	public String getParty_id() {
		return party_id;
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

	public String getEmail() {
		return email;
	}

	public String getCode() {
		return code;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getAc_number() {
		return ac_number;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public String getT_type() {
		return t_type;
	}

	public String getP_type() {
		return p_type;
	}

	public String getAmount() {
		return amount;
	}

	public String getNote() {
		return note;
	}

	public String getDate() {
		return date;
	}
}
