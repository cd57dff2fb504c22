/*
 * Describes one product as a serializable bean. Scalar columns sit beside the related objects they
 * refer to (category, brand, tags, data, income rates, notices), and each of these is set
 * separately. Accessors assign and return fields with no validation, so values stay 0, false or
 * null until set. Most values, including dates, terms and commissions, are Strings whose format is
 * left to callers; only the fund size is a long, and three flags are booleans.
 */
package com.midelin.finance.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Goods implements Serializable {
	/**
	 * Fixed at 1L, so serialized instances still read back after compatible field changes such as
	 * adding a field, which loads with its default. An incompatible change, such as retyping a
	 * field, still fails when an old stream is read.
	 */
	private static final long serialVersionUID = 1L;
	private int Goods_ID;
	private String Goods_Code;
	private String Goods_Name;
	private String Goods_State;
	private String Goods_Info;//理财信息
	private String Goods_Type;//类型
	/**
	 * This id and the Goods_Category object are separate fields. Setting one never updates the
	 * other, so callers must keep them consistent.
	 */
	private int Goods_Category_ID;//大类
	private GoodsCategory Goods_Category;
	/**
	 * Same pattern as the category: the brand id and the Goods_Brand object are stored
	 * independently.
	 */
	private int Goods_Brand_ID;
	private GoodsBrand Goods_Brand;
	private String Goods_Account;
	private String Goods_Timeline;
	private String Goods_Term;
	private String Goods_ExtendTerm;
	private String Goods_Quasi;
	/**
	 * A long rather than an int, so sizes above 2,147,483,647 fit without wrapping negative.
	 */
	private long Goods_FundSize;
	/**
	 * The front, back and share commission values are Strings. Any arithmetic on them needs
	 * parsing by the caller, and an empty or non-numeric value fails there rather than when it is
	 * set here.
	 */
	private String Goods_FrontCommision;
	private String Goods_BackCommision;
	private String Goods_ShareCommision;
	/**
	 * The boolean flags use is-prefixed getters, such as isGoods_IsStructured, which JavaBeans
	 * introspection maps to the property name. They default to false.
	 */
	private boolean Goods_IsStructured;
	private String Goods_ReleaseDate;
	private String Goods_PublisherType;
	private String Goods_PublisherChannel;
	private String Goods_Feature;
	private String Goods_Attrs;
	private String Goods_Key;
	private String Goods_Logo;
	private boolean Goods_IsPublish;
	private boolean Goods_IsNetWorth;
	/**
	 * This tag id is a String, while Goods_Tags is a single GoodsTags object with an int Tags_Id.
	 * Nothing here relates the two, and the String can hold any text.
	 */
	private String Goods_Tags_Id;
	private GoodsTags Goods_Tags;
	/**
	 * The user is held only as an int. Unlike category and brand, there is no linked object field
	 * for it.
	 */
	private int Goods_User;
	private GoodsData Goods_Data;
	/**
	 * Lists are stored and returned as the same references, so a list obtained from a getter is
	 * the live list inside this object; both lists are null until set. Serializing a Goods also
	 * writes these lists' elements, and GoodsIncomeRate and GoodsNotice both implement
	 * Serializable, as do GoodsCategory, GoodsTags and GoodsData.
	 */
	private ArrayList<GoodsIncomeRate> Goods_IncomeRate;
	private String Goods_Names;
	private String Goods_Starting;
	private ArrayList<GoodsNotice> Goods_Notices;
	
	public String getGoods_Names() {
		return Goods_Names;
	}
	public void setGoods_Names(String goods_Names) {
		Goods_Names = goods_Names;
	}
	public String getGoods_Starting() {
		return Goods_Starting;
	}
	public void setGoods_Starting(String goods_Starting) {
		Goods_Starting = goods_Starting;
	}
	public ArrayList<GoodsNotice> getGoods_Notices() {
		return Goods_Notices;
	}
	public void setGoods_Notices(ArrayList<GoodsNotice> goods_Notices) {
		Goods_Notices = goods_Notices;
	}
	public int getGoods_ID() {
		return Goods_ID;
	}
	public void setGoods_ID(int goods_ID) {
		Goods_ID = goods_ID;
	}
	public String getGoods_Code() {
		return Goods_Code;
	}
	public void setGoods_Code(String goods_Code) {
		Goods_Code = goods_Code;
	}
	public String getGoods_Name() {
		return Goods_Name;
	}
	public void setGoods_Name(String goods_Name) {
		Goods_Name = goods_Name;
	}
	public String getGoods_State() {
		return Goods_State;
	}
	public void setGoods_State(String goods_State) {
		Goods_State = goods_State;
	}
	public String getGoods_Info() {
		return Goods_Info;
	}
	public void setGoods_Info(String goods_Info) {
		Goods_Info = goods_Info;
	}
	public String getGoods_Type() {
		return Goods_Type;
	}
	public void setGoods_Type(String goods_Type) {
		Goods_Type = goods_Type;
	}
	public int getGoods_Category_ID() {
		return Goods_Category_ID;
	}
	public void setGoods_Category_ID(int goods_Category_ID) {
		Goods_Category_ID = goods_Category_ID;
	}
	public GoodsCategory getGoods_Category() {
		return Goods_Category;
	}
	public void setGoods_Category(GoodsCategory goods_Category) {
		Goods_Category = goods_Category;
	}
	public int getGoods_Brand_ID() {
		return Goods_Brand_ID;
	}
	public void setGoods_Brand_ID(int goods_Brand_ID) {
		Goods_Brand_ID = goods_Brand_ID;
	}
	public GoodsBrand getGoods_Brand() {
		return Goods_Brand;
	}
	public void setGoods_Brand(GoodsBrand goods_Brand) {
		Goods_Brand = goods_Brand;
	}
	public String getGoods_Account() {
		return Goods_Account;
	}
	public void setGoods_Account(String goods_Account) {
		Goods_Account = goods_Account;
	}
	public String getGoods_Timeline() {
		return Goods_Timeline;
	}
	public void setGoods_Timeline(String goods_Timeline) {
		Goods_Timeline = goods_Timeline;
	}
	public String getGoods_Term() {
		return Goods_Term;
	}
	public void setGoods_Term(String goods_Term) {
		Goods_Term = goods_Term;
	}
	public String getGoods_ExtendTerm() {
		return Goods_ExtendTerm;
	}
	public void setGoods_ExtendTerm(String goods_ExtendTerm) {
		Goods_ExtendTerm = goods_ExtendTerm;
	}
	public String getGoods_Quasi() {
		return Goods_Quasi;
	}
	public void setGoods_Quasi(String goods_Quasi) {
		Goods_Quasi = goods_Quasi;
	}
	public long getGoods_FundSize() {
		return Goods_FundSize;
	}
	public void setGoods_FundSize(long goods_FundSize) {
		Goods_FundSize = goods_FundSize;
	}
	public String getGoods_FrontCommision() {
		return Goods_FrontCommision;
	}
	public void setGoods_FrontCommision(String goods_FrontCommision) {
		Goods_FrontCommision = goods_FrontCommision;
	}
	public String getGoods_BackCommision() {
		return Goods_BackCommision;
	}
	public void setGoods_BackCommision(String goods_BackCommision) {
		Goods_BackCommision = goods_BackCommision;
	}
	public String getGoods_ShareCommision() {
		return Goods_ShareCommision;
	}
	public void setGoods_ShareCommision(String goods_ShareCommision) {
		Goods_ShareCommision = goods_ShareCommision;
	}
	public boolean isGoods_IsStructured() {
		return Goods_IsStructured;
	}
	public void setGoods_IsStructured(boolean goods_IsStructured) {
		Goods_IsStructured = goods_IsStructured;
	}
	public String getGoods_ReleaseDate() {
		return Goods_ReleaseDate;
	}
	public void setGoods_ReleaseDate(String goods_ReleaseDate) {
		Goods_ReleaseDate = goods_ReleaseDate;
	}
	public String getGoods_PublisherType() {
		return Goods_PublisherType;
	}
	public void setGoods_PublisherType(String goods_PublisherType) {
		Goods_PublisherType = goods_PublisherType;
	}
	public String getGoods_PublisherChannel() {
		return Goods_PublisherChannel;
	}
	public void setGoods_PublisherChannel(String goods_PublisherChannel) {
		Goods_PublisherChannel = goods_PublisherChannel;
	}
	public String getGoods_Feature() {
		return Goods_Feature;
	}
	public void setGoods_Feature(String goods_Feature) {
		Goods_Feature = goods_Feature;
	}
	public String getGoods_Attrs() {
		return Goods_Attrs;
	}
	public void setGoods_Attrs(String goods_Attrs) {
		Goods_Attrs = goods_Attrs;
	}
	public String getGoods_Key() {
		return Goods_Key;
	}
	public void setGoods_Key(String goods_Key) {
		Goods_Key = goods_Key;
	}
	public String getGoods_Logo() {
		return Goods_Logo;
	}
	public void setGoods_Logo(String goods_Logo) {
		Goods_Logo = goods_Logo;
	}
	public boolean isGoods_IsPublish() {
		return Goods_IsPublish;
	}
	public void setGoods_IsPublish(boolean goods_IsPublish) {
		Goods_IsPublish = goods_IsPublish;
	}
	public boolean isGoods_IsNetWorth() {
		return Goods_IsNetWorth;
	}
	public void setGoods_IsNetWorth(boolean goods_IsNetWorth) {
		Goods_IsNetWorth = goods_IsNetWorth;
	}
	public String getGoods_Tags_Id() {
		return Goods_Tags_Id;
	}
	public void setGoods_Tags_Id(String goods_Tags_Id) {
		Goods_Tags_Id = goods_Tags_Id;
	}
	public GoodsTags getGoods_Tags() {
		return Goods_Tags;
	}
	public void setGoods_Tags(GoodsTags goods_Tags) {
		Goods_Tags = goods_Tags;
	}
	public int getGoods_User() {
		return Goods_User;
	}
	public void setGoods_User(int goods_User) {
		Goods_User = goods_User;
	}
	public GoodsData getGoods_Data() {
		return Goods_Data;
	}
	public void setGoods_Data(GoodsData goods_Data) {
		Goods_Data = goods_Data;
	}
	public ArrayList<GoodsIncomeRate> getGoods_IncomeRate() {
		return Goods_IncomeRate;
	}
	public void setGoods_IncomeRate(ArrayList<GoodsIncomeRate> goods_IncomeRate) {
		Goods_IncomeRate = goods_IncomeRate;
	}
	
}
