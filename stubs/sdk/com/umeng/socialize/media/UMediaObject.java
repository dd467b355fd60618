/*
 * Stand-in for the old Umeng social SDK's UMediaObject (not served by any registry): what
 * UMSocialService.setShareMedia takes.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
