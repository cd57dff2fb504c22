/*
 * Bean for one bank card record: an integer BFID, TakeName, a bank id, a card number and an
 * integer IsDefault. It implements Serializable, so instances can travel through Java
 * serialization such as Intent extras or Bundles.
 */
package com.midelin.finance.entity;

import java.io.Serializable;

public class BankInfo implements Serializable {
	private int BFID;
	private String TakeName;
	private String BankId;
	private String BankCardNo;
	private int IsDefault;
	public int getBFID() {
		return BFID;
	}
	public void setBFID(int bFID) {
		BFID = bFID;
	}
	public String getTakeName() {
		return TakeName;
	}
	public void setTakeName(String takeName) {
		TakeName = takeName;
	}
	public String getBankId() {
		return BankId;
	}
	public void setBankId(String bankId) {
		BankId = bankId;
	}
	public String getBankCardNo() {
		return BankCardNo;
	}
	public void setBankCardNo(String bankCardNo) {
		BankCardNo = bankCardNo;
	}
	public int getIsDefault() {
		return IsDefault;
	}
	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}
}
