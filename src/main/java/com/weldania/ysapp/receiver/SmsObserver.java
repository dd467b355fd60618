/*
 * Watches an SMS content URI and, on each change, queries the sent box for the newest message to a
 * fixed address, then logs its id, address and body. After that it runs the page's CancelShare
 * JavaScript in the WebView. The query is best effort: any exception is dropped and the cursor is
 * always closed, and the JavaScript call runs whatever the query found. Only the four-argument
 * constructor sets the context and WebView that onChange needs.
 */
package com.weldania.ysapp.receiver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony.Sms;
import android.webkit.WebView;

import com.weldania.ysapp.util.LogUtil;

/**
 * 短信发送观察者，监视短信发送状况
 */
public class SmsObserver extends ContentObserver {

    private Context context;
    private String mSmsContent;         // 短信正文
    private WebView mWebView;
    private String smsContentString;


    /**
     * Column list for sent messages; the query below passes null as its projection, so it returns
     * all columns instead.
     */
    private static final String[] SMS_PROJECTION = new String[]{
            Sms.ADDRESS,        // 短信的收件人
            Sms.PERSON,
            Sms.DATE,
            Sms.TYPE,
            Sms.BODY,           // 短信正文
    };


    public SmsObserver(Handler handler) {
        super(handler);
    }

    public SmsObserver(Handler handler, Context context, WebView mWebView, String smsContent) {
        super(handler);
        this.context = context;
        this.mWebView = mWebView;
        this.smsContentString = smsContent;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        LogUtil.e(SmsObserver.class, "有短信变化了哦~");
        Cursor cursor = null;
        try {
            Uri mUri = Uri.parse("content://sms/sent");
            ContentResolver cr = context.getContentResolver();
            String where = " address=?";
            String[] selectionArgs = new String[]{"10000000000"};
            // Sorted newest first, so position 0 is the most recently sent message to that
            // address.
            cursor = cr.query(mUri, null, where, selectionArgs, "date desc");
            if (cursor != null) {
                // If no row matches, the column reads below throw; the catch swallows this and
                // mSmsContent keeps its previous value.
                cursor.moveToPosition(0);

                StringBuilder sb = new StringBuilder();
                sb.append("_id=" + cursor.getInt(cursor.getColumnIndex(Sms._ID)));
                sb.append(",address=" + cursor.getString(cursor.getColumnIndex(Sms.ADDRESS)));
                mSmsContent = cursor.getString(cursor.getColumnIndex(Sms.BODY));
                LogUtil.e(SmsObserver.class, "sb~" + sb.toString());
            }

            LogUtil.e(SmsObserver.class, " mSmsContent~ " + mSmsContent);

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

            // Runs after the finally block on every change, including when the query failed or
            // found nothing.
            closePopWindow();

    }

    private void closePopWindow() {
        mWebView.loadUrl("javascript:CancelShare()");
    }
}
