/*
 * Carries one order: the product id and name, the amount, the buyer's real name and ID number,
 * strings for the ID card front and back, bank card, two contract and evidence images, remarks,
 * order and submit times as text, the owning user's id, an attached Goods object and a failure
 * reason. OrderStatus codes 1 to 5 run from waiting to be submitted, through review and tracking,
 * to success or failure; the int default 0 is none of these. Each accessor reads or writes one
 * field without checks or side effects.
 */
package com.midelin.finance.entity;

public class OrderInfo {
	private int OrderId;//编号
    /**
     * ProductId and Product are set separately, so nothing keeps this id equal to the id of the
     * attached Goods.
     */
    private int ProductId;//产品编号
    private double OrderMoney;//金额
    private String TrueName;//真实姓名
    private String OrderTime;//下单时间
    private String IdCard;//身份证
    private String ImgIdCard1;//身份证正面
    private String ImgIdCard2;//身份证反面
    private String ImgBankCard;//银行卡
    private String ImgContract1;//合同1
    private String ImgContract2;//合同2
    private String ImgEvidence;//证明
    private String OrderRemarks;//备注
    private String SubmitTime;//提交审核时间
    private int FinancialId;//用户编号
    private Goods Product;//商品
    /**
     * Set independently of OrderStatus; nothing here clears it when the status moves away from
     * failure.
     */
    private String FailDescription;//失败原因
    private int OrderStatus;//1-待提交 2-待审核 3-跟单中 4-成功 5-失败
    
    
    public String getOrderName() {
		return OrderName;
	}
	public void setOrderName(String orderName) {
		OrderName = orderName;
	}
	/**
	 * A separate copy of the product name; it is not read from Product, so the two can differ.
	 */
	private String OrderName;//产品名称
	public int getOrderId() {
		return OrderId;
	}
	public void setOrderId(int orderId) {
		OrderId = orderId;
	}
	public int getProductId() {
		return ProductId;
	}
	public void setProductId(int productId) {
		ProductId = productId;
	}
	public double getOrderMoney() {
		return OrderMoney;
	}
	public void setOrderMoney(double orderMoney) {
		OrderMoney = orderMoney;
	}
	public String getTrueName() {
		return TrueName;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
	public String getIdCard() {
		return IdCard;
	}
	public void setIdCard(String idCard) {
		IdCard = idCard;
	}
	public String getImgIdCard1() {
		return ImgIdCard1;
	}
	public void setImgIdCard1(String imgIdCard1) {
		ImgIdCard1 = imgIdCard1;
	}
	public String getImgIdCard2() {
		return ImgIdCard2;
	}
	public void setImgIdCard2(String imgIdCard2) {
		ImgIdCard2 = imgIdCard2;
	}
	public String getImgBankCard() {
		return ImgBankCard;
	}
	public void setImgBankCard(String imgBankCard) {
		ImgBankCard = imgBankCard;
	}
	public String getImgContract1() {
		return ImgContract1;
	}
	public void setImgContract1(String imgContract1) {
		ImgContract1 = imgContract1;
	}
	public String getImgContract2() {
		return ImgContract2;
	}
	public void setImgContract2(String imgContract2) {
		ImgContract2 = imgContract2;
	}
	public String getImgEvidence() {
		return ImgEvidence;
	}
	public void setImgEvidence(String imgEvidence) {
		ImgEvidence = imgEvidence;
	}
	public String getOrderRemarks() {
		return OrderRemarks;
	}
	public void setOrderRemarks(String orderRemarks) {
		OrderRemarks = orderRemarks;
	}
	public String getSubmitTime() {
		return SubmitTime;
	}
	public void setSubmitTime(String submitTime) {
		SubmitTime = submitTime;
	}
	public int getFinancialId() {
		return FinancialId;
	}
	public void setFinancialId(int financialId) {
		FinancialId = financialId;
	}
	public Goods getProduct() {
		return Product;
	}
	public void setProduct(Goods product) {
		Product = product;
	}
	public String getFailDescription() {
		return FailDescription;
	}
	public void setFailDescription(String failDescription) {
		FailDescription = failDescription;
	}
	public int getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}
	
	
}
