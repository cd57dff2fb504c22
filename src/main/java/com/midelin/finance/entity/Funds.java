/*
 * Groups a FinancialMoney value with a list of WithdrawalsRecord entries and a list of Commission
 * entries, all null until set. Setters store the given references and getters return the same
 * ArrayList instances, so edits to a returned list change this object.
 */
package com.midelin.finance.entity;

import java.util.ArrayList;

public class Funds {
	private FinancialMoney funds;
	private ArrayList<WithdrawalsRecord> withdraws;
	private ArrayList<Commission> commissions;
	public FinancialMoney getFunds() {
		return funds;
	}
	public void setFunds(FinancialMoney funds) {
		this.funds = funds;
	}
	public ArrayList<WithdrawalsRecord> getWithdraws() {
		return withdraws;
	}
	public void setWithdraws(ArrayList<WithdrawalsRecord> withdraws) {
		this.withdraws = withdraws;
	}
	public ArrayList<Commission> getCommissions() {
		return commissions;
	}
	public void setCommissions(ArrayList<Commission> commissions) {
		this.commissions = commissions;
	}

}
