/*
 * Records one withdrawal request: the user's id and phone, the amount, the apply time as text, a
 * numeric status with its description, the id of the bank card used, an order number, and the full
 * FinancialUsers and BankToFinancial objects. The objects and the ids are set on their own, so
 * nothing ties FinancialId to WR_FinancialUsers or BankToUserId to WR_BankToFinancial. Accessors
 * do no checks.
 */
package com.midelin.finance.entity;

public class WithdrawalsRecord {
	private int WithdrawalsId;//编号
	private int FinancialId;//用户编号
	private double WithdrawalsMoney;//提现金额
	private String ApplyTime;//申请时间
	/**
	 * No status codes are defined in this class; 0 is the int default before any set.
	 */
	private int Status;//状态
	private String StatusDescription;//状态描述
	private String WR_FinancialPhone;//用户电话
	private FinancialUsers WR_FinancialUsers;
	private int BankToUserId;//银行卡编号
	public BankToFinancial getWR_BankToFinancial() {
		return WR_BankToFinancial;
	}
	public void setWR_BankToFinancial(BankToFinancial wR_BankToFinancial) {
		WR_BankToFinancial = wR_BankToFinancial;
	}
	public String getWR_OrderNo() {
		return WR_OrderNo;
	}
	public void setWR_OrderNo(String wR_OrderNo) {
		WR_OrderNo = wR_OrderNo;
	}
	private BankToFinancial WR_BankToFinancial;//银行卡信息
	/**
	 * Order number text; null until set and not derived from WithdrawalsId.
	 */
	private String WR_OrderNo;
	
	public int getWithdrawalsId() {
		return WithdrawalsId;
	}
	public void setWithdrawalsId(int withdrawalsId) {
		WithdrawalsId = withdrawalsId;
	}
	public int getFinancialId() {
		return FinancialId;
	}
	public void setFinancialId(int financialId) {
		FinancialId = financialId;
	}
	public double getWithdrawalsMoney() {
		return WithdrawalsMoney;
	}
	public void setWithdrawalsMoney(double withdrawalsMoney) {
		WithdrawalsMoney = withdrawalsMoney;
	}
	public String getApplyTime() {
		return ApplyTime;
	}
	public void setApplyTime(String applyTime) {
		ApplyTime = applyTime;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getStatusDescription() {
		return StatusDescription;
	}
	public void setStatusDescription(String statusDescription) {
		StatusDescription = statusDescription;
	}
	public String getWR_FinancialPhone() {
		return WR_FinancialPhone;
	}
	public void setWR_FinancialPhone(String wR_FinancialPhone) {
		WR_FinancialPhone = wR_FinancialPhone;
	}
	public FinancialUsers getWR_FinancialUsers() {
		return WR_FinancialUsers;
	}
	public void setWR_FinancialUsers(FinancialUsers wR_FinancialUsers) {
		WR_FinancialUsers = wR_FinancialUsers;
	}
	public int getBankToUserId() {
		return BankToUserId;
	}
	public void setBankToUserId(int bankToUserId) {
		BankToUserId = bankToUserId;
	}
}
