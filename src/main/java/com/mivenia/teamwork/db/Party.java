package com.mivenia.teamwork.db;

/**
 * A party (client) row. The short form is read by getParty and searchParty, the long form, with
 * the account status, by getPartyList.
 */
public class Party {
	private String id, name, address, mobile, email, code, account_status;

	public Party(String id, String name, String address, String mobile,
			String email, String code, String date, String user_id) {
		this.id = id;
		this.name = name;
		this.address = address;
		this.mobile = mobile;
		this.email = email;
		this.code = code;
	}

	public Party(String id, String name, String address, String mobile,
			String email, String code, String date, String user_id,
			String nid, String passport, String account_status) {
		this(id, name, address, mobile, email, code, date, user_id);
		this.account_status = account_status;
	}

	public String getId() {
		return id;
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

	public String getAccount_status() {
		return account_status;
	}
}
