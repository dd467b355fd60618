/*
 * Stand-in for the old Umeng social SDK's WeiXinShareContent (not served by any registry): a
 * share to a WeChat chat.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
