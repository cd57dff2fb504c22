/*
 * Pairs one Goods with a list of GoodsSpecs. The getter returns the stored ArrayList itself, so
 * changes made through it reach this object.
 */
package com.midelin.finance.entity;

import java.util.ArrayList;

public class HomeRecommend {
	private Goods Key;
	private ArrayList<GoodsSpecs> Value;
	public Goods getKey() {
		return Key;
	}
	public void setKey(Goods key) {
		Key = key;
	}
	public ArrayList<GoodsSpecs> getValue() {
		return Value;
	}
	public void setValue(ArrayList<GoodsSpecs> value) {
		Value = value;
	}
}
