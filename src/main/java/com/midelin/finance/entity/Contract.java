/*
 * Bean for one contract: its Goods product, an add time string, an integer Status and the express
 * name and number strings. FragmentContract and FragmentContractDone split their lists on whether
 * Status equals 2.
 */
package com.midelin.finance.entity;

public class Contract {
	private Goods Product;
	private String AddTime;
	private int Status;
	private String ExpressName;
	private String ExpressNo;
	public Goods getProduct() {
		return Product;
	}
	public void setProduct(Goods product) {
		Product = product;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getExpressName() {
		return ExpressName;
	}
	public void setExpressName(String expressName) {
		ExpressName = expressName;
	}
	public String getExpressNo() {
		return ExpressNo;
	}
	public void setExpressNo(String expressNo) {
		ExpressNo = expressNo;
	}
}
