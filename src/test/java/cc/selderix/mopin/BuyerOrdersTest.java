/*
 * Robolectric tests of the buyer's order list, opened from the me tab, and the pages it leads to.
 * Each test makes a fresh logged-in buyer whose orders go through the confirm-order API. It then
 * moves orders along with the store's mark steps, opens the list through myCustom, and checks both
 * the screen text and the store's order state. Around every test, user "3"'s StockNum is set to
 * 100 and put back afterwards.
 */
package cc.selderix.mopin;

import static cc.selderix.mopin.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import cc.selderix.mopin.api.request.ConfirmOrderRequest;
import cc.selderix.mopin.api.response.ConfirmOrderResponse;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.pay.PayActivity;
import cc.selderix.mopin.usermanager.UserManager;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.oruit.widget.messagedialog.MessageDialog;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

/** The buyer's orders, from the me tab's "我的定制". */
@RunWith(RobolectricTestRunner.class)
public class BuyerOrdersTest {

	/**
	 * Longer than the detail page's preview: the first ten characters, up to 啼, are shown and then
	 * "...".
	 */
	private static final String CONTENT = "春眠不觉晓，处处闻啼鸟。夜来风雨声";
	/**
	 * Set by buyerWithOrders, so that (or shipped) must run before myCustom.
	 */
	private Activity home;
	private String stock;

	/** The seed penman of work 13 gets stock for the orders; it is put back afterwards. */
	@Before
	public void stock() {
		// Saved first so restock can put back whatever value the store held.
		stock = store().user("3").StockNum;
		store().user("3").StockNum = "100";
	}

	@After
	public void restock() {
		// Runs after every test, failed ones too, so one test's stock never leaks into the next.
		store().user("3").StockNum = stock;
	}

