package com.icbc.ndf.jft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.icbc.ndf.jft.contants.Constants;
import com.icbc.ndf.jft.icbcPay.PayResultHandler;
import com.icbc.ndf.jft.utils.OrderResultCallBack;
import com.icbc.paysdk.ICBCAPI;
import com.weldania.ysapp.StandIn;

/** The ICBC pay library as a merchant's code uses it (PayExample), against the pay server and pay SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	/** What the library handed the merchant's callback. */
	static class Got implements OrderResultCallBack {
		/**
		 * Both stay null until the library calls back; tests poll them.
		 */
		String success;
		String error;

		@Override
		public void onSuccess(String orderInfo) {
			success = orderInfo;
		}

		@Override
		public void onError(String errCode) {
			error = errCode;
		}
	}

	private Activity merchant;

	@Before
	public void setUp() {
		// Called first, so the pay server is in place before PayExample sends anything.
		StandIn.server();
		merchant = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private PayActivity open(String orderNo, String payTypeSupport, Got got) {
		PayExample.pay(merchant, orderNo, payTypeSupport, got);
		// PayExample.pay only starts PayActivity by intent; the test builds the screen from that
		// intent.
		return Robolectric.buildActivity(PayActivity.class, shadowOf(merchant).getNextStartedActivity()).setup().get();
	}

	/** The pay SDK's answer, which the activity started. */
	private static Intent sdkAnswer(Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		// The answer is started asynchronously, so it is polled rather than read once.
		StandIn.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(ICBCAPI.ACTION_PAY_RESULT, started[0].getAction());
		return started[0];
	}

	private static PayResultHandler deliver(Intent answer) {
		return Robolectric.buildActivity(PayResultHandler.class, answer).setup().get();
	}

	private static JSONObject postedOrder(String orderNo) {
		for (JSONObject order : StandIn.server().payOrders()) {
			if (orderNo.equals(order.getString("orderNo"))) {
				return order;
			}
		}
		// Names the order when the server never got it.
		throw new AssertionError("no order " + orderNo);
	}

	/** Merchant, amount and the allowed types shown; Alipay chosen and paid: the order goes to the server with
	 *  payMethod 03, the SDK's answer reaches PayResultHandler (through the manifest), the callback gets success and
	 *  both screens close. */
	@Test
	public void paysChosenTypeAndResultClosesScreen() throws Exception {
		Got got = new Got();
		// With "0011", pay_md_e is hidden, WeChat and Alipay are shown, and WeChat starts
		// selected.
		PayActivity pay = open("jft-order-1", "0011", got);
		assertEquals("示例商户", ((TextView) pay.findViewById(R.id.tx_merch_name)).getText().toString());
		assertEquals("￥0.01", ((TextView) pay.findViewById(R.id.tx_pay_fund)).getText().toString());
		assertEquals(View.GONE, pay.findViewById(R.id.pay_md_e).getVisibility());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_md_weixin).getVisibility());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_md_zfb).getVisibility());
		assertTrue(pay.findViewById(R.id.chk_weixinpay).isSelected());

		pay.findViewById(R.id.pay_md_zfb).performClick();
		assertTrue(pay.findViewById(R.id.chk_zfbpay).isSelected());
		assertFalse(pay.findViewById(R.id.chk_weixinpay).isSelected());
		// Result "1" is the answer for paid.
		ICBCAPI.setTestAnswer("1", "支付成功");
		pay.findViewById(R.id.bt_gopay).performClick();
		// Disabled while paying, so a second click cannot send the order twice.
		assertFalse(pay.findViewById(R.id.bt_gopay).isEnabled());
		Intent answer = sdkAnswer(pay);
		// Alipay is posted as payMethod 03.
		assertEquals("03", postedOrder("jft-order-1").getString("payMethod"));
		// Resolving through the manifest shows the answer reaches PayResultHandler in a real app
		// too.
		assertEquals(PayResultHandler.class.getName(),
				pay.getPackageManager().resolveActivity(answer, 0).activityInfo.name);

		PayResultHandler handler = deliver(answer);
		assertEquals(Constants.JFT_PAY_SUCESS, got.success);
		assertTrue(handler.isFinishing());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void helpDialogShowsAndCloses() {
		PayActivity pay = open("jft-order-2", "1111", new Got());
		pay.findViewById(R.id.tv_pay_desc).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("银行卡支付"));
		dialog.findViewById(R.id.tv_close).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Unpaid (the SDK's own answer) -> cancel, the screen stays for another try; paying again fails -> failure
	 *  and the screen closes; an answer without a result -> failure. */
	@Test
	public void resultCodesReachCallback() throws Exception {
		Got got = new Got();
		PayActivity pay = open("jft-order-3", "1000", got);
		// No test answer is set: the SDK's own answer means unpaid.
		pay.findViewById(R.id.bt_gopay).performClick();
		PayResultHandler handler = deliver(sdkAnswer(pay));
		// With "1000" only the first type is offered, and it is posted as 01.
		assertEquals("01", postedOrder("jft-order-3").getString("payMethod"));
		assertEquals(Constants.JFT_PAY_CANCEL, got.error);
		assertTrue(handler.isFinishing());
		// A cancel leaves the pay screen open for another try.
		assertFalse(pay.isFinishing());

		// Advances the main looper past the delay after which the button is enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(pay.findViewById(R.id.bt_gopay).isEnabled());
		ICBCAPI.setTestAnswer("2", "支付失败");
		pay.findViewById(R.id.bt_gopay).performClick();
		deliver(sdkAnswer(pay));
		assertEquals(Constants.JFT_PAY_FAIL, got.error);
		assertTrue(pay.isFinishing());

		Got other = new Got();
		PayActivity second = open("jft-order-4", "1000", other);
		// An answer intent with no result extras counts as failure.
		deliver(new Intent(ICBCAPI.ACTION_PAY_RESULT));
		assertEquals(Constants.JFT_PAY_FAIL, other.error);
		assertTrue(second.isFinishing());
	}

	/** payForOrder: the server's pre-order to the callback; payForItem with it: WeChat item posted, the SDK's
	 *  answer (unpaid) -> cancel; a pay server that fails -> 0004. */
	@Test
	public void payNoActivityOrdersAndPays() throws Exception {
		Constants.JFT_SERVER_URL = PayExample.PAY_SERVER; // payForOrder's params are the order only
		final Got ordered = new Got();
		String order = new JSONObject().fluentPut("orderNo", "jft-order-5").fluentPut("subMerName", "示例商户")
				.fluentPut("payAmount", "5.00").fluentPut("payTypeSupport", "1111").toJSONString();
		new PayNoActivity().payForOrder(merchant, order, ordered);
		StandIn.waitFor(() -> ordered.success != null || ordered.error != null);
		JSONObject preOrder = JSON.parseObject(ordered.success);
		assertEquals("jft-order-5", preOrder.getString("orderNo"));
		// The pre-order keeps the order number and names the item URL that payForItem uses next.
		assertEquals(PayExample.PAY_SERVER, preOrder.getString("jftGetItemUrl"));

		Got paid = new Got();
		PayNoActivity.payForItem("02", merchant, ordered.success, paid);
		// Without a pay screen, the SDK answer is started from the merchant's activity.
		deliver(sdkAnswer(merchant));
		assertEquals("02", postedOrder("jft-order-5").getString("payMethod"));
		assertEquals(Constants.JFT_PAY_CANCEL, paid.error);

		final Got failed = new Got();
		// A path the server does not serve makes the item request fail, giving 0004.
		PayNoActivity.payForItem("01", merchant, preOrder.fluentPut("jftGetItemUrl", PayExample.PAY_SERVER + "/none")
				.toJSONString(), failed);
		StandIn.waitFor(() -> failed.error != null);
		assertEquals(Constants.JFT_PAY_ERROR_04, failed.error);
	}

	/** A pre-order the server refused: 0001, and no pay item asked for (its progress dialog) nor a pay screen left
	 *  open. */
	@Test
	public void refusedPreOrderStopsPayment() {
		// A return_code other than 10100000, the accepted code used below, marks the pre-order as
		// refused.
		String refused = new JSONObject().fluentPut("return_code", "10100001").fluentPut("orderNo", "jft-order-6")
				.toJSONString();
		Got got = new Got();
		PayNoActivity.payForItem("01", merchant, refused, got);
		assertEquals(Constants.JFT_PAY_ERROR_01, got.error);
		// No dialog shows that the library stopped before asking for a pay item.
		assertNull(ShadowDialog.getLatestDialog());
		PayActivity.openPayActivity(merchant, refused, new Got());
		// The pay screen still starts, but finishes at once.
		assertTrue(Robolectric.buildActivity(PayActivity.class, shadowOf(merchant).getNextStartedActivity()).setup()
				.get().isFinishing());
	}

	/** payForOrder, a pay server answering with a page that is not the pre-order: 0003. */
	@Test
	public void preOrderReplyNotJsonReachesCallback() throws Exception {
		// With the base URL under /images/jft, the pre-order request lands on the page added here.
		StandIn.server().addImage("jft/pay/genPreOrder", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8));
		Constants.JFT_SERVER_URL = PayExample.PAY_SERVER + "/images/jft";
		final Got got = new Got();
		new PayNoActivity().payForOrder(merchant, new JSONObject().fluentPut("orderNo", "jft-order-7").toJSONString(),
				got);
		StandIn.waitFor(() -> got.error != null);
		assertEquals(Constants.JFT_PAY_ERROR_03, got.error);
	}

	/** payForItem, a merchant name with '&': the pay server gets the order whole in its form field bizContent. */
	@Test
	public void payItemFormKeepsOrder() throws Exception {
		String order = new JSONObject().fluentPut("return_code", "10100000").fluentPut("orderNo", "jft-order-8")
				.fluentPut("jftGetItemUrl", PayExample.PAY_SERVER).fluentPut("appBankUrl", PayExample.PAY_SERVER)
				.fluentPut("payPaltformUrl", PayExample.PAY_SERVER).fluentPut("subMerName", "甲&乙商行").toJSONString();
		final Got got = new Got();
		PayNoActivity.payForItem("01", merchant, order, got);
		// Waits for either outcome, so an error also ends the wait; the assertion then shows what
		// was posted.
		StandIn.waitFor(() -> got.error != null
				|| StandIn.server().payOrders().stream().anyMatch(o -> "jft-order-8".equals(o.getString("orderNo"))));
		assertEquals("甲&乙商行", postedOrder("jft-order-8").getString("subMerName"));
	}
}
