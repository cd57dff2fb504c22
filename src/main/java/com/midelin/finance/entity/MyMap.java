/*
 * Groups a list of Arrangement objects under one int key; the setter stores the caller's list and
 * the getter hands back that same list.
 */
package com.midelin.finance.entity;

import java.util.ArrayList;

//购货管理 需要分类 map
public class MyMap {
	private int Key;
	private ArrayList<Arrangement> Value;
	public int getKey() {
		return Key;
	}
	public void setKey(int key) {
		Key = key;
	}
	public ArrayList<Arrangement> getValue() {
		return Value;
	}
	public void setValue(ArrayList<Arrangement> value) {
		Value = value;
	}
	
	
	
}
