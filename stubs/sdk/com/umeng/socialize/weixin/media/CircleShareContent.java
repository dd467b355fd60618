/*
 * Stand-in for the old Umeng social SDK's CircleShareContent (not served by any registry): a
 * share to WeChat Moments.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
