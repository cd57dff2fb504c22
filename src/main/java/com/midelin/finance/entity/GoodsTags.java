/*
 * Holds one serializable tag with an int id, a name and a code, each assigned and returned
 * directly. Goods refers to a tag both through a String id and through a single GoodsTags object.
 */
package com.midelin.finance.entity;

import java.io.Serializable;

public class GoodsTags implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Tags_Id;
	private	String	Tags_Name;
	private	String	Tags_Code;
	public String getTags_Code() {
		return Tags_Code;
	}
	public void setTags_Code(String tags_Code) {
		Tags_Code = tags_Code;
	}
	public int getTags_Id() {
		return Tags_Id;
	}
	public void setTags_Id(int tags_Id) {
		Tags_Id = tags_Id;
	}
	public String getTags_Name() {
		return Tags_Name;
	}
	public void setTags_Name(String tags_Name) {
		Tags_Name = tags_Name;
	}
	
}
