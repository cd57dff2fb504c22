/*
 * Holds per-product counters in a serializable bean. Each counter is an int with a plain getter
 * and setter, starting at 0, and nothing here increments them, so callers read a value, add to it
 * and write it back.
 */
package com.midelin.finance.entity;

import java.io.Serializable;

public class GoodsData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Links the counters to a product by id only. The int counters wrap to negative past
	 * 2,147,483,647 if callers keep adding without checks.
	 */
	private int Goods_Id;
	private int EmailTimes;
	private	int	YuyueTimes;
	private	int	DownTimes;
	private	int	BrowseTimes;
	private	int	CollectTimes;
	public int getGoods_Id() {
		return Goods_Id;
	}
	public void setGoods_Id(int goods_Id) {
		Goods_Id = goods_Id;
	}
	public int getEmailTimes() {
		return EmailTimes;
	}
	public void setEmailTimes(int emailTimes) {
		EmailTimes = emailTimes;
	}
	public int getYuyueTimes() {
		return YuyueTimes;
	}
	public void setYuyueTimes(int yuyueTimes) {
		YuyueTimes = yuyueTimes;
	}
	public int getDownTimes() {
		return DownTimes;
	}
	public void setDownTimes(int downTimes) {
		DownTimes = downTimes;
	}
	public int getBrowseTimes() {
		return BrowseTimes;
	}
	public void setBrowseTimes(int browseTimes) {
		BrowseTimes = browseTimes;
	}
	public int getCollectTimes() {
		return CollectTimes;
	}
	public void setCollectTimes(int collectTimes) {
		CollectTimes = collectTimes;
	}
	
}
