/*
 * Describes one image kind that flight features accept: a size, a Chinese name, a type code, an
 * upload path and a display path. It also implements ElongTravelEntity and Serializable so it can
 * be passed around as either type.
 */
package com.velralio.entity;

import com.velralio.infrastructure.entity.ElongTravelEntity;

import java.io.Serializable;

/**
 * 机票支持图片类型实体
 */
public class ImageInfoEntity implements ElongTravelEntity, Serializable {
	private static final long serialVersionUID = 1L;
	private int imageSize;
	private String imageNameCn;
	private int imageType;
	private String uploadImagePath;
	private String imagePath;

	public String getImageNameCn() {
		return imageNameCn;
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getImageSize() {
		return imageSize;
	}

	public int getImageType() {
		return imageType;
	}

	public String getUploadImagePath() {
		return uploadImagePath;
	}

	public void setImageNameCn(String imageNameCn) {
		this.imageNameCn = imageNameCn;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public void setUploadImagePath(String uploadImagePath) {
		this.uploadImagePath = uploadImagePath;
	}

	/**
	 * Lists all five fields in declaration order. Unset strings print as "null", so a fresh object
	 * gives "ImageInfoEntity [imageSize=0, imageNameCn=null, imageType=0, uploadImagePath=null,
	 * imagePath=null]".
	 */
	@Override
	public String toString() {
		return "ImageInfoEntity [imageSize=" + imageSize + ", imageNameCn="
				+ imageNameCn + ", imageType=" + imageType
				+ ", uploadImagePath=" + uploadImagePath + ", imagePath="
				+ imagePath + "]";
	}

}
