/*
 * Serializable bean for one purchase record holding a buyer name, an amount as a double and a time
 * as a string, so it can be passed through Java serialization.
 */
package com.midelin.finance.entity;

import java.io.Serializable;

public class BuyRecord implements Serializable {
	private String BuyOfUserName;
	private double BuyOfMoney;
	private String BuyOfTime;
	public String getBuyOfUserName() {
		return BuyOfUserName;
	}
	public void setBuyOfUserName(String buyOfUserName) {
		BuyOfUserName = buyOfUserName;
	}
	public double getBuyOfMoney() {
		return BuyOfMoney;
	}
	public void setBuyOfMoney(double buyOfMoney) {
		BuyOfMoney = buyOfMoney;
	}
	public String getBuyOfTime() {
		return BuyOfTime;
	}
	public void setBuyOfTime(String buyOfTime) {
		BuyOfTime = buyOfTime;
	}
}
