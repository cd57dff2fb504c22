/*
 * Records one net-worth entry for a product: its own id, a date, and unit, grand-total and
 * rise-or-fall values, all Strings, plus both the product id and a Goods reference. Unlike most of
 * its neighbours it does not implement Serializable, and its accessors assign and return fields
 * without checks.
 */
package com.midelin.finance.entity;

public class GoodsNetWorth {
	private	int	NetWorth_Id;
	private	String	NetWorth_CSIIndex;
	/**
	 * Stored as a String, so comparing or sorting entries by date works only lexically unless
	 * callers parse it.
	 */
	private	String	NetWorth_Date;
	private	String	NetWorth_Unit;
	private	String	NetWorth_GrandTotal;
	private	String	NetWorth_RiseOrFallWidth;
	/**
	 * This id and NetWorth_Goods are independent. Setting the Goods object does not copy its
	 * Goods_ID here, and setting the id does not load a Goods.
	 */
	private	int	NetWorth_Goods_Id;
	private Goods NetWorth_Goods;
	public int getNetWorth_Id() {
		return NetWorth_Id;
	}
	public void setNetWorth_Id(int netWorth_Id) {
		NetWorth_Id = netWorth_Id;
	}
	public String getNetWorth_CSIIndex() {
		return NetWorth_CSIIndex;
	}
	public void setNetWorth_CSIIndex(String netWorth_CSIIndex) {
		NetWorth_CSIIndex = netWorth_CSIIndex;
	}
	public String getNetWorth_Date() {
		return NetWorth_Date;
	}
	public void setNetWorth_Date(String netWorth_Date) {
		NetWorth_Date = netWorth_Date;
	}
	public String getNetWorth_Unit() {
		return NetWorth_Unit;
	}
	public void setNetWorth_Unit(String netWorth_Unit) {
		NetWorth_Unit = netWorth_Unit;
	}
	public String getNetWorth_GrandTotal() {
		return NetWorth_GrandTotal;
	}
	public void setNetWorth_GrandTotal(String netWorth_GrandTotal) {
		NetWorth_GrandTotal = netWorth_GrandTotal;
	}
	public String getNetWorth_RiseOrFallWidth() {
		return NetWorth_RiseOrFallWidth;
	}
	public void setNetWorth_RiseOrFallWidth(String netWorth_RiseOrFallWidth) {
		NetWorth_RiseOrFallWidth = netWorth_RiseOrFallWidth;
	}
	public int getNetWorth_Goods_Id() {
		return NetWorth_Goods_Id;
	}
	public void setNetWorth_Goods_Id(int netWorth_Goods_Id) {
		NetWorth_Goods_Id = netWorth_Goods_Id;
	}
	public Goods getNetWorth_Goods() {
		return NetWorth_Goods;
	}
	public void setNetWorth_Goods(Goods netWorth_Goods) {
		NetWorth_Goods = netWorth_Goods;
	}
	
}
