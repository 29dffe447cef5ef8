package com.velralio.utils.image;

import java.io.Serializable;

/**
 * 当前实体类 <p/>
 * 作用为 选中,删除图片的 路径
 */
public class ImageItem implements Serializable {

	/**
	 * New items start unselected. The paths may be null until they are filled in.
	 */
	public boolean isSelected = false;// 当前状态是否选择
	public String imagePath;// 原图
	public String thumbnailPath;// 缩略图
	public String imageId;
}
