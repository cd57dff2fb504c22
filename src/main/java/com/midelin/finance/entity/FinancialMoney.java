/*
 * Serializable bean wrapping a single double, the available money, with a getter and setter.
 */
package com.midelin.finance.entity;

import java.io.Serializable;

public class FinancialMoney implements Serializable {
	private double AvailableMoney;
	public double getAvailableMoney() {
		return AvailableMoney;
	}
	public void setAvailableMoney(double availableMoney) {
		AvailableMoney = availableMoney;
	}
}
