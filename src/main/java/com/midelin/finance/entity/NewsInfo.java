/*
 * Holds one article: id, title, body, keyword, numeric type and status codes, a show flag, a sort
 * order, a comma-separated list of platforms and an add time kept as text. Setters store values
 * unchecked, so codes outside the ranges noted beside each field are accepted as given.
 */
package com.midelin.finance.entity;

public class NewsInfo {
	private int ArticleId;//编号
	private String ArticleTitle;//名称
	private String ArticleContext;//内容
	private String ArticleKeyWord;//关键字
	/**
	 * The int default 0 matches none of the codes 1 to 4, so an article whose type was never set
	 * has no valid type.
	 */
	private int ArticleType;//类型:1公告2活动3新闻4学习
	public int getArticleId() {
		return ArticleId;
	}
	public void setArticleId(int articleId) {
		ArticleId = articleId;
	}
	public String getArticleTitle() {
		return ArticleTitle;
	}
	public void setArticleTitle(String articleTitle) {
		ArticleTitle = articleTitle;
	}
	public String getArticleContext() {
		return ArticleContext;
	}
	public void setArticleContext(String articleContext) {
		ArticleContext = articleContext;
	}
	public String getArticleKeyWord() {
		return ArticleKeyWord;
	}
	public void setArticleKeyWord(String articleKeyWord) {
		ArticleKeyWord = articleKeyWord;
	}
	public int getArticleType() {
		return ArticleType;
	}
	public void setArticleType(int articleType) {
		ArticleType = articleType;
	}
	public int getArticleStatus() {
		return ArticleStatus;
	}
	public void setArticleStatus(int articleStatus) {
		ArticleStatus = articleStatus;
	}
	public int getArticleIsShow() {
		return ArticleIsShow;
	}
	public void setArticleIsShow(int articleIsShow) {
		ArticleIsShow = articleIsShow;
	}
	public int getOrderNum() {
		return OrderNum;
	}
	public void setOrderNum(int orderNum) {
		OrderNum = orderNum;
	}
	public String getShowPlatform() {
		return ShowPlatform;
	}
	public void setShowPlatform(String showPlatform) {
		ShowPlatform = showPlatform;
	}
	/**
	 * Like the type, status starts at 0, which is none of the codes 1 to 3.
	 */
	private int ArticleStatus;//状态:1草稿2审核通过3审核不通过
	private int ArticleIsShow;//是否显示
	private int OrderNum;//排序
	/**
	 * A reader must split on commas to test for one platform, e.g. "1,3,4" gives 1, 3 and 4;
	 * nothing here parses or validates the string.
	 */
	private String ShowPlatform;//显示平台 用,分割:"1,3,4"
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	private String AddTime;
}
