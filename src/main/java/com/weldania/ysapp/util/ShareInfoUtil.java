/*
 * Sends a default QQ share through the Tencent SDK, and fills a ShareInfo with the title, short
 * description and link that the share reads.
 */
package com.weldania.ysapp.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.weldania.ysapp.R;
import com.weldania.ysapp.operatio.ShareInfo;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 *   分享信息的工具类
 */
public class ShareInfoUtil {
    /**
     *   分享给qq
     */
    public static void shareQQ(Tencent mTencent, IUiListener BaseUiListener, ShareInfo share, Context context){
            // The share uses the info's name as its title, its short description as the summary,
            // its replace URL as the target link and the app's name; context must be an Activity
            // because it is cast for shareToQQ.
            Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,	QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, share.getpName());
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, share.getShortDescription());
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,share.getRepeaceUrl());
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME,context.getResources().getString(R.string.app_name));
            mTencent.shareToQQ((Activity) context, params, BaseUiListener);
    }

    public static ShareInfo getShareInfo(ShareInfo info, String pname, String shortDes, String _replaceUrl){
        // Sets the fields on the passed object and returns that same object.
        info.setpName(pname);
        info.setShortDescription(shortDes);
        info.setRepeaceUrl(_replaceUrl);
        return info;
    }
}
