/*
 * Plain bean holding an administrator's real name, phone and email as strings; each setter stores
 * its value unchanged and each getter returns it.
 */
package com.midelin.finance.entity;

public class AdminUser {
	private String TrueName;
	private String UserPhone;
	private String UserEmail;
	public String getTrueName() {
		return TrueName;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public String getUserPhone() {
		return UserPhone;
	}
	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}
	public String getUserEmail() {
		return UserEmail;
	}
	public void setUserEmail(String userEmail) {
		UserEmail = userEmail;
	}
}
