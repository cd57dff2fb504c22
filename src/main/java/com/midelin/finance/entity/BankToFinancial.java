/*
 * Bean pairing a CommonBankInfo, which carries a bank id and name, with a card number string.
 */
package com.midelin.finance.entity;

public class BankToFinancial {
	private CommonBankInfo Bank;
	private String BankCardNo;
	public CommonBankInfo getBank() {
		return Bank;
	}
	public void setBank(CommonBankInfo bank) {
		Bank = bank;
	}
	public String getBankCardNo() {
		return BankCardNo;
	}
	public void setBankCardNo(String bankCardNo) {
		BankCardNo = bankCardNo;
	}
}
