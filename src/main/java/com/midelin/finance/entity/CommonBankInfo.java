/*
 * Bean pairing a bank id with a bank name; BankToFinancial nests one of these beside a card
 * number.
 */
package com.midelin.finance.entity;

public class CommonBankInfo {
	private String BankId;
	private String BankName;
	public String getBankId() {
		return BankId;
	}
	public void setBankId(String bankId) {
		BankId = bankId;
	}
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
}
