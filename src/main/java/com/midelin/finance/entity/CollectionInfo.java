/*
 * Bean pairing an integer CollectionId with the Goods product it refers to, with no validation in
 * its setters.
 */
package com.midelin.finance.entity;

public class CollectionInfo {
	private int CollectionId;
	private Goods Product;
	public int getCollectionId() {
		return CollectionId;
	}
	public void setCollectionId(int collectionId) {
		CollectionId = collectionId;
	}
	public Goods getProduct() {
		return Product;
	}
	public void setProduct(Goods product) {
		Product = product;
	}
}
