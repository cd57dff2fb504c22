/*
 * Bean tying a Goods product to an arranged amount, a time and a phone number. The amount is a
 * double and the time stays an unparsed string, so any formatting or date arithmetic is left to
 * callers.
 */
package com.midelin.finance.entity;

public class Arrangement {
	private Goods Product;
	private double ArrangementMoney;
	private String ArrangementTime;
	private String ArrangementPhone;
	public Goods getProduct() {
		return Product;
	}
	public void setProduct(Goods product) {
		Product = product;
	}
	public double getArrangementMoney() {
		return ArrangementMoney;
	}
	public void setArrangementMoney(double arrangementMoney) {
		ArrangementMoney = arrangementMoney;
	}
	public String getArrangementTime() {
		return ArrangementTime;
	}
	public void setArrangementTime(String arrangementTime) {
		ArrangementTime = arrangementTime;
	}
	public String getArrangementPhone() {
		return ArrangementPhone;
	}
	public void setArrangementPhone(String arrangementPhone) {
		ArrangementPhone = arrangementPhone;
	}
}
