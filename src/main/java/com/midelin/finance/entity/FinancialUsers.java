/*
 * Holds one user record as a mutable bean: every field is private and reached through a matching
 * getter and setter that assign or return it directly. There are no checks, conversions or
 * defaults beyond Java's own: int fields start at 0, and the String and AdminUser fields start at
 * null. Registration time, last login time and last login IP are plain Strings, so their format is
 * whatever the caller stores.
 */
package com.midelin.finance.entity;

public class FinancialUsers {
	private	int	FinancialId;
	private	String	FinancialPhone;
	private	String	FinancialEmail;
	private	String	FinancialHeadImg;
	private	String	RecommendNum;
	private	String	RegisterTime;
	private	int	RegisterPlatform;
	/**
	 * Kept as an int rather than a boolean, so which values count as authenticated is up to
	 * callers. A fresh instance reads 0.
	 */
	private	int	IsAuthentication;
	private	String	LastLoginTime;
	private	String	LastLoginIp;
	private	int	LastLoginPlatform;
	/**
	 * The setter stores the given String unchanged, and getPayPassWord returns it exactly as
	 * stored; nothing in this class transforms or masks it.
	 */
	private	String	PayPassWord;
	private	int	GwId;
	/**
	 * Nothing ties this reference to GwId or any other field. Each setter changes only its own
	 * field, so callers must keep related values consistent themselves.
	 */
	private	AdminUser	FU_AdminUser;
	public int getFinancialId() {
		return FinancialId;
	}
	public void setFinancialId(int financialId) {
		FinancialId = financialId;
	}
	public String getFinancialPhone() {
		return FinancialPhone;
	}
	public void setFinancialPhone(String financialPhone) {
		FinancialPhone = financialPhone;
	}
	public String getFinancialEmail() {
		return FinancialEmail;
	}
	public void setFinancialEmail(String financialEmail) {
		FinancialEmail = financialEmail;
	}
	public String getFinancialHeadImg() {
		return FinancialHeadImg;
	}
	public void setFinancialHeadImg(String financialHeadImg) {
		FinancialHeadImg = financialHeadImg;
	}
	public String getRecommendNum() {
		return RecommendNum;
	}
	public void setRecommendNum(String recommendNum) {
		RecommendNum = recommendNum;
	}
	public String getRegisterTime() {
		return RegisterTime;
	}
	public void setRegisterTime(String registerTime) {
		RegisterTime = registerTime;
	}
	public int getRegisterPlatform() {
		return RegisterPlatform;
	}
	public void setRegisterPlatform(int registerPlatform) {
		RegisterPlatform = registerPlatform;
	}
	public int getIsAuthentication() {
		return IsAuthentication;
	}
	public void setIsAuthentication(int isAuthentication) {
		IsAuthentication = isAuthentication;
	}
	public String getLastLoginTime() {
		return LastLoginTime;
	}
	public void setLastLoginTime(String lastLoginTime) {
		LastLoginTime = lastLoginTime;
	}
	public String getLastLoginIp() {
		return LastLoginIp;
	}
	public void setLastLoginIp(String lastLoginIp) {
		LastLoginIp = lastLoginIp;
	}
	public int getLastLoginPlatform() {
		return LastLoginPlatform;
	}
	public void setLastLoginPlatform(int lastLoginPlatform) {
		LastLoginPlatform = lastLoginPlatform;
	}
	public String getPayPassWord() {
		return PayPassWord;
	}
	public void setPayPassWord(String payPassWord) {
		PayPassWord = payPassWord;
	}
	public int getGwId() {
		return GwId;
	}
	public void setGwId(int gwId) {
		GwId = gwId;
	}
	public AdminUser getFU_AdminUser() {
		return FU_AdminUser;
	}
	public void setFU_AdminUser(AdminUser fU_AdminUser) {
		FU_AdminUser = fU_AdminUser;
	}
	
}
