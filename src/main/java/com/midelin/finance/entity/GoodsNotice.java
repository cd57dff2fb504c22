/*
 * Holds one serializable notice attached to a product. Ids for the notice, product, modifier and
 * publisher sit beside String fields for the product, modifier and publisher, plus a caption,
 * content, and creation and update dates. Accessors are plain assignments, listed in a different
 * order from the fields, and a static getter exposes the serialVersionUID.
 */
package com.midelin.finance.entity;

import java.io.Serializable;

public class GoodsNotice implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Notice_ID;
	/**
	 * Each id has a String counterpart: Notice_GoodsID with Notice_Goods, Notice_modifyID with
	 * Notice_modify, and Notice_publisherID with Notice_publisher. Each setter changes only one
	 * side of a pair, so callers must set both to keep them matching.
	 */
	private int Notice_GoodsID;
	private String Notice_Goods;
	/**
	 * The creation and update dates are Strings. Nothing here fills them in or checks that the
	 * update date comes after the creation date.
	 */
	private String Notice_CreatDate;
	private String Notice_Caption;
	private String Notice_Content;
	private String Notice_modify;
	private int Notice_modifyID;
	private String Notice_UpdateDate;
	private int Notice_publisherID;
	private String Notice_publisher;
	public String getNotice_Caption() {
		return Notice_Caption;
	}
	public void setNotice_Caption(String notice_Caption) {
		Notice_Caption = notice_Caption;
	}
	public String getNotice_Content() {
		return Notice_Content;
	}
	public void setNotice_Content(String notice_Content) {
		Notice_Content = notice_Content;
	}
	public String getNotice_CreatDate() {
		return Notice_CreatDate;
	}
	public void setNotice_CreatDate(String notice_CreatDate) {
		Notice_CreatDate = notice_CreatDate;
	}
	public String getNotice_Goods() {
		return Notice_Goods;
	}
	public void setNotice_Goods(String notice_Goods) {
		Notice_Goods = notice_Goods;
	}
	public int getNotice_GoodsID() {
		return Notice_GoodsID;
	}
	public void setNotice_GoodsID(int notice_GoodsID) {
		Notice_GoodsID = notice_GoodsID;
	}
	public int getNotice_ID() {
		return Notice_ID;
	}
	public void setNotice_ID(int notice_ID) {
		Notice_ID = notice_ID;
	}
	public String getNotice_UpdateDate() {
		return Notice_UpdateDate;
	}
	public void setNotice_UpdateDate(String notice_UpdateDate) {
		Notice_UpdateDate = notice_UpdateDate;
	}
	public String getNotice_modify() {
		return Notice_modify;
	}
	public void setNotice_modify(String notice_modify) {
		Notice_modify = notice_modify;
	}
	public int getNotice_modifyID() {
		return Notice_modifyID;
	}
	public void setNotice_modifyID(int notice_modifyID) {
		Notice_modifyID = notice_modifyID;
	}
	public String getNotice_publisher() {
		return Notice_publisher;
	}
	public void setNotice_publisher(String notice_publisher) {
		Notice_publisher = notice_publisher;
	}
	public int getNotice_publisherID() {
		return Notice_publisherID;
	}
	public void setNotice_publisherID(int notice_publisherID) {
		Notice_publisherID = notice_publisherID;
	}
	/**
	 * Static, so it can be called without an instance; it always returns the constant 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
