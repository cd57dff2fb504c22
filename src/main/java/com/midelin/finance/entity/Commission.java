/*
 * Bean for one commission entry: the Goods it relates to, an amount held as a double and a date
 * kept as an unparsed string. Setters store their values unchanged.
 */
package com.midelin.finance.entity;

public class Commission {
	private Goods Commission_Goods;
	private double Commission_Moneys;
	private String Commission_Date;
	public Goods getCommission_Goods() {
		return Commission_Goods;
	}
	public void setCommission_Goods(Goods commission_Goods) {
		Commission_Goods = commission_Goods;
	}
	public double getCommission_Moneys() {
		return Commission_Moneys;
	}
	public void setCommission_Moneys(double commission_Moneys) {
		Commission_Moneys = commission_Moneys;
	}
	public String getCommission_Date() {
		return Commission_Date;
	}
	public void setCommission_Date(String commission_Date) {
		Commission_Date = commission_Date;
	}
}
