/*
 * Shows a checkout screen for an order given as a JSON string, lets the user pick one of three
 * payment methods, and asks the server for a payment item before passing the response to
 * PayUtils.gotoPay. openPayActivity stores the result callback in PayUtils.callBack and starts the
 * screen. onCreate then uses the same JSON three times: initUrl may replace the global server
 * addresses, updateMerInfo fills in the merchant, the amount and the available methods, and the
 * pay button posts the JSON through getPayItems. The chosen method is kept in PayMethod, which the
 * defaults and the row and check-button listeners set. Static fields hold the running instance and
 * the progress dialog so finishPayActivity can close both from outside.
 */
package com.icbc.ndf.jft;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.httpclient.AsyncHttp;
import com.icbc.ndf.jft.utils.DialogUtils;
import com.icbc.ndf.jft.utils.LogUtil;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.icbc.ndf.jft.utils.PayUtils;
import com.icbc.ndf.jft.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends Activity {

    /**
     * Static so finishPayActivity can dismiss it; it is replaced on each pay request.
     */
    public static Dialog progressDialog;

    /**
     * Set in initView to the most recently created instance; finishPayActivity finishes whichever
     * instance it holds.
     */
    private static Activity merContext = null;


    private Button bt_gopay;

    private RelativeLayout pay_md_e;
    private RelativeLayout pay_md_weixin;
    private RelativeLayout pay_md_zfb;
    private Button chk_zfbpay;
    private Button chk_weixinpay;
    private Button chk_modepay;

    private ImageView img_titleback;

    private TextView tx_pay_fund;
    private TextView tx_merch_name;

    private TextView tv_pay_desc;
    /**
     * Guards against double taps on the pay button; the click clears it, and only handler sets it
     * back after a request returns.
     */
    private boolean isClick = true;
    // 重新允许点击"去支付"按钮
    private Handler handler = new Handler() {
        // Any message re-enables the button and its content is ignored, so success and fail only
        // choose the delay.
        @Override
        public void handleMessage(Message msg) {
            isClick = true;
            bt_gopay.setEnabled(true);
        }
    };

    /**
     * Method code sent as payMethod: "01", "02" or "03". It starts at "01", and updateMerInfo
     * replaces it with the first supported method.
     */
    private String PayMethod = "01";

    /**
     * Indexed by digit position in payTypeSupport, so each button lines up with one digit.
     */
    private List<Button> mButtons = new ArrayList<Button>();

    /**
     * 支付页面显示信息
     *
     * @param srcActivity
     * @param params
     */
    public static void openPayActivity(Activity srcActivity, String params, OrderResultCallBack CallBack) {
        // Must be set before the activity starts, because initUrl and updateMerInfo report
        // failures through this callback.
        PayUtils.callBack = CallBack;
        Intent intent = new Intent(srcActivity, PayActivity.class);
        if (params != null) {
            intent.putExtra("params", params);
        }
        srcActivity.startActivity(intent);
    }

    /**
     * Static entry point for code that has no reference to the instance; each check skips a field
     * that was never set.
     */
    public static void finishPayActivity() {
        if (merContext != null) {
            merContext.finish();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payactivity);
        initView();
        initClick();
        // Starts at most one request at a time; the button stays disabled until handler re-enables
        // it after the response.
        bt_gopay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isClick) {
                    isClick = false;
                    bt_gopay.setEnabled(false);
                    getPayItems(PayMethod, params, PayActivity.this);
                }
            }
        });
    }

    /**
     * Raw JSON from the intent, reused as merchant info and as the body of the pay request.
     */
    private String params;

    private void initView() {
        // Stored first so finishPayActivity can reach this instance.
        merContext = PayActivity.this;
        params = getIntent().getStringExtra("params");
        // Runs before the views are looked up. finish() inside it only schedules closing, so the
        // view setup below still runs.
        initUrl(params);

        bt_gopay = (Button) findViewById(R.id.bt_gopay);

        pay_md_weixin = (RelativeLayout) findViewById(R.id.pay_md_weixin);
        pay_md_e = (RelativeLayout) findViewById(R.id.pay_md_e);
        pay_md_zfb = (RelativeLayout) findViewById(R.id.pay_md_zfb);

        chk_zfbpay = (Button) findViewById(R.id.chk_zfbpay);
        chk_weixinpay = (Button) findViewById(R.id.chk_weixinpay);
        chk_modepay = (Button) findViewById(R.id.chk_modepay);

        img_titleback = (ImageView) findViewById(R.id.img_titleback);

        tx_pay_fund = (TextView) findViewById(R.id.tx_pay_fund);
        tx_merch_name = (TextView) findViewById(R.id.tx_merch_name);
        tv_pay_desc = (TextView) findViewById(R.id.tv_pay_desc);

        mButtons.add(chk_modepay);//一定要将网银放在第一个位置[0]
        // Added twice so both leading digits of payTypeSupport map to the same button;
        // chk_weixinpay sits at index 2 and chk_zfbpay at index 3.
        mButtons.add(chk_modepay);
        mButtons.add(chk_weixinpay);
        mButtons.add(chk_zfbpay);
        tv_pay_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog();
            }
        });
        // Needs the rows looked up and mButtons filled, so it must stay after the lines above.
        updateMerInfo(params);

    }


    /**
     * HTML help text for the bank card option, rendered with Html.fromHtml in initDialog.
     */
    private String textmessage = "<font color='#999999'>一,若您要使用银行卡支付,请选择\"银行卡支付\",点击\"去支付\"进行支付," +
            "如果您是新用户,系统将引导您按如下操作开通并完成支付:</font><br/>" +
            "<font color='#FE7E7F'>1</font>.输入手机号、短信验证码,点击\"确定\"<br/>" +
            "<font color='#FE7E7F'>2</font>.点击\"添加支付卡付款\"<br/>" +
            "<font color='#FE7E7F'>3</font>.输入银行卡号,点击\"下一步\"<br/>" +
            "<font color='#FE7E7F'>4</font>.输入姓名、选择证件类型、输入证件号码,点击\"确认付款\"<br/>" +
            "<font color='#FE7E7F'>5</font>.输入取款密码及短信验证码,点击\"确认开通\"后设置支付密码<br/>" +
            "<font color='#FE7E7F'>6</font>.成功付款及成功开通银行卡支付<br/>" +
            "<font color='#999999'>二,目前银行卡支付主要支持的银行有:</font><br/>" +
            "<font color='#FE7E7F'>国有银行6家包括：</font>工商银行、建设银行、农业银行、中国银行、交通银行、邮政储蓄银行;<br/>" +
            "<font color='#FE7E7F'>股份制银行12家包括:</font>中信银行、华夏银行、招商银行、平安银行、光大银行、民生银行、浦发银行、渤海银行、广发银行、兴业银行、恒丰银行、浙商银行;" +
            "<br/><font color='#FE7E7F'>区域性银行(几十家):</font>如上海银行、北京银行、贵州银行、成都银行、河北银行等等。" +
            "<br/><font color='#999999'>后续工商银行会根据银联在线支付业务发展的情况增加可支持的银行,请以当前系统反馈的信息为准." +
            "<br/>三,目前支持的银行卡限额" +
            "<br/>工商银行卡支付限额,根据您的支付的认证方式不同而有所差异,具体如下:</font>" +
            "<br/><font color='#FE7E7F'>短信支付和静态密码</font>的单笔最高支付限额为2万元,日累计最高支付限额为2万元,月累计最高支付限额为5万元.具体支付限额" +
            "会根据商户的不同而有所差异(例如某示例商城单笔短信支付限额为10万).<br/>" +
            "<font color='#FE7E7F'>密码器</font>的单笔最高支付限额为20万,日累计最高支付限额为100万元." +
            "<br/><font color='#FE7E7F'>U盾</font>的单笔最高支付限额为100万,日累计最高支付限额为500万元;" +
            "您可根据自己需求到网点及手机银行自助调高或调低." +
            "<br/><font color='#FE7E7F'>其他银行支付限额:</font><font color='#999999'>具体情况会根据商户不同、用户侧的设置不同而有所差异," +
            "以银行卡的开户行实际限额为准.如需了解详请,请拨打支付卡的发卡行客服热线进行咨询.</font>";
    /**
     * Created on first open and reused afterwards.
     */
    AlertDialog dialog;

    private void initDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this, R.style.Dialog).setIcon(R.mipmap.ic_launcher).create();
        }

        // The content is set after show(), and a fresh layout is inflated on every open.
        dialog.show();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_layout, null);

        TextView message = (TextView) layout.findViewById(R.id.message);
        message.setText(Html.fromHtml(textmessage));

        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv_close = (TextView) layout.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    // payTypeSupport: 前两位为e支付, 第三位为微信, 第四位为支付宝, "1"表示支持
    private void updateMerInfo(String json) {
        // Reads three required keys. A missing key throws JSONException, which is reported as
        // JFT_PAY_ERROR_07 through the callback.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String subMerName = jsonObject.getString("subMerName");
            String payTypeSupport = jsonObject.getString("payTypeSupport");
            String payAmount = jsonObject.getString("payAmount");
            tx_merch_name.setText(subMerName);
            tx_pay_fund.setText("￥" + payAmount);

            // payTypeSupport must have at least four characters for these substrings.
            String eString = payTypeSupport.substring(0, 2);
            String wxString = payTypeSupport.substring(2, 3);
            String zfbString = payTypeSupport.substring(3, 4);

            // The default follows priority: e first, then "02", then "03". If no digit is "1",
            // PayMethod keeps "01". Example "0011": eString is "00" and wxString is "1", so
            // PayMethod becomes "02".
            if (eString.contains("1")) {
                PayMethod = "01";
            } else if (wxString.equals("1")) {
                PayMethod = "02";
            } else if (zfbString.equals("1")) {
                PayMethod = "03";
            }

            // Visibility is only turned on here. A row whose digit is not "1" keeps whatever
            // visibility the layout gives it.
            if (eString.contains("1")) {
                pay_md_e.setVisibility(View.VISIBLE);
            }
            if (wxString.equals("1")) {
                pay_md_weixin.setVisibility(View.VISIBLE);
            }
            if (zfbString.equals("1")) {
                pay_md_zfb.setVisibility(View.VISIBLE);
            }


            // Selects the button for the first "1" and returns. With "0011" the first match is
            // i=2, chk_weixinpay; with "0101" it is i=1, chk_modepay. Each matches the PayMethod
            // chosen above.
            for (int i = 0; i < payTypeSupport.length(); i++) {
                if (payTypeSupport.substring(i, i + 1).equals("1")) {
                    mButtons.get(i).setSelected(true);
                    return;
                }
            }

        } catch (JSONException e) {
            // Reports the parse failure but leaves the screen open.
            PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_07);
            e.printStackTrace();
        }

    }

    /**
     * 获取支付流水,并拉起第三方支付页面
     *
     * @param payMethod    支付方式: 01 e支付, 02 微信, 03 支付宝
     * @param orderInfo    商户提供的订单
     * @param merChantContext 商户上下文
     */
    private void getPayItems(final String payMethod, String orderInfo, final Activity merChantContext)// 获取支付流水
    {
        AsyncHttp asyncHttp = new AsyncHttp();
        Map<String, String> paramsMap = new HashMap<String, String>();
        // JFT_SERVER_URL may have been replaced by initUrl.
        String url = Constants.JFT_SERVER_URL + "/pay/genItem";
        String postData = "";
        // The whole order JSON is sent back with payMethod and a fixed payChannel "01" added; any
        // existing keys with those names are overwritten.
        try {
            JSONObject jsonObject = new JSONObject(orderInfo);
            jsonObject.put("payMethod", payMethod);
            jsonObject.put("payChannel", "01");
            postData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("payMethod:" + payMethod);
        // The one-argument URLEncoder.encode uses the platform default charset.
        paramsMap.put("bizContent", URLEncoder.encode(postData));
        // Stored in the static field so finishPayActivity can also dismiss it.
        progressDialog = DialogUtils.showProgressDialog(merChantContext);
        asyncHttp.post(url, paramsMap, new AsyncHttp.HttpHandler() {
            @Override
            public void success(String response) {
                DialogUtils.hideProgressDialog(progressDialog);
                // Re-enables the pay button 2100 ms later, whatever the outcome below.
                handler.sendMessageDelayed(Message.obtain(), 2100);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String return_code = jsonObject.getString("return_code");
                    String return_msg = jsonObject.getString("return_msg");
                    // Only "10100000" leads to payment. Two other codes show the server's
                    // return_msg, and any other code shows a generic message with the code in
                    // brackets.
                    if ("10100000".equals(return_code)) {
                        PayUtils.gotoPay(response, payMethod, merChantContext);
                    } else if ("10100369".equals(return_code) || "10100370".equals(return_code)) {
                        ToastUtils.showToast(PayActivity.this, return_msg + "");
                    } else {
                        ToastUtils.showToast(PayActivity.this, "网络不给力，请稍候重试:[" + return_code + "]");
                    }
                } catch (JSONException e) {
                    ToastUtils.showToast(PayActivity.this, "流水信息解析异常");
                    e.printStackTrace();
                }
            }
            @Override
            public void fail(String code) {
                // Shorter delay than on success: the button comes back after 1000 ms.
                handler.sendMessageDelayed(Message.obtain(), 1000);
                DialogUtils.hideProgressDialog(progressDialog);
                ToastUtils.showToast(PayActivity.this, "支付流水请求失败，请重新下订单");
            }
        });
    }

    /**
     * Each method has two listeners, its row and its check button, and both do the same thing: set
     * PayMethod, clear all three selections and select one button.
     */
    private void initClick() {
        img_titleback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pay_md_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("微信被点击");
                PayMethod = "02";
                clearCheck();
                chk_weixinpay.setSelected(true);
            }
        });

        chk_weixinpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("按钮微信被点击");
                PayMethod = "02";
                clearCheck();
                chk_weixinpay.setSelected(true);
            }
        });

        pay_md_e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("e之付被点击");
                PayMethod = "01";
                clearCheck();
                chk_modepay.setSelected(true);
            }
        });
        chk_modepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("按钮e之付被点击");
                PayMethod = "01";
                clearCheck();
                chk_modepay.setSelected(true);
            }
        });
        pay_md_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("之付宝被点击");
                PayMethod = "03";
                clearCheck();
                chk_zfbpay.setSelected(true);
            }
        });
        chk_zfbpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("按钮之付宝被点击");
                PayMethod = "03";
                clearCheck();
                chk_zfbpay.setSelected(true);
            }
        });


    }

    /**
     * Clears all three so that one button is selected after each click handler.
     */
    private void clearCheck() {

        chk_modepay.setSelected(false);
        chk_weixinpay.setSelected(false);
        chk_zfbpay.setSelected(false);
    }

    private void initUrl(String params) {
        this.params = params;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
            // A missing return_code also fails this check and reports JFT_PAY_ERROR_01.
            String returncode = jsonObject.optString("return_code");
            if (!"10100000".equals(returncode)) {
                PayUtils.callBack.onError(Constants.JFT_PAY_ERROR_01);
                finish();
            } else {
                // get throws JSONException for a missing key; the catch below only prints it, so
                // the old addresses stay.
                String appBankUrl = (String) jsonObject.get("appBankUrl");
                String payPaltformUrl = (String) jsonObject.get("payPaltformUrl");
                String jftGetItemUrl = (String) jsonObject.get("jftGetItemUrl");

                // The three global addresses are replaced together or not at all; one empty value
                // leaves all three as they were.
                if (!TextUtils.isEmpty(appBankUrl) && !TextUtils.isEmpty(payPaltformUrl)&&(!TextUtils.isEmpty(jftGetItemUrl))) {
                    com.icbc.paysdk.constants.Constants.PAY_LIST_IP = payPaltformUrl;
                    com.icbc.paysdk.constants.Constants.Start_B2C_IP = appBankUrl;
                    Constants.JFT_SERVER_URL = jftGetItemUrl;
                }
                LogUtil.d("JFT_SERVER_URL:" + Constants.JFT_SERVER_URL
                        + ";Start_B2C_IP:" + com.icbc.paysdk.constants.Constants.Start_B2C_IP
                        + ";PAY_LIST_IP:" + com.icbc.paysdk.constants.Constants.PAY_LIST_IP);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
