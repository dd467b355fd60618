/*
 * Serializable image record with an id, thumbnail and source paths, and a selection flag that
 * starts false.
 */
package com.weldania.ysapp.operatio;

import java.io.Serializable;

/**
 * 封装的一个照片实体类
 * 
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected=false;
	

}
