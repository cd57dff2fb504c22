/*
 * Holds one serializable category record with plain getters and setters and no validation. int
 * fields default to 0 and Strings to null, and the add time is a String kept in whatever format
 * the caller supplies.
 */
package com.midelin.finance.entity;

import java.io.Serializable;

public class GoodsCategory implements Serializable {
	/**
	 * Fixed at 1L so serialized categories stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private int Category_Id;
	private	String	Category_No;
	private	String	Category_Name;
	private	int	Category_AddId;
	private	String	Category_AddTime;
	private	String	Attribute_Type;
	/**
	 * An int carried for callers that order categories. This class does not implement Comparable,
	 * so nothing here sorts by it.
	 */
	private int Category_Sort;
	private String Category_Url;
	public int getCategory_Id() {
		return Category_Id;
	}
	public void setCategory_Id(int category_Id) {
		Category_Id = category_Id;
	}
	public String getCategory_No() {
		return Category_No;
	}
	public void setCategory_No(String category_No) {
		Category_No = category_No;
	}
	public String getCategory_Name() {
		return Category_Name;
	}
	public void setCategory_Name(String category_Name) {
		Category_Name = category_Name;
	}
	public int getCategory_AddId() {
		return Category_AddId;
	}
	public void setCategory_AddId(int category_AddId) {
		Category_AddId = category_AddId;
	}
	public String getCategory_AddTime() {
		return Category_AddTime;
	}
	public void setCategory_AddTime(String category_AddTime) {
		Category_AddTime = category_AddTime;
	}
	public String getAttribute_Type() {
		return Attribute_Type;
	}
	public void setAttribute_Type(String attribute_Type) {
		Attribute_Type = attribute_Type;
	}
	public int getCategory_Sort() {
		return Category_Sort;
	}
	public void setCategory_Sort(int category_Sort) {
		Category_Sort = category_Sort;
	}
	public String getCategory_Url() {
		return Category_Url;
	}
	public void setCategory_Url(String category_Url) {
		Category_Url = category_Url;
	}
	
}
