/*
 * Walks a logged-in buyer from a work's details page through the order page, the confirm page and
 * PayActivity, then checks the order the backend store records. The helpers stack: orderPage opens
 * the order page, confirmPage adds a default address, a recommended text and no mounting and moves
 * to confirmation, and submit confirms and builds the pay screen. Activities the app starts are
 * only recorded by Robolectric, so the helpers build them from the started intent, and results are
 * handed back with receiveResult. st and buyer are set before each test and shared by all the
 * helpers.
 */
package cc.selderix.mopin;

import static cc.selderix.mopin.TestHost.click;
import static cc.selderix.mopin.TestHost.newUser;
import static cc.selderix.mopin.TestHost.store;
import static cc.selderix.mopin.TestHost.tapText;
import static cc.selderix.mopin.TestHost.text;
import static cc.selderix.mopin.TestHost.toast;
import static cc.selderix.mopin.TestHost.screen;
import static cc.selderix.mopin.TestHost.type;
import static cc.selderix.mopin.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import cc.selderix.mopin.home.WorksDetailsFragment;
import cc.selderix.mopin.me.buyer.BuyerMeActivity;
import cc.selderix.mopin.pay.PayActivity;

/** Ordering a work from its details page, confirming the order and paying for it. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

	private Store st;
	private Store.User buyer;

	@Before
	public void newBuyer() {
		// Every helper and assertion reads this same store instance.
		st = store();
		buyer = newUser("买家");
		// User 2's stock counts are written before each test, so each test starts from the same
		// values.
		st.user("2").StockNum = "10";
		st.user("2").NoncommercialStockNum = "2";
	}

	/**
	 * Adds an address for the buyer straight into the store; IsDefault "1" is the one the confirm
	 * page picks first.
	 */
	private Store.Address address(String name, String street, String isDefault) {
		Store.Address a = new Store.Address();
		a.Addressid = st.nextId();
		a.UserID = buyer.UserID;
		a.Name = name;
		a.Mobile = buyer.Phone;
		// With region IDs 1, 1 and 1 the confirm page prints the region as 北京市北京市东城区 before the
		// street.
		a.ProvinceID = "1";
		a.CityID = "1";
		a.DistrictID = "1";
		a.Address = street;
		a.IsDefault = isDefault;
		st.addresses.put(a.Addressid, a);
		return a;
	}

	/** Logs the buyer in, opens the work's details page as the work lists do and taps 开始定制. */
	private Activity orderPage(String artId) {
		Activity home = TestHost.login(buyer.Phone, "123456");
		// The intent copies the work's IsPublicGoodSample from the store, as the lists pass it.
		Intent intent = BuyerMeActivity.getIntent(home, WorksDetailsFragment.class.getName()).putExtra("ID", artId)
				.putExtra("IsPublicGoodSample", st.works.get(artId).IsPublicGoodSample);
		Activity details = Robolectric.buildActivity(BuyerMeActivity.class, intent).setup().get();
		// 开始定制 works once the penman's stock has arrived.
		waitFor(() -> {
			// The button is clicked again on every poll until a started activity is recorded,
			// since earlier clicks may be ignored.
			details.findViewById(R.id.bt_next).performClick();
			return shadowOf(details).peekNextStartedActivity() != null;
		});
		return TestHost.next(details);
	}

	private static void waitText(Activity a, String text) {
		waitFor(() -> screen(a).contains(text));
	}

	/** Taps a row of a list as the user would (the adapter position counts list headers). */
	private static void tapRow(View list, int position) {
		// Accepts either the pull-to-refresh wrapper or a plain ListView; the wrapper's inner list
		// takes the click.
		ListView lv = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
		// A fresh row view and the adapter's own item ID are passed, so the click listener gets
		// the same arguments a real tap would.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
		// Runs posted tasks at once, so the click's effects are in place before the next step.
		TestHost.idle(0);
	}

	/**
	 * The row is the adapter position: row 0 gives 海纳百川，有容乃大 and row 1 gives 业精于勤荒于嬉.
	 */
	private void chooseRecommended(Activity order, int row) {
		click(order, R.id.orderfragment_rl1);
		// Waits for the recommended list to load before a row is tapped.
		waitText(order, "业精于勤荒于嬉");
		tapRow(order.findViewById(R.id.orderrecommend01_listview), row);
		click(order, R.id.orderrecommend01_bt);
	}

	/**
	 * A null style skips the style choice, as needed for the no-mounting tab.
	 */
	private void chooseMounting(Activity order, int tab, String style) {
		click(order, R.id.orderfragment_rl3);
		click(order, tab);
		if (style != null) {
			waitText(order, style);
			tapText(order, style);
		}
		click(order, R.id.ordermounting01_bt);
	}

	/** The confirm page for the work with a recommended text, no mounting and a default address. */
	private Activity confirmPage(String artId) {
		address("张三", "东城大街1号", "1");
		Activity order = orderPage(artId);
		chooseRecommended(order, 0);
		chooseMounting(order, R.id.ordermounting_rl3, null);
		click(order, R.id.orderfragment_bt);
		// The street shows only once the confirm page has loaded the default address.
		waitText(order, "东城大街1号");
		return order;
	}

	/** Orders the work with a recommended text and no mounting; returns the pay screen. */
	private ActivityController<PayActivity> submit(String artId) {
		Activity order = confirmPage(artId);
		click(order, R.id.confirmorder_comfire_bt);
		// The order page finishes once the server accepts the order; only then is the pay intent
		// recorded.
		waitFor(order::isFinishing);
		return Robolectric.buildActivity(PayActivity.class, shadowOf(order).getNextStartedActivity()).setup();
	}

	/**
	 * Returns the buyer's order met last while iterating st.orders, or null when the buyer has
	 * none.
	 */
	private Store.Order lastOrder() {
		Store.Order last = null;
		for (Store.Order o : st.orders.values()) {
			if (o.UserID.equals(buyer.UserID)) {
				last = o;
			}
		}
		return last;
	}

	@Test
	public void choosesRecommendedThenPinyinSortedText() {
		Activity order = orderPage("11");
		chooseRecommended(order, 1);
		assertEquals("业精于勤荒于嬉", text(order, R.id.orderfragment_text1));

		click(order, R.id.orderfragment_rl1);
		click(order, R.id.orderrecommend_rl2);
		// The full list is grouped under pinyin initials, each letter followed by its texts.
		waitText(order, "H\n厚德载物\nN\n宁静致远\nS\n上善若水\n");
		// The side index: touching "T" (20th of A-Z and #) scrolls the list to its section.
		View sidebar = order.findViewById(R.id.sidebar);
		// The index has 27 slots; 19.5/27 of the height is the middle of slot 19 counted from 0,
		// which is T.
		sidebar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, sidebar.getHeight() * 19.5f / 27, 0));
		waitText(order, "T\n天道酬勤\n");
		tapRow(order.findViewById(R.id.listview), 3);
		click(order, R.id.orderrecommend02_bt);
		assertEquals("天道酬勤", text(order, R.id.orderfragment_text1));
	}

	@Test
	public void choosesInscriptionAndMounting() {
		Activity order = orderPage("11");
		click(order, R.id.orderfragment_rl2);
		// The second image chooses an inscription and enables the text field; the first, used
		// later, chooses none.
		click(order, R.id.orderinscription_img02);
		type(order, R.id.orderinscription_edittext, "丙申年春");
		click(order, R.id.orderinscription_bt);
		assertEquals("丙申年春", text(order, R.id.orderfragment_text2));

		chooseMounting(order, R.id.ordermounting_rl1, "铝合金框");
		assertEquals("框裱(铝合金框)", text(order, R.id.orderfragment_text3));
		chooseMounting(order, R.id.ordermounting_rl2, "宋式手卷");
		assertEquals("轴裱(宋式手卷)", text(order, R.id.orderfragment_text3));
		chooseMounting(order, R.id.ordermounting_rl3, null);
		assertEquals("不装裱", text(order, R.id.orderfragment_text3));

		// No inscription, chosen afterwards, drops the earlier text from the order.
		click(order, R.id.orderfragment_rl2);
		click(order, R.id.orderinscription_img01);
		click(order, R.id.orderinscription_bt);
		assertEquals("无", text(order, R.id.orderfragment_text2));
		chooseRecommended(order, 0);
		click(order, R.id.orderfragment_bt);
		assertEquals("无", text(order, R.id.confirmorder_sample_tikuang));
	}

	@Test
	public void confirmsOrderWithAddressMessageInvoiceAndCoupons() {
		address("张三", "东城大街1号", "1");
		Store.Address other = address("李四", "西城小巷2号", "0");
		String mp1 = st.give(buyer.UserID, "0", "100", "", "").CouponID;
		String mp2 = st.give(buyer.UserID, "0", "50", "", "").CouponID;
		String sj = st.give(buyer.UserID, "2", "30", "", "").CouponID;
		Activity order = orderPage("11");
		chooseRecommended(order, 0);
		chooseMounting(order, R.id.ordermounting_rl1, "实木框");
		click(order, R.id.orderfragment_bt);
		// The default address shows as region and street joined without a space.
		waitText(order, "北京市北京市东城区东城大街1号");

		click(order, R.id.confirmorder_address_alllayout);
		Activity addresses = TestHost.next(order);
		waitText(addresses, "西城小巷2号");
		// Position 2 selects 李四's address, as the name check below confirms.
		tapRow(addresses.findViewById(R.id.address_pull_listview), 2);
		assertTrue(addresses.isFinishing());
		// The address page's result intent and code are delivered back to the order page by hand.
		shadowOf(order).receiveResult(addresses.getIntent(), shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals("李四", text(order, R.id.confirmorder_address_name));

		click(order, R.id.confirmorder_dinggou_liuyang);
		type(order, R.id.aftersales_edit, "请用浓墨");
		click(order, R.id.aftersales_salesafter_bt);
		click(order, R.id.confirmorder_fabiao_rl);
		click(order, R.id.billdetails_yes_img);
		type(order, R.id.billdetails_taitou_edit, "墨品文化有限公司");
		click(order, R.id.billdetails_ok_bt);

		click(order, R.id.confirmorder_zhifu_rl);
		// The 书家 coupon tab loads first; the 墨品 tab is opened after a row there is chosen.
		waitText(order, "王墨林|书家专用");
		tapRow(order.findViewById(R.id.usempsj_listview), 1);
		click(order, R.id.useinkfund_mopin_rl);
		waitText(order, "墨品劵|全场通用");
		tapRow(order.findViewById(R.id.usempsj_listview), 1);
		tapRow(order.findViewById(R.id.usempsj_listview), 2);
		// The two 墨品 rows add up to 100 + 50 = 150.
		assertEquals("已选墨品劵 : ¥150", text(order, R.id.useinkfund_mopin_money));
		click(order, R.id.useinkfund_use_bt);
		// The 墨品券 deduction is capped at 10% of 1200.
		assertEquals("墨品劵   120.00元", text(order, R.id.confirmorder_zhifu_mopinjuan));
		assertEquals("1250.00元", text(order, R.id.confirmorder_shifu_money));

		click(order, R.id.confirmorder_comfire_bt);
		waitFor(order::isFinishing);
		Store.Order o = lastOrder();
		assertEquals("海纳百川，有容乃大", o.Content);
		assertEquals("1", o.ZhBType);
		assertEquals("11", o.ZhBStyleID);
		assertEquals(other.Addressid, o.AddressID);
		assertEquals("李四", o.Name);
		assertEquals(text(order, R.id.confirmorder_address_content), o.Address);
		assertEquals("请用浓墨", o.Remark);
		assertEquals("墨品文化有限公司", o.ReceiptContent);
		assertEquals(sj, o.SJCouponUsed);
		// Both 墨品 coupon IDs are saved in one comma-joined field, with the 50 coupon given last
		// ahead of the 100 one.
		assertEquals(mp2 + "," + mp1, o.MPCouponUsed);
		assertEquals("1250", o.Amount);
		assertEquals("1", o.OrderState);
	}

	// Coupons chosen before stay chosen when another is tapped before their rows were shown or
	// their page (10 rows) was loaded.
	@Test
	public void earlierCouponStaysChosen() {
		// Eleven coupons of each type are one more than a page of 10 rows, so the last one needs a
		// second page.
		for (int i = 0; i < 11; i++) {
			st.give(buyer.UserID, "0", "10", "", "");
			st.give(buyer.UserID, "2", "10", "", "");
		}
		Activity order = confirmPage("11");
		// First round: load page two and tap rows 11 and 8 on each tab; second round: reopen and
		// tap row 1 only.
		for (int[] rows : new int[][] {{11, 8}, {1}}) {
			click(order, R.id.confirmorder_zhifu_rl);
			for (int tab : new int[] {R.id.useinkfund_shujia_rl, R.id.useinkfund_mopin_rl}) {
				click(order, tab);
				waitText(order, "有效期至");
				PullToRefreshListView list = order.findViewById(R.id.usempsj_listview);
				if (rows.length > 1) {
					list.pullUpToRefresh();
					// Waits until the second page is in the adapter before row 11 is tapped.
					waitFor(() -> list.getRefreshableView().getAdapter().getCount() > 11);
				}
				for (int row : rows) {
					tapRow(list, row);
				}
			}
			click(order, R.id.useinkfund_use_bt);
		}
		// Three 10 coupons per type make 30, so the two chosen in the first round stayed chosen.
		assertEquals("墨品劵   30.00元", text(order, R.id.confirmorder_zhifu_mopinjuan));
		assertEquals("书家劵   30.00元", text(order, R.id.confirmorder_zhifu_shujiajuan));
	}

	@Test
	public void paysThroughWechatWhichLeavesTheOrderUnpaidUnlessPaid() {
		ActivityController<PayActivity> c = submit("11");
		PayActivity pay = c.get();
		String code = lastOrder().OrderCode;
		// A new order shows as 待支付 with WeChat as the pay method.
		assertTrue(screen(pay).contains("行书《兰亭序》节选\n订单编号：" + code + "\n￥1200\n待支付\n微信支付"));

		click(pay, R.id.pay_bt);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		// WeChat's reply reaches PayActivity as a new intent; without confirmNextPayment it
		// reports a cancellation.
		c.newIntent(shadowOf(pay).getNextStartedActivity());
		assertEquals("支付已取消", toast());
		assertEquals("待支付", text(pay, R.id.pay_state));
		assertEquals("1", st.orders.get(code).OrderState);

		// Makes the next payment answer as paid.
		WXAPIFactory.confirmNextPayment();
		click(pay, R.id.pay_bt);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		c.newIntent(shadowOf(pay).getNextStartedActivity());
		assertTrue(screen(pay).contains("支付成功\n获得50元书家券\n"));
		// Payment state is the server's: WeChat's answer alone changes nothing there.
		assertEquals("1", st.orders.get(code).OrderState);
	}

	@Test
	public void paysFreePublicGoodOrder() {
		// A buyer with the free qualification gets work 12 free as a public-good order.
		buyer.IsFreeQualify = "1";
		PayActivity pay = submit("12").get();
		assertEquals("公益免单", text(pay, R.id.pay_bt));
		click(pay, R.id.pay_bt);
		waitText(pay, "支付成功");
		Store.Order o = lastOrder();
		assertEquals("1", o.IsPublicGoodSample);
		assertEquals("2", o.OrderState);
		// The free order uses up the qualification.
		assertEquals("0", buyer.IsFreeQualify);
	}

	@Test
	public void orderNeedsTextOfAllowedLengthMountingAndAddress() {
		Activity order = orderPage("11");
		click(order, R.id.orderfragment_bt);
		// Submitting with no content chosen is refused first.
		assertEquals("请选择定制内容", toast());

		click(order, R.id.orderfragment_rl1);
		click(order, R.id.orderrecommend_rl3);
		type(order, R.id.orderrecommend03_edittext, "春风");
		click(order, R.id.orderrecommend03_bt);
		// Two characters fall short of the 20-to-60 range; the next text has 21 characters and is
		// accepted.
		assertEquals("内容字数20-60字", toast());
		type(order, R.id.orderrecommend03_edittext, "春风又绿江南岸明月何时照我还京口瓜洲一水间");
		click(order, R.id.orderrecommend03_bt);
		assertEquals("春风又绿江南岸明月何时照我还京口瓜洲一水间", text(order, R.id.orderfragment_text1));

		click(order, R.id.orderfragment_bt);
		assertEquals("请选择装裱类型", toast());
		chooseMounting(order, R.id.ordermounting_rl3, null);
		click(order, R.id.orderfragment_bt);
		// No address was added in this test, so confirmation is refused.
		click(order, R.id.confirmorder_comfire_bt);
		assertEquals("请填写收货地址", toast());
	}
}
