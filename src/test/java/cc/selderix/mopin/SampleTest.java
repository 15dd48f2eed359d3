/*
 * Drives a new penman's sample pages through Robolectric against the shared Store. Each test logs
 * in through the app's own screens, follows each started activity with next, and then checks both
 * what is shown and the Store records the app changed. Helpers seed works straight into the store
 * and read list rows through the adapter, so assertions see what the adapter would bind. Because
 * the app loads data asynchronously, every check after an action waits with waitFor until the
 * expected state arrives.
 */
package cc.selderix.mopin;

import static cc.selderix.mopin.TestHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oruit.widget.messagedialog.MessageDialog;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cc.selderix.utils.sdk.file.FileConstant;

/** The penman's samples, from the seller page's default tab: publishing, the two lists, editing. */
@RunWith(RobolectricTestRunner.class)
public class SampleTest {

	private Store st;
	private Store.User penman;

	/** A fresh penman, as the platform approves one. */
	@Before
	public void newPenman() {
		// A fresh store and user for each test; approval runs before any test logs in, so every
		// test starts with an approved penman.
		st = store();
		penman = newUser("书家");
		st.approvePenman(penman.UserID, "2");
	}

	/** Logs the penman in and switches to the seller page; its default tab is the sample tab. */
	private Activity sellerPage() {
		// login returns the buyer page; the two clicks open the me tab and then the switch, and
		// next picks up the seller activity that the switch started.
		Activity buyerPage = login(penman.Phone, "123456");
		click(buyerPage, R.id.ll_me_icon_main);
		click(buyerPage, R.id.ll_me_switchover);
		return next(buyerPage);
	}

	/** A work of the penman's, as published earlier; the newest comes first in the lists. */
	private Store.Work work(String name, String onSale) {
		Store.Work w = new Store.Work();
		// Ids come from the store, so works made in one test never collide with each other.
		w.ArtID = st.nextId();
		w.PMID = penman.UserID;
		w.SampleName = name;
		w.IsOnSale = onSale;
		// Each call takes a later Top, so a later work sorts above an earlier one: of works made
		// first, second and third, row 0 shows the third.
		w.Top = st.nextTop();
		w.WordType = "101";
		w.ShowType = "201";
		w.MinWordNum = "4";
		w.MaxWordNum = "6";
		w.Content = "山高水长";
		w.PlaceCode = "301";
		w.UsedCode = "401";
		w.SamplePicID = "w11,w12,w13";
		// These sizes give the "68*68CM" in the list's style line.
		w.SizeWidth = "68";
		w.SizeHighet = "68";
		w.Recommendation = "端庄";
		w.MaterialCode = "501";
		w.DeliveryTimeCode = "602";
		w.Price = "600";
		// The two shares add up to the "15%" that the list's coupon text shows (10 + 5).
		w.MPCouponPer = "10";
		w.WCouponPer = "5";
		st.works.put(w.ArtID, w);
		return w;
	}

	/** Opens a list of the sample tab (rl_sample_onSale / rl_sample_noSale) and waits for its rows. */
	private Activity list(int entry, int rows) {
		Activity seller = sellerPage();
		click(seller, entry);
		Activity a = next(seller);
		// The list fills asynchronously, so the helper returns only once the expected number of
		// rows has been bound.
		waitFor(() -> rows(a) == rows);
		return a;
	}

