/*
 * Same shape as MyMap, but keyed by a String and holding BuyRecord objects; the stored list is the
 * caller's own list, shared both ways.
 */
package com.midelin.finance.entity;

import java.util.ArrayList;

//办卡管理 需要分类 map
public class MyMap1 {
	private String Key;
	private ArrayList<BuyRecord> Value;
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public ArrayList<BuyRecord> getValue() {
		return Value;
	}
	public void setValue(ArrayList<BuyRecord> value) {
		Value = value;
	}
	
	
}
