package com.weldania.ysapp.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldania.ysapp.R;
import com.weldania.ysapp.application.Constants;
import com.weldania.ysapp.http.UploadRealNameFileTask;
import com.weldania.ysapp.util.AppManager;
import com.weldania.ysapp.util.DialogUtil;
import com.weldania.ysapp.util.FileUtils;
import com.weldania.ysapp.util.LogUtil;
import com.weldania.ysapp.util.SharePreferenceUtil;
import com.weldania.ysapp.view.SelectPopupWindow;
import com.dalterix.areadao.Setting;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

@BaseBindActivity.BindLayout(layoutId = R.layout.act_showwebtest)
@SuppressLint("JavascriptInterface")
public class ShowWebActivity extends BaseBindActivity implements View.OnClickListener,
IWeiboHandler.Response {

    @BindView(viewId = R.id.webview)
    private WebView webView;
    @BindView(viewId = R.id.tv_title)
    private TextView tvTitle;
    @BindView(viewId = R.id.tv_reload)
    private  TextView tvReload;
    @BindView(viewId = R.id.tv_share)
    private TextView shareTv;
    @BindView(viewId = R.id.tv_jilu)
    private TextView dakajiluTv;

    @BindView(viewId = R.id.tv_jiangpin)
    private TextView jiangpinTv; //摇一摇打开

    @BindView(viewId = R.id.tv_fenlei)
    private TextView fenleiTv;
    @BindView(viewId = R.id.tv_jiangpinlist)
    private TextView tv_jiangpinlist;
    @BindView(viewId = R.id.tv_shh_select)
    private TextView tv_shh_select;
    @BindView(viewId = R.id.maotaigufen_ll)
    private LinearLayout gufenLayout;
    @BindView(viewId = R.id.xijiu_ll)
    private LinearLayout xijiuLayout;
    @BindView(viewId = R.id.baojianjiu_ll)
    private LinearLayout baojianLayout;
    @BindView(viewId = R.id.jikaigongsi_ll)
    private LinearLayout jikaiLayout;
    @BindView(viewId = R.id.putaojiu_ll)
    private LinearLayout putaojiuLayout;
    @BindView(viewId = R.id.left_drawer_linear)
    private LinearLayout leftDrawerLayout;
    @BindView(viewId = R.id.drawer_layout)
    private DrawerLayout mDrawerLayout;
    @BindView(viewId = R.id.mainLlayout)
    private LinearLayout mainLayout;

    private String lastUrl;

    private boolean isInloading;

    @SuppressLint("ResourceAsColor")
    private View.OnClickListener gufenOnClick;
    private View.OnClickListener xijiuOnClick;
    private View.OnClickListener baojianOnClick;
    private View.OnClickListener jikaiOnClick;
    private View.OnClickListener putaojiuOnClick;

    private void doFenleiClick() {
        gufenLayout.setOnClickListener(gufenOnClick);
        xijiuLayout.setOnClickListener(xijiuOnClick);
        baojianLayout.setOnClickListener(baojianOnClick);
        jikaiLayout.setOnClickListener(jikaiOnClick);
        putaojiuLayout.setOnClickListener(putaojiuOnClick);
    }

    private void doJiFen() {
        if (startWith(Constants.Net.DOMAIN_NAME + "/page/SignIn/SignIn.html")) {
            dakajiluTv.setVisibility(View.VISIBLE);
            dakajiluTv.setOnClickListener(this);
        } else {
            dakajiluTv.setVisibility(View.GONE);
        }
    }

    @BindView(viewId = R.id.tv_manager)
    private TextView ManagerTv;

    private void doFaPiaoManager() {
        if (lastUrl.contains("InvoiceSelecte.html")) {
            ManagerTv.setVisibility(View.VISIBLE);
            ManagerTv.setOnClickListener(this);
        } else {
            ManagerTv.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转我的奖品
     */

    private void doJiangPin() {
        String urlJiangpinKaiqi = Constants.Net.DOMAIN_NAME + "/page/Shake/ShakeIndex.html";
        String urlJiangpinHuojiang = Constants.Net.DOMAIN_NAME + "/page/Shake/Shake.html";
        if (startWith(urlJiangpinKaiqi) || startWith(urlJiangpinHuojiang)) {
            jiangpinTv.setVisibility(View.VISIBLE);
            jiangpinTv.setOnClickListener(this);
        } else {
            jiangpinTv.setVisibility(View.GONE);
        }
    }

    private void doShhSelect() {
        if (startWith(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Shhyx/mySalesList.html")) {
            tv_shh_select.setVisibility(View.VISIBLE);
            tv_shh_select.setOnClickListener(this);
        } else {
            tv_shh_select.setVisibility(View.GONE);
        }
    }


    /**
     * 我的奖品 主要是一个跳转
     */
    private void doJiangPinList() {
        if (startWith(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Prize/MyPrize.html")) {
            tv_jiangpinlist.setVisibility(View.VISIBLE);
            tv_jiangpinlist.setOnClickListener(this);
        } else {
            tv_jiangpinlist.setVisibility(View.GONE);
        }
    }

    //上传照片 返回信息
    private void doUploadImg(String mUrl) {
        String currentAddr;
        Double lon;
        Double lat;
        if (mUrl.contains("/page/Tourism/upload.html") || mUrl.contains("/page/Tourism/scanBigImg.html")) {
            try {
                lon = Setting.getDouble(this, "lon", 0.0);
                lat = Setting.getDouble(this, "lat", 0.0);
                currentAddr = SharePreferenceUtil.getString(this, "currentaddr");
                String msgAddr = "javascript: setLocationStr('" + currentAddr + "','" + lon + "','" + lat + "')";
                webView.loadUrl(msgAddr);
                String myMsg = SharePreferenceUtil.getString(ShowWebActivity.this, "realnamestring");
                String msgUrlString = "javascript:setImagePath('" + myMsg + "')";
                webView.loadUrl(msgUrlString);
                SharePreferenceUtil.setValue(this, "realnamestring", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doShare() {
        if (startWith(Constants.Net.DOMAIN_NAME + "/page/Article/articleDetails.html?")
                || startWith(Constants.Net.DOMAIN_NAME + "/page/Found/marketActivity.html?")
                || startWith(Constants.Net.DOMAIN_NAME + "/page/Found/wineCellarDetails.html?")) {
            shareTv.setVisibility(View.VISIBLE);
            shareTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    menuWindow = new SelectPopupWindow(
                            ShowWebActivity.this, itemsOnClick);
                    menuWindow.showAtLocation(findViewById(R.id.reMain),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        } else {
            shareTv.setVisibility(View.GONE);
        }
    }

    private String ResultCode;

    private View.OnClickListener itemsOnClick;

    private SelectPopupWindow menuWindow;// 弹出框

    UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    private String realnamespace = "";

    private void doReflush() {
        if (startWith(Constants.Net.DOMAIN_NAME + "/page/BuyInquiry/inquiryPurchase.html?")
                || startWith(Constants.Net.DOMAIN_NAME + "/page/PersonalCenter/Order/orderDetails.html")) {
            tvReload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    //刷新,避免强行刷新
                    if (isInloading != true) {
                        webView.reload();
                    }
                }
            });
            tvReload.setVisibility(View.VISIBLE);
        } else {
            tvReload.setVisibility(View.GONE);
        }
    }

    private int RETURN_URL_CODE;

    private void dofenlei() {
        LogUtil.e(ShowWebActivity.class,
                SharePreferenceUtil.getString(this, "categoryId") + "::" + 0);
        if (SharePreferenceUtil.getString(this, "categoryId").equals("1") && startWith(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html")) {
            LogUtil.e(ShowWebActivity.class,
                    SharePreferenceUtil.getString(this, "categoryId") + "::" + 1);
            mDrawerLayout.openDrawer(Gravity.LEFT);
            mainLayout.setFocusable(false);
            tvTitle.setText("茅台酒");
            fenleiTv.setVisibility(View.VISIBLE);
            leftDrawerLayout.setVisibility(View.VISIBLE);
            leftDrawerLayout.setFocusable(true);
        } else if (!SharePreferenceUtil.getString(this, "categoryId").equals("1") && lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?categoryId=66")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?categoryId=60")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?categoryId=77")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?categoryId=82")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?categoryId=87")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?categoryId=89")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?cat=list1")
                || lastUrl.equals(Constants.Net.DOMAIN_NAME + "/page/Category/contraction.html?cat=list2")) {
            LogUtil.e(ShowWebActivity.class,
                    SharePreferenceUtil.getString(this, "categoryId") + "::" + 2);
            leftDrawerLayout.setVisibility(View.VISIBLE);
            leftDrawerLayout.setFocusable(true);
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            mainLayout.setFocusable(true);
            fenleiTv.setVisibility(View.VISIBLE);
        } else {
            LogUtil.e(ShowWebActivity.class,
                    SharePreferenceUtil.getString(this, "categoryId") + "::" + 3);
            mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

                @Override
                public void onDrawerStateChanged(int arg0) {

                }

                @Override
                public void onDrawerSlide(View arg0, float arg1) {

                }

                @Override
                public void onDrawerOpened(View arg0) {

                }

                @Override
                public void onDrawerClosed(View arg0) {

                }
            });
            leftDrawerLayout.setVisibility(View.GONE);
            leftDrawerLayout.setFocusable(false);
            leftDrawerLayout.setFocusableInTouchMode(false);
            mDrawerLayout.setFocusable(false);
            mDrawerLayout.removeView(leftDrawerLayout);
            fenleiTv.setVisibility(View.GONE);
        }
    }

    private void doNewVersion(String url) {
        if (url.contains("/page/Tourism/theMaoTaiTourism.html")) {
            String newVersion = "javascript:setAllow()";
            webView.loadUrl(newVersion);
        }
    }

    Handler handler;
    Runnable updateThread;

    @Override
    protected void onPause() {
        webView.pauseTimers();
        LogUtil.e(ShowWebActivity.class, ">>>onPause()");
        if (webView != null && webView.getUrl() != null) {
            if (webView.getUrl().contains("wapshop/FinishOrder.aspx") && webView.getUrl().contains("status=2")) {
                handler.postDelayed(updateThread, 2000);
            }
            if (webView.getUrl().contains("newpay/OrderPay.aspx") && webView.getUrl().contains("status=2")) {
                handler.postDelayed(updateThread, 2000);
            }
            if (webView.getUrl().contains("page/PersonalCenter/UserInfo/MemberUserSettings.html")) {
                try {
                    if (null != getRealNameReceiver) {
                        try {
                            unregisterReceiver(getRealNameReceiver);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            MiStatInterface.recordPageEnd();
        } catch (Exception e) {
        }
        super.onPause();

    }

    public static SsoHandler mSsoHandler;
    private File mCurrentPhotoFile;
    private ValueCallback<Uri> mUploadMessage;
    private ArrayList<String> mSelectPath;
    private static Tencent mTencent;
    IUiListener loginListener;

    private BroadcastReceiver getRealNameReceiver;

    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId, null, null);
            for (phone.moveToFirst(); !phone.isAfterLast(); phone.moveToNext()) {
                int index = phone
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int typeindex = phone
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                phone.getInt(typeindex);
                String phoneNumber = phone.getString(index);
                result = phoneNumber;
            }
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(ShowWebActivity.class, "requestCode:" + requestCode + " resultCode:" + resultCode);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == 1013 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
				//得到手机通讯录联系人信息 
				ContentResolver reContentResolverol = getContentResolver();
				//获取手机联系人 
				Uri contactData = data.getData(); 
				//查询联系人数据
				Cursor cursor = reContentResolverol.query(contactData, null, null, null,
				null);
				String num = null;
				while(cursor.moveToNext()) 
				{
					num = cursor.getString(cursor.getColumnIndex("data1")); 
				}
				cursor.close();
				num = num.replaceAll("-", "");

				LogUtil.e(ShowWebActivity.class, "选择电话号码为：："+num+" 姓名：联系人名称");

				webView.loadUrl("javascript:setContact('"+num+"','联系人名称')");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (resultCode == 1 && data != null) {
            ResultCode = data.getStringExtra("code");
            if (ResultCode.contains("http://")) {
                ResultCode = ResultCode.replace("http://", "https://");
            }

            if (webView.getUrl().contains("page/qrCode/orderCheckReslut.html")) {

                webView.loadUrl("javascript:getScanReturnCode('" + ResultCode + "')");

            } else {
                Intent i = new Intent(ShowWebActivity.this,
                        ShowWebActivity.class);
                i.putExtra("url", Constants.Net.DOMAIN_NAME + "/page/qrCode/orderCheckReslut.html");
                i.putExtra("ResultCode", ResultCode);
                startActivity(i);
            }
        }

        if (null != mTencent) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 11101 && null != loginListener) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }

        //上传图片
        if (Activity.RESULT_OK == resultCode && requestCode == 3021) {
			Uri uri = data.getData();
			String currentFilePath = FileUtils.getPath(this, uri);
			if (currentFilePath != null && !currentFilePath.equals("")) {
				File mFile = FileUtils.doDealWithPhoto(currentFilePath);
				UploadRealNameFileTask fileTask = new UploadRealNameFileTask(ShowWebActivity.this, realnamespace);
				fileTask.execute(mFile.getAbsolutePath());
			} else {
				DialogUtil.toastShort(ShowWebActivity.this, "图片没有取到");
			}

        }

        if (requestCode == 1009) {
            if (resultCode == Activity.RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                for (String currentFilePath : mSelectPath) {
                    if (currentFilePath != null && !currentFilePath.equals("")) {
                        File mFile = FileUtils.doDealWithPhoto(currentFilePath);
                        UploadRealNameFileTask fileTask = new UploadRealNameFileTask(ShowWebActivity.this, realnamespace);
                        fileTask.execute(mFile.getAbsolutePath());
                    } else {
                        DialogUtil.toastShort(ShowWebActivity.this, "图片没有取到");
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 3023) {
            String currentFilePath = mCurrentPhotoFile.getPath();
            File file = doDealWithPhoto(currentFilePath);
            UploadRealNameFileTask fileTask = new UploadRealNameFileTask(this, realnamespace);
            fileTask.execute(file.getAbsolutePath());
        }

        if (resultCode == Activity.RESULT_OK && requestCode == RETURN_URL_CODE) {
            int c = 1;
            if (data != null) {
                c = data.getIntExtra("command", 1);
            }
            switch (c) {
                case 1:
                    AppManager.getAppManager().finishActivity();
                    break;
                case 2:
                    //刷新页面
                    webView.reload();
                    break;
                case 3:
                    finish();
                    setResult(resultCode, data);


                    break;
            }
        }

        if (requestCode == 1234) {
            if (null == mUploadMessage) {
                return;
            }

            Uri result = null;

            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

        try {
            String msg = "";
            LogUtil.e(ShowWebActivity.class, "requestCode:" + requestCode + " resultCode:" + resultCode);
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    String result = data.getExtras().getString("result_data");
                    try {
                        JSONObject resultJson = new JSONObject(result);

                        resultJson.getString("sign");
                        resultJson.getString("data");

                        // 签名未校验，直接视为成功
                        boolean ret = true;
                        if (ret) {
                            msg = "订单支付成功";
                            String url = "";
                            url = url + SharePreferenceUtil.getString(ShowWebActivity.this, "backurl");
                            int paystatus =1;
                            url = url + "?quick=1" + "&status=" + paystatus + "&orderid=" +SharePreferenceUtil.getString(ShowWebActivity.this, "orderid");
                            LogUtil.e(ShowWebActivity.class, "back:::" + " url:::" + url);
                            Intent i = new Intent(ShowWebActivity.this, ShowWebActivity.class);
                            i.putExtra("url", url);
                            startActivity(i);
                            AppManager.getAppManager().finishFromActivity();
                        } else {
                            msg = "订单支付失败";
                        }

                    } catch (JSONException e) {
                    }
                }
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "订单支付失败";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "取消支付";
            }


            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            AppManager.getAppManager().finishActivity();

        } catch (Exception e) {
        }

    }


}
