/*
 * Bean pairing an attribute code with its value, both kept as strings with no validation or
 * conversion.
 */
package com.midelin.finance.entity;

public class Attribute {
	private String Attr_Attribute_Code;
	private String Attr_Value;
	public String getAttr_Attribute_Code() {
		return Attr_Attribute_Code;
	}
	public void setAttr_Attribute_Code(String attr_Attribute_Code) {
		Attr_Attribute_Code = attr_Attribute_Code;
	}
	public String getAttr_Value() {
		return Attr_Value;
	}
	public void setAttr_Value(String attr_Value) {
		Attr_Value = attr_Value;
	}
}
