package cc.selderix.mopin;

import static cc.selderix.mopin.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import cc.selderix.mopin.api.response.GetMPCouponListResponse;
import cc.selderix.mopin.api.response.GetPenmanCouponListResponse;
import cc.selderix.mopin.home.HomePageFragment;
import cc.selderix.mopin.home.buyer.BuyerPageActivity;
import cc.selderix.mopin.home.seller.PenmanDetailFragment;

import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

/** The buyer's coupon tab and lists, and the penman's coupon tools on the seller page. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	/** A new user in the stand-in: "1" a buyer, otherwise a penman of that type. */
	private static Store.User newUserOfType(String type) {
		Store.User u = TestHost.newUser("用户");
		u.UserType = type;
		if (!"1".equals(type)) {
			u.PenName = "书家" + u.UserID;
			u.ApplyState = "1";
		}
		return u;
	}

	/** The buyer page of the logged-in user on its coupon tab, once the summary is loaded. */
	private static Activity couponTab(Store.User u, String loaded) {
		Activity home = login(u.Phone, "123456");
		click(home, R.id.ll_coupon_icon_main);
		waitFor(() -> screen(home).contains(loaded));
		return home;
	}

	/** The penman's seller page, coupon tab, with the row rowId opened. */
	private static Activity sellerCoupon(Store.User penman, int rowId) {
		Activity home = login(penman.Phone, "123456");
		click(home, R.id.ll_me_icon_main);
		click(home, R.id.ll_me_switchover);
		Activity seller = next(home);
		click(seller, R.id.ll_coupon_icon_main);
		click(seller, rowId);
		return next(seller);
	}

	/** Taps the row of the list whose item satisfies which. */
	private static void tapRow(Activity a, java.util.function.Predicate<Object> which) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.coupon_pull_listview)).getRefreshableView();
		ListAdapter ad = lv.getAdapter();
		for (int p = 1; p < ad.getCount(); p++) {
			if (which.test(ad.getItem(p))) {
				lv.performItemClick(ad.getView(p, null, lv), p, p);
				idle(100);
				return;
			}
		}
		fail("no such row");
	}

	/** Pulls the coupon list up: the reply, the whole list again, shows each coupon once. */
	private static void pullUpKeepsRows(Activity a) {
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.coupon_pull_listview);
		ListAdapter ad = pull.getRefreshableView().getAdapter();
		int count = ad.getCount();
		Object first = ad.getItem(1);
		pull.pullUpToRefresh();
		waitFor(() -> ad.getItem(1) != first || ad.getCount() != count);
		assertEquals(count, ad.getCount());
	}

	private static Store.Batch platformBatch(String amount, String sendNum) {
		Store.Batch b = new Store.Batch();
		b.BatchID = store().nextId();
		b.Amount = amount;
		b.SendNum = sendNum;
		b.EndTime = store().endDate(10);
		store().batches.put(b.BatchID, b);
		return b;
	}

	/** Whether the message dialog shown last is showing text. */
	private static boolean dialogShows(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = d == null ? null : (TextView) d.findViewById(com.oruit.widget.R.id.oruit_message_text);
		return t != null && d.isShowing() && text.equals(t.getText().toString());
	}

	/** The fragment shown last in the activity's container. */
	private static Fragment top(Activity a) {
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_content_main);
	}

	/** The phone book holds one contact with phone; the user picks it through tv_phone. */
	private static void pickContact(Activity page, final String phone) {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, Phone.NUMBER });
				c.addRow(new Object[] { "7", phone });
				return c;
			}

			public boolean onCreate() { return true; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues v) { return null; }
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
		click(page, R.id.tv_phone);
		ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals(phone, ((TextView) page.findViewById(R.id.et_phone)).getText().toString());
	}

	// The coupon tab's summary rows, its switch to the user's coupons (spent ones
	// left out), and the first-order row leading back to the home tab.
	@Test
	public void couponTabSummaryAndMyCoupons() {
		Store.User u = newUserOfType("1");
		store().give(u.UserID, "0", "50", "", "");
		store().give(u.UserID, "2", "30", "", "");
		store().give(u.UserID, "0", "77", "", "").Used = "1";
		Activity home = couponTab(u, "30");
		String summary = screen(home);
		assertTrue(summary, summary.contains("邀请好友领券\n20\n首单定制领券\n30"));
		assertFalse(summary.contains("登录领券"));
		click(home, R.id.tv_coupon_mine);
		waitFor(() -> screen(home).contains("有效期至"));
		String mine = screen(home);
		assertTrue(mine, mine.contains("30\n王墨林\n书家专用\n有效期至"));
		assertTrue(mine.contains("50\n墨品券\n全场通用"));
		assertFalse(mine.contains("77"));
		click(home, R.id.tv_coupon_get);
		assertTrue(screen(home).contains("首单定制领券"));
		click(home, R.id.rl_third);
		Fragment tab = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(HomePageFragment.class.getName());
		assertTrue(tab.isAdded() && !tab.isDetached());
	}

	// Logged out the summary offers the sign-up coupon and both lists ask for a
	// login; a buyer who has bought sees only the invite row.
	@Test
	public void couponSummaryFollowsLoginAndPurchase() {
		backend();
		Activity out = Robolectric.buildActivity(BuyerPageActivity.class).setup().get();
		click(out, R.id.ll_coupon_icon_main);
		waitFor(() -> screen(out).contains("登录领券\n50\n邀请好友领券\n首单定制领券\n"));
		click(out, R.id.get_mopin);
		assertTrue(dialogShows("您还没有登录，请先登录"));
		click(out, R.id.tv_coupon_mine);
		assertTrue(dialogShows("您还没有登录，请先登录"));

		Store.User u = newUserOfType("1");
		u.IsBuy = "1";
		Activity home = couponTab(u, "20");
		String shown = screen(home);
		assertFalse(shown, shown.contains("首单定制领券"));
		assertFalse(shown.contains("登录领券"));
	}

	// A platform coupon is claimed from the list, which then leaves it out; once the
	// last one is claimed the list is empty.
	@Test
	public void claimPlatformCoupon() {
		Store.User u = newUserOfType("1");
		synchronized (store()) {
			for (Store.Batch other : store().batches.values()) {
				if ("0".equals(other.PMID)) {
					store().grant(u.UserID, other);
				}
			}
		}
		Store.Batch b = platformBatch("40", "0");
		Store.Batch last = platformBatch("41", "0");
		Activity home = couponTab(u, "30");
		click(home, R.id.get_mopin);
		Activity mp = next(home);
		waitFor(() -> screen(mp).contains("40\n墨品券"));
		pullUpKeepsRows(mp);
		tapRow(mp, o -> b.BatchID.equals(((GetMPCouponListResponse) o).getBatchID()));
		waitFor(() -> store().hasCouponOf(u.UserID, b.BatchID) && !screen(mp).contains("40\n墨品券"));
		assertTrue(screen(mp).contains("墨基金"));
		tapRow(mp, o -> last.BatchID.equals(((GetMPCouponListResponse) o).getBatchID()));
		waitFor(() -> store().hasCouponOf(u.UserID, last.BatchID) && screen(mp).contains("暂无数据"));
		assertFalse(screen(mp).contains("41\n墨品券"));
	}

	// A batch given out since the list was loaded is refused with the
	// stand-in's words; a refusal with another code closes the dialog too.
	@Test
	public void claimOfGoneBatchIsRefused() {
		Store.User u = newUserOfType("1");
		Store.Batch b = platformBatch("45", "1");
		Activity home = couponTab(u, "30");
		click(home, R.id.get_mopin);
		Activity mp = next(home);
		waitFor(() -> screen(mp).contains("45\n墨品券"));
		b.Given = 1;
		tapRow(mp, o -> b.BatchID.equals(((GetMPCouponListResponse) o).getBatchID()));
		waitFor(() -> "优惠券已领完".equals(toast()));
		assertFalse(store().hasCouponOf(u.UserID, b.BatchID));

		store().users.remove(u.UserID);
		tapRow(mp, o -> b.BatchID.equals(((GetMPCouponListResponse) o).getBatchID()));
		waitFor(() -> "用户不存在，请重新登录".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// Penmen's square coupons are listed with the penman's name; a row opens the
	// penman's page.
	@Test
	public void penmanCouponOpensPenmanPage() {
		Store.User penman = newUserOfType("2");
		Store.Batch b = platformBatch("35", "5");
		b.PMID = penman.UserID;
		Store.User u = newUserOfType("1");
		Activity home = couponTab(u, "30");
		click(home, R.id.get_shujia);
		Activity pm = next(home);
		waitFor(() -> screen(pm).contains("35\n" + penman.PenName));
		pullUpKeepsRows(pm);
		tapRow(pm, o -> penman.UserID.equals(((GetPenmanCouponListResponse) o).getUserID()));
		assertTrue(top(pm) instanceof PenmanDetailFragment);
		assertEquals(penman.UserID, top(pm).getArguments().getString("userid"));
	}

	// The invite page shows the invite amounts and shares through the share panel.
	@Test
	public void inviteFriendsShares() {
		Store.User u = newUserOfType("1");
		Activity home = couponTab(u, "30");
		click(home, R.id.rl_second);
		Activity invite = next(home);
		waitFor(() -> screen(invite).contains("送上20元墨品券"));
		String shown = screen(invite);
		assertTrue(shown, shown.startsWith("邀请好友\n"));
		assertTrue(shown.contains("好友定制成功后将送您10元墨品券"));
		click(invite, R.id.btn_shara);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_wechat).performClick();
		waitFor(() -> "分享成功".equals(toast()));
	}

	// A square coupon with amount, count, valid date and "public" is sent; the
	// page closes.
	@Test
	public void squareCouponIsSent() {
		Store.User penman = newUserOfType("3");
		Activity page = sellerCoupon(penman, R.id.rl_coupon_square);
		click(page, R.id.iv_jia);
		click(page, R.id.iv_jia);
		click(page, R.id.iv_jia);
		click(page, R.id.iv_jian);
		type(page, R.id.et_zhang, "5");
		click(page, R.id.rl_square_timelimit);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.date_picker_dialog_picker)).updateDate(2099, 2, 9);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals("2099-03-09", ((TextView) page.findViewById(R.id.tv_date)).getText().toString());
		click(page, R.id.cb_isSquare);
		click(page, R.id.bt_submit);
		waitFor(() -> page.isFinishing());
		Store.Batch b = store().batches.values().stream().filter(x -> penman.UserID.equals(x.PMID)).findFirst().get();
		assertEquals("100/5/2099-03-09/1", b.Amount + "/" + b.SendNum + "/" + b.EndTime + "/" + b.IsSquare);
	}

	// No date, a zero amount and a zero count are refused in that order.
	@Test
	public void squareCouponChecks() {
		Store.User penman = newUserOfType("2");
		Activity page = sellerCoupon(penman, R.id.rl_coupon_square);
		click(page, R.id.bt_submit);
		assertTrue(dialogShows("请选择有效期!"));
		((TextView) page.findViewById(R.id.tv_date)).setText("2099-01-01");
		click(page, R.id.bt_submit);
		assertTrue(dialogShows("金额不能为零!"));
		click(page, R.id.iv_jia);
		type(page, R.id.et_zhang, "0");
		click(page, R.id.bt_submit);
		assertTrue(dialogShows("发放数量需大于零!"));
		idle(500);
		assertFalse(store().batches.values().stream().anyMatch(x -> penman.UserID.equals(x.PMID)));
	}

	// The follow coupon is switched on with a new amount; the list shows it, the
	// others stay closed.
	@Test
	public void normalCouponSwitchedOn() {
		Store.User penman = newUserOfType("2");
		Activity page = sellerCoupon(penman, R.id.rl_coupon_changGui);
		waitFor(() -> screen(page).contains("已关闭"));
		click(page, R.id.rl_cg_attention);
		click(page, R.id.iv_jia);
		assertEquals("¥0", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());
		click(page, R.id.tb_swicher);
		click(page, R.id.iv_jia);
		click(page, R.id.iv_jia);
		click(page, R.id.bt_submit);
		waitFor(() -> screen(page).contains("赠送100元"));
		assertEquals("赠送100元", ((TextView) page.findViewById(R.id.tv_cg_attention_data)).getText().toString());
		assertEquals("已关闭", ((TextView) page.findViewById(R.id.tv_cg_share_data)).getText().toString());
		Store.Batch b = store().normalBatch(penman.UserID, "1");
		assertEquals("1/100", b.IsOpen + "/" + b.Amount);
	}

	// An amount stepped down to zero is refused.
	@Test
	public void normalCouponZeroAmountRefused() {
		Store.User penman = newUserOfType("2");
		Activity page = sellerCoupon(penman, R.id.rl_coupon_changGui);
		waitFor(() -> screen(page).contains("已关闭"));
		click(page, R.id.rl_cg_first);
		click(page, R.id.tb_swicher);
		click(page, R.id.iv_jia);
		click(page, R.id.iv_jian);
		click(page, R.id.iv_jian);
		assertEquals("¥0", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());
		click(page, R.id.bt_submit);
		assertTrue(dialogShows("金额不能为零!"));
		idle(500);
		assertEquals("0", store().normalBatch(penman.UserID, "3").IsOpen);
	}

	// A coupon sent to a buyer's phone, picked from the contacts, with a text
	// reaches the buyer; a wrong number is refused first.
	@Test
	public void appointCouponReachesBuyer() {
		Store.User buyer = newUserOfType("1");
		Store.User penman = newUserOfType("2");
		Activity page = sellerCoupon(penman, R.id.rl_coupon_zhiDing);
		click(page, R.id.iv_jia);
		click(page, R.id.iv_jia);
		type(page, R.id.et_phone, "1380000");
		type(page, R.id.et_instru, "感谢关注");
		click(page, R.id.bt_submit);
		assertTrue(dialogShows("请输入正确的手机号码!"));
		ShadowDialog.getLatestDialog().dismiss();
		pickContact(page, buyer.Phone);
		click(page, R.id.bt_submit);
		String shown = screen(page);
		assertTrue(shown, shown.contains("¥100\n" + buyer.Phone + "\n感谢关注"));
		click(page, R.id.bt_submit);
		waitFor(() -> dialogShows("发券成功！"));
		ShadowDialog.getLatestDialog().findViewById(com.oruit.widget.R.id.oruit_message_ok).performClick();
		assertTrue(page.isFinishing());
		Store.Coupon c = store().coupons.values().stream().filter(x -> buyer.UserID.equals(x.UserID)).findFirst().get();
		assertEquals("100/" + penman.PenName + "/感谢关注", c.Amount + "/" + c.Source + "/" + c.Content);
	}
}
