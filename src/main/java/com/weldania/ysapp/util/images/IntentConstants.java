/*
 * Intent extra keys shared by activities that pass image data: the current image position, how
 * many images can still be added, a bucket name and the image list.
 */
package com.weldania.ysapp.util.images;

/**
 * Activity之间传递时所需要的常量
 * 
 */
public class IntentConstants {
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	public static final String EXTRA_IMAGE_LIST = "image_list";
}
