package cc.selderix.mopin;

import static cc.selderix.mopin.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import cc.selderix.mopin.api.response.GetCommentListResponse;
import cc.selderix.mopin.api.response.OrderManageResponse;

/**
 * The penman's orders and evaluations, from the seller page. The penman is the seed's 赵子文
 * (user 4, work 15); the seed buyer (user 1) orders from him through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerOrdersTest {

	static final String PENMAN = "4";

	Store store;

	@Before
	public void setUp() throws Exception {
		store = backend().store();
		// the penman's own stock setting, so that the buyer may order as often as the tests need
		call("SetStock", "UserID", PENMAN, "StockNum", "1000");
	}

	/** A request to the stand-in, as the app sends it. */
	static JsonObject call(String method, String... kv) throws Exception {
		JsonObject req = new JsonObject();
		req.addProperty("Method", method);
		req.addProperty("Infversion", "1.0");
		for (int i = 0; i < kv.length; i += 2) {
			req.addProperty(kv[i], kv[i + 1]);
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/service-http/api").openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(req.toString().getBytes(StandardCharsets.UTF_8));
		}
		JsonObject reply = new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
		assertEquals(reply.toString(), 1000, reply.get("Code").getAsInt());
		return reply;
	}

	/** The buyer orders the penman's work 15; returns the order code. */
	static String order(String content, String remark) throws Exception {
		JsonObject r = call("SubmitOrder", "UserID", "1", "ArtID", "15", "Name", "张三", "Mobile", "13800000000",
				"Address", "北京市东城区一号", "Content", content, "IsTiKuan", "0", "Remark", remark, "OrderNum", "1");
		return r.getAsJsonArray("Data").get(0).getAsJsonObject().get("OrderCode").getAsString();
	}

	/** An order received and evaluated by the buyer with the given tags; returns the evaluation's EID. */
	String evaluation(String content, String tagIds) throws Exception {
		String code = order("评", "");
		store.setState(code, "7", "买家已确认收货");
		call("OrderEvaluate", "UserID", "1", "OrderCode", code, "EID", tagIds, "Content", content, "EPicID", "");
		return store.evaluations.values().stream().filter(e -> code.equals(e.OrderCode)).findFirst().get().EID;
	}

	/** The penman logs in and switches to the seller page. */
	static Activity sellerPage() {
		Activity buyerPage = login("13900000003", "123456");
		click(buyerPage, R.id.ll_me_icon_main);
		click(buyerPage, R.id.ll_me_switchover);
		return next(buyerPage);
	}

	/** The seller page on its order tab, once the newest order (code) heads the list. */
	static Activity sellerOrders(String code) {
		Activity seller = sellerPage();
		int loads = answered("OrderManage");
		click(seller, R.id.ll_order_icon_main);
		waitForAnswers("OrderManage", loads + 2); // the tab loads its list twice as it opens
		waitFor(() -> screen(seller).contains("订单编号：" + code));
		return seller;
	}

	/** Like TestHost.next, with the controller, so that the test can pause and resume the page. */
	static ActivityController<? extends Activity> open(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	static PullToRefreshListView pull(Activity a, int id) {
		return (PullToRefreshListView) a.findViewById(id);
	}

	/** Picks row index of the popup list that was shown last. */
	static void pickInPopup(int index) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView items = (ListView) popup.getContentView().findViewById(R.id.item_state);
		items.performItemClick(null, index, index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a delivery company: the row opens their list once they have arrived from the stand-in. */
	static void chooseCompany(Activity send, int index) {
		waitFor(() -> {
			click(send, R.id.ll_delivery);
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && p.isShowing();
		});
		pickInPopup(index);
	}

	/** The view among root's descendants that shows text starting with prefix. */
	static View viewWithText(View root, String prefix) {
		if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = viewWithText(((ViewGroup) root).getChildAt(i), prefix);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	@Test
	public void ordersListedByStateAndPaged() throws Exception {
		String paid = order("春风", "");
		store.markPaid(paid);
		String newest = null;
		for (int i = 0; i < 10; i++) {
			newest = order("字" + i, "");
		}
		long total = store.orders.values().stream().filter(o -> PENMAN.equals(o.PMID)).count();
		Activity seller = sellerOrders(newest);
		ListView list = pull(seller, R.id.pulltorefreshlistview).getRefreshableView();
		assertEquals(1 + 10, list.getCount()); // the header and the first page
		assertTrue(screen(seller).contains("状态：待支付"));

		// pulled up: the next page, which holds the oldest of them
		pull(seller, R.id.pulltorefreshlistview).pullUpToRefresh();
		waitFor(() -> list.getCount() == 1 + Math.min(20, total));
		assertEquals(paid, ((OrderManageResponse) list.getItemAtPosition(11)).OrderCode);

		// the state filter: 待创作 lists the paid orders only
		click(seller, R.id.ll_state);
		pickInPopup(1);
		waitFor(() -> screen(seller).contains("订单编号：" + paid));
		String shown = screen(seller);
		assertTrue(shown, shown.contains("待创作") && shown.contains("状态：已支付") && shown.contains("确认创作"));
		for (int i = 1; i < list.getCount(); i++) {
			assertEquals("2", ((OrderManageResponse) list.getItemAtPosition(i)).OrderState);
		}
	}

	@Test
	public void confirmingCreationStartsIt() throws Exception {
		String code = order("秋月", "");
		store.markPaid(code);
		Activity seller = sellerOrders(code);
		click(seller, R.id.btn_state); // 确认创作, on the newest order
		waitFor(() -> screen(seller).contains("状态：创作中"));
		assertEquals("操作成功", toast());
		assertEquals("3", store.orders.get(code).OrderState);
		assertTrue(screen(seller).contains("邮寄墨品"));
	}

	@Test
	public void orderDetailShowsLongTextsInFull() throws Exception {
		String content = "明月松间照清泉石上流竹喧归浣女";
		String code = order(content, "请用繁体");
		Activity seller = sellerOrders(code);
		pull(seller, R.id.pulltorefreshlistview).getRefreshableView().performItemClick(null, 1, 0);
		Activity detail = next(seller);
		waitFor(() -> screen(detail).contains("张三"));
		String shown = screen(detail);
		assertTrue(shown, shown.contains("订单详情") && shown.contains("明月松间照清泉石上流...") && shown.contains("请用繁体")
				&& shown.contains("收货地址：北京市东城区一号") && shown.contains("不可题款"));

		click(detail, R.id.rl_content);
		EditText full = (EditText) detail.findViewById(R.id.ed_content);
		assertEquals(content, full.getText().toString());
		assertFalse(full.isFocusable());
		assertTrue(screen(detail).contains("作品内容"));
	}

	@Test
	public void shippingTheWorkShowsInItsProgress() throws Exception {
		String code = order("夏雨", "");
		store.markPaid(code);
		call("ChangeOrderState", "UserID", PENMAN, "OrderCode", code, "OrderType", "2");
		Activity seller = sellerOrders(code);
		click(seller, R.id.btn_state); // 邮寄墨品
		Activity send = next(seller);
		click(send, R.id.btn_send);
		assertEquals("请选择快递公司", toast());
		chooseCompany(send, 0);
		assertEquals("顺丰速运", ((TextView) send.findViewById(R.id.tv_delivery)).getText().toString());
		click(send, R.id.btn_send);
		assertEquals("请填写快递单号", toast());
		type(send, R.id.et_SendToMPCode, "SF" + code);
		click(send, R.id.btn_send);
		waitFor(send::isFinishing);
		assertEquals("4", store.orders.get(code).OrderState);
		assertEquals("顺丰速运", store.shipments.get("SF" + code).CoName);

		pull(seller, R.id.pulltorefreshlistview).pullDownToRefresh();
		waitFor(() -> screen(seller).contains("状态：装裱中"));
		click(seller, R.id.btn_state); // 查看进度
		Activity progress = next(seller);
		waitFor(() -> screen(progress).contains("作品装裱中"));
		assertTrue(screen(progress).contains("书家已将作品寄往墨品装裱：顺丰速运 SF" + code));
	}

	@Test
	public void shippingAnOrderNoLongerInCreationIsRefused() throws Exception {
		String code = order("冬雪", "");
		store.markPaid(code);
		call("ChangeOrderState", "UserID", PENMAN, "OrderCode", code, "OrderType", "2");
		Activity seller = sellerOrders(code);
		click(seller, R.id.btn_state);
		Activity send = next(seller);
		chooseCompany(send, 1);
		type(send, R.id.et_SendToMPCode, "YT" + code);
		call("SendToMP", "OrderCode", code, "SendToMPCode", "EMS" + code, "DeliveryID", "4"); // shipped meanwhile
		click(send, R.id.btn_send);
		waitFor(() -> "订单状态已改变".equals(toast()));
		assertFalse(send.isFinishing());
		assertNull(store.shipments.get("YT" + code));
	}

	@Test
	public void penmanPinsAndRepliesToEvaluations() throws Exception {
		String first = evaluation("笔力遒劲" + System.nanoTime(), "1,3");
		String second = evaluation("物流神速" + System.nanoTime(), "2");
		Activity seller = sellerPage();
		click(seller, R.id.ll_me_icon_main);
		click(seller, R.id.rl_me_page_manager);
		ActivityController<? extends Activity> manage = open(seller);
		Activity page = manage.get();
		click(page, R.id.rl_home_pingjia);
		ListView list = pull(page, R.id.evaluation_manage_listview).getRefreshableView();
		waitFor(() -> list.getCount() > 2 && viewWithText(page.getWindow().getDecorView(), "物流很快(") != null);
		assertTrue(screen(page).contains("评价管理"));

		// the tag 物流很快 lists the second only; it is pinned to the top
		viewWithText(page.getWindow().getDecorView(), "物流很快(").performClick();
		waitFor(() -> list.getCount() > 1 && second.equals(((GetCommentListResponse) list.getItemAtPosition(1)).EID));
		assertFalse(screen(page).contains(store.evaluations.get(first).Content));
		Object shown = list.getItemAtPosition(1);
		click(page, R.id.evaluation_manage_item_top);
		waitFor(() -> "置顶成功".equals(toast()) && list.getItemAtPosition(1) != shown); // and reloaded
		viewWithText(page.getWindow().getDecorView(), "全部(").performClick();
		waitFor(() -> list.getCount() > 2 && second.equals(((GetCommentListResponse) list.getItemAtPosition(1)).EID));

		// the reply form opens on its own page and, sent, returns to the list
		click(page, R.id.evaluation_manage_item_btn_reply);
		manage.pause();
		Activity reply = next(page);
		click(reply, R.id.btn_Reply);
		assertEquals("请您填写评价内容", toast());
		type(reply, R.id.ed_Reply_content, "谢谢惠顾");
		click(reply, R.id.btn_Reply);
		waitFor(reply::isFinishing);
		assertEquals("回复成功", toast());
		assertEquals("谢谢惠顾", store.evaluations.get(second).ReContent);
		manage.resume();
		waitFor(() -> screen(page).contains("回复：谢谢惠顾"));
	}

	@Test
	public void evaluationsFromThePenmansPageAreReadOnly() throws Exception {
		String content = "章法严谨" + System.nanoTime();
		evaluation(content, "1");
		Activity seller = sellerPage();
		click(seller, R.id.ll_me_icon_main);
		click(seller, R.id.rl_me_page_manager);
		Activity page = next(seller);
		click(page, R.id.btn_preview); // the penman's page, as buyers see it
		waitFor(() -> page.findViewById(R.id.bt_pingJia).getVisibility() == View.VISIBLE);
		click(page, R.id.bt_pingJia);
		ListView list = pull(page, R.id.evaluation_manage_listview).getRefreshableView();
		waitFor(() -> list.getCount() > 1 && viewWithText(page.getWindow().getDecorView(), "字体优美(") != null);
		boolean listed = false;
		for (int i = 1; i < list.getCount(); i++) {
			listed |= content.equals(((GetCommentListResponse) list.getItemAtPosition(i)).Content);
		}
		assertTrue(listed);
		assertTrue(screen(page).contains("所有评价"));
		assertEquals(View.GONE, page.findViewById(R.id.evaluation_manage_item_operate).getVisibility()); // no pin, no reply
	}
}
