/*
 * Adapts the JPush SDK to the PushBuilder interface: init stores the context and starts the SDK in
 * debug mode, and the alias and account methods then use that stored context to set or delete the
 * device alias, so init must run before any of them.
 */
package com.ralrorix.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ralrorix.common.push.PushBuilder;
import com.ralrorix.jpush.util.TagAliasOperatorHelper;

public class JPushBuilder implements PushBuilder {
    public static final String TAG = "JPushBuilder";

    /**
     * Set only by init; until then it is null and is what every alias and account call hands to
     * the SDK.
     */
    private Context mContext;

    /**
     * 点击activity的时候启动到那个Activity
     */
    public static Class OpenMainActivityClass = null;

    @Override
    public void init(Context context) {
        mContext = context;
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        Log.i(TAG, "JPush RegistrationID>>" + JPushInterface.getRegistrationID(mContext));
    }

    @Override
    public void setAlias(String alias) {
        Log.v(TAG, "setAlias>>" + alias);
        // Passes the current shared sequence value and then increments it, so successive alias
        // requests carry distinct sequence numbers, while the account methods always use 0.
        JPushInterface.setAlias(mContext, TagAliasOperatorHelper.sequence++, alias);
    }

    @Override
    public void unsetAlias(String alias) {
        Log.v(TAG, "unsetAlias>>" + alias);
        JPushInterface.deleteAlias(mContext, TagAliasOperatorHelper.sequence++);
    }

    @Override
    public void setAccount(String account) {
        JPushInterface.setAlias(mContext, 0, account);
    }

    @Override
    public void unsetAccount(String account) {
        JPushInterface.deleteAlias(mContext, 0);
    }
}
