/*
 * Pairs a token string with the FinancialUsers it goes with; both stay null until set.
 */
package com.midelin.finance.entity;

public class LoginInfo {
	private String token;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public FinancialUsers getUser() {
		return user;
	}
	public void setUser(FinancialUsers user) {
		this.user = user;
	}
	private FinancialUsers user;

}
