package com.midelin.finance.entity;

public class TokeInfo {
	private int AddressId;//编号
	private String TakeName;
	private String TakePhone;
	private String TakeAddress;
	private int FinancialId;//用户编号
	/**
	 * Any other value, including the default 0, means not default; this class does not stop
	 * several addresses of one user being marked 2.
	 */
	private int IsDefault;//2是默认地址
	public int getAddressId() {
		return AddressId;
	}
	public void setAddressId(int addressId) {
		AddressId = addressId;
	}
	public String getTakeName() {
		return TakeName;
	}
	public void setTakeName(String takeName) {
		TakeName = takeName;
	}
	public String getTakePhone() {
		return TakePhone;
	}
	public void setTakePhone(String takePhone) {
		TakePhone = takePhone;
	}
	public String getTakeAddress() {
		return TakeAddress;
	}
	public void setTakeAddress(String takeAddress) {
		TakeAddress = takeAddress;
	}
	public int getFinancialId() {
		return FinancialId;
	}
	public void setFinancialId(int financialId) {
		FinancialId = financialId;
	}
	public int getIsDefault() {
		return IsDefault;
	}
	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}
	
}
