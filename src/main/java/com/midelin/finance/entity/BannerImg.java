/*
 * Bean describing one banner image: a link type, the URL the image links to and the URL of the
 * image file, all as plain strings.
 */
package com.midelin.finance.entity;

public class BannerImg {
	private String LinkType;
	private String ImgLinkUrl;
	private String ImgFileUrl;
	public String getLinkType() {
		return LinkType;
	}
	public void setLinkType(String linkType) {
		LinkType = linkType;
	}
	public String getImgLinkUrl() {
		return ImgLinkUrl;
	}
	public void setImgLinkUrl(String imgLinkUrl) {
		ImgLinkUrl = imgLinkUrl;
	}
	public String getImgFileUrl() {
		return ImgFileUrl;
	}
	public void setImgFileUrl(String imgFileUrl) {
		ImgFileUrl = imgFileUrl;
	}
}