	private static ListView lv(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.sample_pull_listview)).getRefreshableView();
	}

	private static int rows(Activity a) {
		// The adapter's count includes the list's header views, so they are subtracted: one header
		// and three works give a count of 4 and rows 3.
		return lv(a).getAdapter().getCount() - lv(a).getHeaderViewsCount();
	}

	/** The row as the list shows it, its buttons bound. */
	private static View row(Activity a, int i) {
		ListView lv = lv(a);
		// Index i is shifted past the headers, and a null convertView makes the adapter build a
		// fresh row with its click listeners attached, so the tests can press buttons inside it.
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Presses OK on the most recent dialog, which must be the MessageDialog that the preceding
	 * click opened.
	 */
	private static void confirm() {
		((MessageDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
	}

	private static void pick(Activity a, int grid, int position) {
		AdapterView<?> g = a.findViewById(grid);
		g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
		// Runs the work that the item click posted, so the pick takes effect before the next step.
		idle(0);
	}

	/** Picks a picture from the gallery, as the picker hands it back, and waits for its upload. */
	private static void addPicture(Activity a, int n) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.tuku).performClick();
		pickPicture(a);
		LinearLayout strip = a.findViewById(R.id.ll_image);
		// The strip keeps one extra child beyond the pictures, so n pictures mean n + 1 children;
		// in editFromTheList, three pictures give 4.
		waitFor(() -> strip.getChildCount() == n + 1);
	}

	@Test
	public void publishThroughTheWizard() throws Exception {
		// The flag is static, so it stays set for any later test in the same JVM.
		FileConstant.sdCardIsExist = true;
		Activity seller = sellerPage();
		click(seller, R.id.rl_sample_publish);
		Activity a = next(seller);
		waitFor(() -> screen(a).contains("楷书"));
		// Pressing next without a choice is refused with a toast, and the wizard stays on this
		// step.
		click(a, R.id.bt_next);
		assertEquals("请选择样式", toast());
		// Positions 1 and 2 are the picks that are saved later as WordType 102 and ShowType 203.
		pick(a, R.id.grid_1, 1);
		pick(a, R.id.grid_2, 2);
		click(a, R.id.bt_next);

		// step 2: word counts, content, recommended texts, inscription
		click(a, R.id.bt_next);
		assertEquals("请完善相关信息", toast());
		// Values 2 and 8 appear as "2-8字" and are saved as MinWordNum 2 and MaxWordNum 8.
		click(a, R.id.rl_word_amount);
		((android.widget.NumberPicker) a.findViewById(R.id.np_1)).setValue(2);
		((android.widget.NumberPicker) a.findViewById(R.id.np_3)).setValue(8);
		click(a, R.id.bt_submit);
		click(a, R.id.rl_sample_text);
		type(a, R.id.et_content, "清风明月");
		click(a, R.id.bt_submit);
		click(a, R.id.rl_recomment);
		AdapterView<?> rc = a.findViewById(R.id.lv_sample3);
		type(a, R.id.et_content, "春风得意");
		click(a, R.id.ll_add_content);
		waitFor(() -> rc.getAdapter().getCount() == 1);
		type(a, R.id.et_content, "马到成功");
		click(a, R.id.ll_add_content);
		waitFor(() -> rc.getAdapter().getCount() == 2);
		// Deleting row 0 drops the first text, so the one that remains and is saved under RCIDList
		// is the second.
		rc.getAdapter().getView(0, null, rc).findViewById(R.id.iv_rcid_delete).performClick();
		waitFor(() -> rc.getAdapter().getCount() == 1);
		click(a, R.id.bt_submit);
		click(a, R.id.rl_tikuan);
		// This choice is saved as TiKuan "0".
		click(a, R.id.bujieshou);
		click(a, R.id.bt_submit);
		String s2 = screen(a);
		assertTrue(s2, s2.contains("2-8字") && s2.contains("清风明月") && s2.contains("马到成功") && s2.contains("不接受题款"));
		click(a, R.id.bt_next);

		// step 3: places and uses
		pick(a, R.id.grid_1, 0);
		// Both positions of grid_1 stay picked and are saved together as PlaceCode "301,302";
		// position 2 of grid_2 becomes UsedCode 403.
		pick(a, R.id.grid_1, 1);
		pick(a, R.id.grid_2, 2);
		click(a, R.id.bt_next);

		// step 4: pictures, name, size, texts
		click(a, R.id.bt_next);
		assertEquals("图片不能低于3张", toast());
		click(a, R.id.ll_addPic);
		for (int i = 0; i < 3; i++) {
			if (i > 0) {
				// After i pictures, the child at index i is the last one, the add slot.
				LinearLayout strip = a.findViewById(R.id.ll_image);
				strip.getChildAt(i).findViewById(R.id.image_shop_photo).performClick();
			}
			addPicture(a, i + 1);
		}
		// Adding the UserID keeps the name distinct, so the buyer's search later finds this work.
		String name = "行书清风" + penman.UserID;
		type(a, R.id.et_SampleName, name);
		type(a, R.id.et_widSize, "50");
		type(a, R.id.et_heiSize, "一尺");
		click(a, R.id.bt_next);
		// A height that is not a number is refused with a toast; the later numeric value is
		// accepted.
		assertEquals("请填写尺寸高度", toast());
		type(a, R.id.et_heiSize, "100");
		type(a, R.id.et_recommendation, "清新飘逸");
		click(a, R.id.bt_next);

		// step 5: paper and creation time (the first one by default)
		pick(a, R.id.grid_1, 1);
		click(a, R.id.bt_next);

		// step 6: price and coupon shares
		click(a, R.id.bt_next);
		assertEquals("请填写样品价格", toast());
		type(a, R.id.et_price, "800");
		type(a, R.id.et_MPCouponPer, "10");
		type(a, R.id.et_WCouponPer, "5");
		type(a, R.id.et_RWCoupon, "30");
		click(a, R.id.bt_next);

		// step 7: preview and save
		String s7 = screen(a);
		// 15% is 10 + 5, ￥80 is 10% of the price 800, and the 30 comes from RWCoupon.
		assertTrue(s7, s7.contains(name) && s7.contains("可用券 ：15%") && s7.contains("墨品券  10% (￥80)")
				&& s7.contains("成功定制本书家样品后，返回30元书家券") && s7.contains("熟宣") && s7.contains("7天"));
		click(a, R.id.bt_next);
		waitFor(() -> screen(a).contains("立即查看样品"));
		// The penman is new in each test, so the first work returned is the one just saved.
		Store.Work w = st.worksOf(penman.UserID, false).get(0);
		assertEquals(name, w.SampleName);
		assertEquals("102|203|2|8|清风明月|0|301,302|403|502|601|800|10|5|30", String.join("|", w.WordType, w.ShowType,
				w.MinWordNum, w.MaxWordNum, w.Content, w.TiKuan, w.PlaceCode, w.UsedCode, w.MaterialCode, w.DeliveryTimeCode,
				w.Price, w.MPCouponPer, w.WCouponPer, w.RWCoupon));
		// csv splits the comma-joined ids; three uploads give three.
		assertEquals(3, Store.csv(w.SamplePicID).size());
		assertEquals("马到成功", st.recommends.get(w.RCIDList).Content);

		// step 8: the new work's page
		click(a, R.id.bu_next);
		Activity work = next(a);
		waitFor(() -> screen(work).contains(name));

		// a buyer's search finds it
		Activity home = login("13800000000", "123456");
		home.findViewById(R.id.iv_right).performClick();
		Activity search = next(home);
		type(search, R.id.input_search, name);
		// The search runs on the Enter key, not on typing.
		search.findViewById(R.id.input_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> screen(search).contains(name));
	}

	@Test
	public void buyerReachesTheWizardFromTheMePage() {
		// Set on the stored user before login, so the app reads this user as buyer-type.
		penman.UserType = "1"; // a buyer-type user
		Activity buyerPage = login(penman.Phone, "123456");
		click(buyerPage, R.id.ll_me_icon_main);
		waitFor(() -> buyerPage.findViewById(R.id.ll_me_putSample).isShown());
		click(buyerPage, R.id.ll_me_putSample);
		Activity a = next(buyerPage);
		waitFor(() -> screen(a).contains("篆书"));
	}

	@Test
	public void onSaleListTakesOffPinsAndDeletes() {
		Store.Work first = work("在售甲", "1"), second = work("在售乙", "1"), third = work("在售丙", "1");
		// Its IsOnSale is "2", so it stays off this list, which then holds 3 rows.
		work("仓库丁", "2");
		Activity a = list(R.id.rl_sample_onSale, 3);
		assertEquals("在售丙", text(row(a, 0), R.id.sample_name1));
		assertEquals("楷书 中堂 68*68CM|本品可用券 ：15%|600", text(row(a, 0), R.id.sample_style) + "|"
				+ text(row(a, 0), R.id.sample_coupon) + "|" + text(row(a, 0), R.id.sample_price));
		assertEquals("删除", text(row(a, 0), R.id.tv_delete));

		// Row 1 is the second work; taking it off sale leaves 2 rows, with the first work moving
		// up to row 1.
		row(a, 1).findViewById(R.id.tv_xiajia).performClick();
		waitFor(() -> rows(a) == 2);
		assertEquals("在售甲", text(row(a, 1), R.id.sample_name1));
		assertEquals("2", second.IsOnSale);

		// Pinning the first work moves it to row 0 and to the head of the store's order.
		row(a, 1).findViewById(R.id.tv_zhiding).performClick();
		waitFor(() -> text(row(a, 0), R.id.sample_name1).equals("在售甲"));
		assertSame(first, st.worksOf(penman.UserID, true).get(0));

		// Row 1 now holds the third work; the delete goes through only after confirm.
		row(a, 1).findViewById(R.id.tv_delete).performClick();
		confirm();
		waitFor(() -> rows(a) == 1);
		assertFalse(st.works.containsKey(third.ArtID));

		// a server message is shown as its text
		st.users.remove(penman.UserID);
		((PullToRefreshListView) a.findViewById(R.id.sample_pull_listview)).pullDownToRefresh();
		// With the user removed, the refresh returns an error, and its message is shown as a
		// toast.
		waitFor(() -> ShadowToast.showedToast("用户不存在，请重新登录"));
	}

	@Test
	public void publicGoodPenmanMarksAndUnmarks() {
		// With both flags at "1", the row's tv_delete button marks and unmarks instead of
		// deleting.
		st.commonwealState = "1";
		penman.IsGoodPublic = "1";
		Store.Work w = work("公益样品", "1");
		Activity a = list(R.id.rl_sample_onSale, 1);
		assertEquals("设置公益", text(row(a, 0), R.id.tv_delete));
		// Marking takes effect at once; unmarking below first needs the dialog confirmed.
		row(a, 0).findViewById(R.id.tv_delete).performClick();
		waitFor(() -> text(row(a, 0), R.id.tv_delete).equals("取消公益"));
		assertEquals("1", w.IsPublicGoodSample);
		assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.iv_welfare).getVisibility());
		row(a, 0).findViewById(R.id.tv_delete).performClick();
		confirm();
		waitFor(() -> text(row(a, 0), R.id.tv_delete).equals("设置公益"));
		assertEquals("0", w.IsPublicGoodSample);
	}

	@Test
	public void offSaleListPutsOnSaleAndDeletes() {
		Store.Work first = work("仓库甲", "2"), second = work("仓库乙", "2");
		work("在售丙", "1");
		Activity a = list(R.id.rl_sample_noSale, 2);
		// The newer of the two off-sale works comes first.
		assertEquals("仓库乙", text(row(a, 0), R.id.sample_name));
		row(a, 0).findViewById(R.id.tv_shangjia).performClick();
		waitFor(() -> rows(a) == 1);
		assertEquals("1", second.IsOnSale);
		row(a, 0).findViewById(R.id.tv_delete).performClick();
		confirm();
		waitFor(() -> rows(a) == 0);
		assertFalse(st.works.containsKey(first.ArtID));
		// Once the last row is deleted, the empty-list text appears.
		assertTrue(screen(a).contains("暂无数据"));
	}

	@Test
	public void editFromTheList() {
		Store.Work w = work("旧名", "2");
		// Seeded so that the edit screens show and keep the TiKuan choice.
		w.TiKuan = "0";
		Activity a = list(R.id.rl_sample_noSale, 1);
		row(a, 0).findViewById(R.id.tv_bianji).performClick();
		waitFor(() -> screen(a).contains("篆书"));
		click(a, R.id.bt_next);
		String s2 = screen(a);
		assertTrue(s2, s2.contains("4-6字") && s2.contains("山高水长") && s2.contains("不接受题款"));
		click(a, R.id.bt_next);
		click(a, R.id.bt_next);
		// Three pictures plus the add slot.
		assertEquals(4, ((LinearLayout) a.findViewById(R.id.ll_image)).getChildCount());
		assertEquals("旧名", ((TextView) a.findViewById(R.id.et_SampleName)).getText().toString());
		type(a, R.id.et_SampleName, "新名");
		click(a, R.id.bt_next);
		click(a, R.id.bt_next);
		assertEquals("600", ((TextView) a.findViewById(R.id.et_price)).getText().toString());
		type(a, R.id.et_price, "650");
		click(a, R.id.bt_next);
		// The preview reflects the seeded TiKuan "0".
		assertTrue(screen(a).contains("不可题款"));
		click(a, R.id.bt_next);
		waitFor(() -> screen(a).contains("立即查看样品"));
		Store.Work saved = st.works.get(w.ArtID);
		// The edit saves under the same ArtID, keeps the work off sale and leaves its pictures as
		// they were.
		assertEquals("新名|650|0|2|w11,w12,w13", String.join("|", saved.SampleName, saved.Price, saved.TiKuan, saved.IsOnSale, saved.SamplePicID));
	}
}
