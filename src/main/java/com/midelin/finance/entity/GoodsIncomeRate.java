/*
 * Holds one serializable income-rate row for a product, linked only by Income_Goods_Id. Fields are
 * assigned and returned directly, with no checks.
 */
package com.midelin.finance.entity;

import java.io.Serializable;

public class GoodsIncomeRate implements Serializable {
	private static final long serialVersionUID = 1L;
	private int IncomeId;
	private	int	Income_Goods_Id;
	/**
	 * The buy amount and rate are Strings and need parsing before any arithmetic. The two
	 * brokerage values and the divided rate are floats, which carry float rounding; for example,
	 * 0.1f is stored as about 0.100000001.
	 */
	private String Income_BuyAmount;
	private	String	Income_Rate;
	/**
	 * Floats default to 0.0f, so a row whose values were never set cannot be told apart from one
	 * set to a real zero.
	 */
	private float	Income_FrontBrokerage;
	private float	Income_RearBrokerage;
	private float	Income_DividedRate;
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
	public float getIncome_FrontBrokerage() {
		return Income_FrontBrokerage;
	}
	public void setIncome_FrontBrokerage(float income_FrontBrokerage) {
		Income_FrontBrokerage = income_FrontBrokerage;
	}
	public float getIncome_RearBrokerage() {
		return Income_RearBrokerage;
	}
	public void setIncome_RearBrokerage(float income_RearBrokerage) {
		Income_RearBrokerage = income_RearBrokerage;
	}
	public float getIncome_DividedRate() {
		return Income_DividedRate;
	}
	public void setIncome_DividedRate(float income_DividedRate) {
		Income_DividedRate = income_DividedRate;
	}
	
}
