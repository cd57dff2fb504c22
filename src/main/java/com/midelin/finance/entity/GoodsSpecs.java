/*
 * Holds a name and content pair of Strings, both null until set, with direct getters and setters.
 * The class does not implement Serializable.
 */
package com.midelin.finance.entity;

public class GoodsSpecs {
	private String specs_name;
	private String specs_content;
	public String getSpecs_name() {
		return specs_name;
	}
	public void setSpecs_name(String specs_name) {
		this.specs_name = specs_name;
	}
	public String getSpecs_content() {
		return specs_content;
	}
	public void setSpecs_content(String specs_content) {
		this.specs_content = specs_content;
	}
	
	
}