	/**
	 * A new buyer, logged in, with n orders for work 13 (楷书《心经》, 600) sent as the confirm-order
	 * page sends them; returns their codes, oldest first.
	 */
	private String[] buyerWithOrders(int n) {
		Store.User u = new Store.User();
		u.UserID = store().nextId();
		// The id is padded to seven digits, so id "42" gives "16650000042". This needs nextId to
		// return a numeric string.
		u.Phone = String.format("1665%07d", Integer.parseInt(u.UserID));
		u.Password = "E1DB6F0379E148A24BE84916D1457BD0";
		// Registered before login so the login finds the phone.
		store().users.put(u.UserID, u);
		home = login(u.Phone, "123456");
		String[] codes = new String[n];
		for (int i = 0; i < n; i++) {
			// A final copy of i, because the callback below may only read effectively final
			// locals.
			final int at = i;
			BaseApi.api(new ConfirmOrderRequest(UserManager.getUserID(), "", "13", CONTENT, "0", "", "3", "", "1", "", "", "", "", "", "",
					"楷书", "斗方", "68*68", "张三", "13800000001", "北京市东城区", "0"), new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> info) {
							// Fills only this order's slot, with the code of the first entry in
							// the reply's data.
							codes[at] = ConfirmOrderResponse.getclazz2(BaseResponse.getBaseResponse(info.result).getData()).get(0).OrderCode;
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Any failed request fails the test with the server's message.
							fail(msg);
						}
					});
			// Each order is awaited before the next is sent, so codes run oldest first and the
			// list, newest on top, shows codes[n-1] first.
			waitFor(() -> codes[at] != null);
		}
		return codes;
	}

	/** One order, shipped by the platform after it was paid and mounted. */
	private String shipped() {
		String code = buyerWithOrders(1)[0];
		// The marks follow the order's path: paid, mounting, mounted, then shipped with tracking
		// number "SF" plus the code, which the tracking tests look for.
		store().markPaid(code);
		store().markMounting(code);
		store().markMounted(code);
		store().markShipped(code, "1", "SF" + code);
		return code;
	}

	/** From the me tab, "我的定制": the list's page once loaded. */
	private Activity myCustom() {
		click(home, R.id.ll_me_icon_main);
		click(home, R.id.ll_me_customization);
		// The customization click starts a new activity, and next picks it up from home.
		Activity mine = next(home);
		// "编号:" appears only once at least one row has loaded.
		waitFor(() -> screen(mine).contains("编号:"));
		return mine;
	}

	private static View find(View v, String text) {
		// Hidden subtrees are skipped, so a hidden button with the same text is never matched.
		if (v.getVisibility() != View.VISIBLE) return null;
		// The whole text must match, not just contain the wanted string.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Children are searched in order and depth first, so the first match lies in the
				// topmost row.
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** Taps the first shown text (the top row first) where it, or the row part holding it, takes taps. */
	private static void tap(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull(text + " not shown in\n" + screen(a), v);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		// Climbs from the text view to the nearest ancestor that has a click listener. idle then
		// runs the tasks the click queued.
		v.performClick();
		idle(0);
	}

	private static ListView list(Activity mine) {
		return ((PullToRefreshListView) mine.findViewById(R.id.mycustom_listview)).getRefreshableView();
	}

	private static int rows(Activity mine) {
		// Position 0 is not an order; rows start at position 1, as the item clicks here use.
		return list(mine).getAdapter().getCount() - 1;
	}

	private static MessageDialog dialog() {
		// Valid only while the latest dialog shown is a MessageDialog.
		return (MessageDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void ordersListedByStateTabsAndPaged() {
		String[] codes = buyerWithOrders(11);
		store().markPaid(codes[0]);
		Activity mine = myCustom();
		PullToRefreshListView lv = mine.findViewById(R.id.mycustom_listview);
		// Eleven orders fill one page of ten; the eleventh comes with the first pull-up.
		assertEquals(10, rows(mine));
		// The newest order, codes[10], is on top as unpaid, with both pay and cancel offered.
		assertTrue(screen(mine).contains("编号:" + codes[10] + "\n未支付\n李清风\n楷书《心经》\n斗方 楷书 68*68\n600\n马上支付\n取消订单"));
		lv.pullUpToRefresh();
		waitFor(() -> rows(mine) == 11);
		lv.pullUpToRefresh();
		// A second pull-up finds nothing more and leaves the count at 11.
		waitFor(() -> "没有更多数据".equals(toast()));
		assertEquals(11, rows(mine));
		// Ten orders more push the oldest to page 3, which the next pull-up asks for again.
		synchronized (store()) {
			for (int i = 0; i < 10; i++) {
				// A JSON round trip makes each copy a separate object, so setting its code leaves
				// codes[1] untouched.
				Store.Order o = new Gson().fromJson(new Gson().toJson(store().orders.get(codes[1])), Store.Order.class);
				o.OrderCode = codes[1] + i;
				store().orders.put(o.OrderCode, o);
			}
		}
		lv.pullUpToRefresh();
		// Twenty-one orders leave one on page 3, so the list grows by exactly one, to 12.
		waitFor(() -> rows(mine) == 12);
		// Back from an order's page, the list is page 1 again.
		list(mine).performItemClick(list(mine).getChildAt(1), 1, 0);
		waitFor(() -> screen(mine).contains("收货地址："));
		click(mine, R.id.iv_left);
		// Back on the list, only the first page of ten is loaded again.
		waitFor(() -> rows(mine) == 10);

		click(mine, R.id.mycustom_rl2);
		waitFor(() -> rows(mine) == 10);
		click(mine, R.id.mycustom_rl3);
		// Only codes[0] was marked paid, so this tab holds one row.
		waitFor(() -> rows(mine) == 1);
		assertTrue(screen(mine).contains("编号:" + codes[0] + "\n已支付"));
		click(mine, R.id.mycustom_rl4);
		waitFor(() -> rows(mine) == 0);
		// An empty tab shows the no-data text instead of rows.
		assertTrue(screen(mine).contains("暂无数据"));
	}

	@Test
	public void orderDetailWithLongTextOpened() {
		String code = buyerWithOrders(1)[0];
		Activity mine = myCustom();
		list(mine).performItemClick(list(mine).getChildAt(1), 1, 0);
		waitFor(() -> screen(mine).contains("收货地址："));
		String s = screen(mine);
		assertTrue(s, s.startsWith("订单详情\n张三\n13800000001\n收货地址：北京市东城区"));
		assertTrue(s.contains("春眠不觉晓，处处闻啼...\n"));
		// Some field of the order was sent empty and is shown as "(无)".
		assertTrue(s.contains("(无)"));
		click(mine, R.id.rl_content);
		assertEquals(CONTENT, ((TextView) mine.findViewById(R.id.ed_content)).getText().toString());
		assertTrue(screen(mine).startsWith("作品内容\n"));
		click(mine, R.id.iv_left);
		assertTrue(screen(mine).startsWith("订单详情\n"));
		// Opening the detail and content pages leaves the order unpaid ("1").
		assertEquals("1", store().orders.get(code).OrderState);
	}

	@Test
	public void unpaidOrderPaidAgain() {
		String code = buyerWithOrders(1)[0];
		Activity mine = myCustom();
		tap(mine, "马上支付");
		// PayActivity is built and set up here from the intent the list started.
		ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
		String s = screen(pay.get());
		assertTrue(s, s.contains("楷书《心经》\n订单编号：" + code + "\n￥600"));
		// Set before the tap, so that the payment the pay button starts is confirmed.
		WXAPIFactory.confirmNextPayment();
		click(pay.get(), R.id.pay_bt);
		waitFor(() -> shadowOf(pay.get()).peekNextStartedActivity() != null);
		// Hands the activity that PayActivity started back to it as a new intent, which brings the
		// success toast.
		pay.newIntent(shadowOf(pay.get()).getNextStartedActivity());
		assertEquals("支付成功", toast());
		// The store is marked paid by the test itself, and the pull-down reloads the list to show
		// it.
		store().markPaid(code);
		((PullToRefreshListView) mine.findViewById(R.id.mycustom_listview)).pullDownToRefresh();
		waitFor(() -> screen(mine).contains(code + "\n已支付"));
	}

	@Test
	public void unpaidOrderCancelled() {
		String code = buyerWithOrders(1)[0];
		Activity mine = myCustom();
		tap(mine, "取消订单");
		assertNotNull(find(dialog().getWindow().getDecorView(), "您是否确认取消订单"));
		// Dismissing with cancel must leave the order unpaid ("1").
		dialog().getCancelButton().performClick();
		idle(0);
		assertEquals("1", store().orders.get(code).OrderState);
		tap(mine, "取消订单");
		dialog().getOkButton().performClick();
		waitFor(() -> "操作成功".equals(toast()));
		// Confirming moves the order to state "10".
		assertEquals("10", store().orders.get(code).OrderState);
		assertFalse(screen(mine).contains("马上支付"));
		// The cancelled row shows the cancel label as its state, with no pay button.
		assertTrue(screen(mine).contains(code + "\n取消订单"));
	}

	@Test
	public void progressAndDeliveryFollowed() {
		String code = shipped();
		Activity mine = myCustom();
		assertTrue(screen(mine).contains(code + "\n已发货"));
		tap(mine, "查看进度");
		waitFor(() -> screen(mine).contains("作品已发货"));
		String s = screen(mine);
		assertTrue(s, s.startsWith("查看进度\n订单状态:\n已发货\n作品跟踪\n作品已发货\n墨品已将作品寄出\nSF" + code + "【顺丰速运】"));
		assertTrue(s.contains("作品已装裱\n作品装裱完成"));
		// Three progress entries, up to shipping.
		assertEquals(3, ((ListView) mine.findViewById(R.id.checkschedule_listview)).getCount());
		// A new tracking line is added before the logistics page is opened, so that page must
		// fetch it.
		store().addTrack("SF" + code, "【北京】派送中|派送中");
		tap(mine, "SF" + code + "【顺丰速运】");
		waitFor(() -> screen(mine).contains("作品派送中"));
		s = screen(mine);
		assertTrue(s, s.startsWith("物流信息\nSF" + code + "【顺丰速运】\n作品派送中\n【北京】派送中|派送中\n"));
		assertTrue(s.contains("作品已揽件\n"));
	}

	/** Confirms receipt of the shipped order on top, as the buyer does. */
	private static void confirmReceipt(Activity mine) {
		tap(mine, "确认收货");
		dialog().getOkButton().performClick();
		// Waits until the top row offers the next action.
		waitFor(() -> screen(mine).contains("发表评价"));
	}

	@Test
	public void receiptConfirmed() {
		String code = shipped();
		Activity mine = myCustom();
		confirmReceipt(mine);
		assertEquals("操作成功", toast());
		assertTrue(screen(mine).contains(code + "\n待评价"));
		// Confirmed receipt is state "7", awaiting an evaluation.
		assertEquals("7", store().orders.get(code).OrderState);
	}

	/** Evaluates the received order on top with tags 字体优美 and 装裱精致. */
	private static void evaluate(Activity mine, String text) {
		tap(mine, "发表评价");
		waitFor(() -> screen(mine).contains("物超所值"));
		tap(mine, "字体优美");
		tap(mine, "装裱精致");
		type(mine, R.id.mycomment_edit, text);
		click(mine, R.id.mycomment_bt);
		// Waits for the list to come back with the after-sales button on the evaluated order.
		waitFor(() -> screen(mine).contains("申请售后"));
	}

	@Test
	public void receivedOrderEvaluated() {
		String code = shipped();
		Activity mine = myCustom();
		confirmReceipt(mine);
		tap(mine, "发表评价");
		waitFor(() -> screen(mine).contains("物超所值"));
		// Submitting with no text is refused with a toast.
		click(mine, R.id.mycomment_bt);
		assertEquals("请填写评价内容", toast());
		// Leaves the page so that evaluate starts again from the list.
		click(mine, R.id.iv_left);
		evaluate(mine, "字写得好，装裱也精致");
		assertEquals("评价成功", toast());
		assertTrue(screen(mine).contains(code + "\n已完成"));
		Store.Evaluation e = null;
		for (Store.Evaluation x : store().evaluations.values()) if (code.equals(x.OrderCode)) e = x;
		assertEquals("字写得好，装裱也精致", e.Content);
		// The two tapped tags are stored as ids "1" and "3".
		assertEquals(java.util.Arrays.asList("1", "3"), e.TagIDs);
		// An evaluated order is state "8", done.
		assertEquals("8", store().orders.get(code).OrderState);
	}

	@Test
	public void afterSalesAsked() {
		String code = shipped();
		Activity mine = myCustom();
		confirmReceipt(mine);
		evaluate(mine, "很好");
		tap(mine, "申请售后");
		click(mine, R.id.aftersales_guize);
		Activity rules = next(mine);
		assertTrue(screen(rules).startsWith("商城退货(款)规则\n"));
		// Whitespace only counts as no reason.
		type(mine, R.id.aftersales_edit, "  ");
		click(mine, R.id.aftersales_salesafter_bt);
		assertEquals("请填写申请售后的原因", toast());
		type(mine, R.id.aftersales_edit, "画框有裂痕");
		click(mine, R.id.aftersales_salesafter_bt);
		waitFor(() -> screen(mine).contains(code + "\n售后中"));
		assertEquals("操作成功", toast());
		// After-sales is state "9", and the reason typed is stored with the order.
		assertEquals("9", store().orders.get(code).OrderState);
		assertEquals("画框有裂痕", store().orders.get(code).AfterSales);
	}
}
