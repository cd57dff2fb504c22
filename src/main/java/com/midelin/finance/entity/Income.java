/*
 * Holds one reward record: an id, the id and name of the goods it belongs to, a buy amount and
 * daily rate kept as text, and a split rate and the bonuses for the payment day and for each later
 * day kept as doubles. Each getter and setter reads or writes one field with no checks.
 */
package com.midelin.finance.entity;

//奖励
public class Income {
	private int IncomeId;//编号
	private int Income_Goods_Id;//商品编号
	/**
	 * Kept as text, so any arithmetic with the double fields needs a parse first; it is null until
	 * set.
	 */
	private String Income_BuyAmount;//购买金额
	/**
	 * Also text, unlike the double split rate below, and nothing here checks that it parses as a
	 * number.
	 */
	private String Income_Rate;//日率
	private double Income_DividedRate;//分成率
	private double Income_FrontBrokerage;//付款当日红利
	public String getIncome_Goods() {
		return Income_Goods;
	}

	public void setIncome_Goods(String income_Goods) {
		Income_Goods = income_Goods;
	}

	private String Income_Goods;//产品名称
	public double getIncome_RearBrokerage() {
		return Income_RearBrokerage;
	}

	public void setIncome_RearBrokerage(double income_RearBrokerage) {
		Income_RearBrokerage = income_RearBrokerage;
	}

	private double Income_RearBrokerage;//付款日后每日红利
	
	public int getIncomeId() {
		return IncomeId;
	}
	public void setIncomeId(int incomeId) {
		IncomeId = incomeId;
	}
	public int getIncome_Goods_Id() {
		return Income_Goods_Id;
	}
	public void setIncome_Goods_Id(int income_Goods_Id) {
		Income_Goods_Id = income_Goods_Id;
	}
	public String getIncome_BuyAmount() {
		return Income_BuyAmount;
	}
	public void setIncome_BuyAmount(String income_BuyAmount) {
		Income_BuyAmount = income_BuyAmount;
	}
	public String getIncome_Rate() {
		return Income_Rate;
	}
	public void setIncome_Rate(String income_Rate) {
		Income_Rate = income_Rate;
	}
	public double getIncome_DividedRate() {
		return Income_DividedRate;
	}
	public void setIncome_DividedRate(double income_DividedRate) {
		Income_DividedRate = income_DividedRate;
	}
	public double getIncome_FrontBrokerage() {
		return Income_FrontBrokerage;
	}
	public void setIncome_FrontBrokerage(double income_FrontBrokerage) {
		Income_FrontBrokerage = income_FrontBrokerage;
	}
	
}
