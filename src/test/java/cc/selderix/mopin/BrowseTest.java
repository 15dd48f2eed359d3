/*
 * Exercises the buyer's browsing screens under Robolectric against the Store backend from
 * TestHost. The tests cover home banners, the penman and price filters, search, work details,
 * likes and collections, follows and coupon claims, and what a visitor who has not logged in is
 * refused. Before each test newBuyer takes the store and adds a buyer; tests then seed penmen,
 * works, evaluations or coupon batches with the helpers, drive views, and check rendered text and
 * Store state. rows, tapRow and rowTexts work on adapter positions past the header rows, so they
 * reach rows whether or not they are laid out. Activities started by a tap are taken with next, or
 * built from an intent when a page is opened outside the home flow.
 */
package cc.selderix.mopin;

import static cc.selderix.mopin.TestHost.answered;
import static cc.selderix.mopin.TestHost.click;
import static cc.selderix.mopin.TestHost.newUser;
import static cc.selderix.mopin.TestHost.store;
import static cc.selderix.mopin.TestHost.tapText;
import static cc.selderix.mopin.TestHost.text;
import static cc.selderix.mopin.TestHost.toast;
import static cc.selderix.mopin.TestHost.next;
import static cc.selderix.mopin.TestHost.screen;
import static cc.selderix.mopin.TestHost.waitFor;
import static cc.selderix.mopin.TestHost.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oruit.widget.seekbarpressure.SeekBarPressure;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.Store;
import cc.selderix.mopin.home.BrowserActivity;
import cc.selderix.mopin.home.WorksDetailsFragment;
import cc.selderix.mopin.home.seller.PenmanDetailFragment;
import cc.selderix.mopin.login.LoginActivity;
import cc.selderix.mopin.me.buyer.BuyerMeActivity;
import cc.selderix.mopin.usermanager.UserManager;

/** Browsing as a buyer: the home page, penmen, works, search, details, likes, collection, follows. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Set by newBuyer before each test; the seeding helpers below write penmen, works, evaluations
	 * and batches into it.
	 */
	private Store st;
	private Store.User buyer;

	@Before
	public void newBuyer() {
		st = store();
		buyer = newUser("访客");
	}

	/** Logs the buyer in; the home tab of the buyer's page shows. */
	private Activity home() {
		Activity home = TestHost.login(buyer.Phone, "123456");
		// The banner list fills only after the backend answers, so a row count above zero marks
		// the home tab as loaded.
		waitFor(() -> rows(home.findViewById(R.id.pull_listview)) > 0);
		return home;
	}

	private static ListView list(View v) {
		// Accepts either the pull-to-refresh wrapper or a plain ListView, so one set of helpers
		// covers every list on these pages.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** Data rows of a list (the pull-to-refresh list holds one header). */
	private static int rows(View v) {
		// A list with no adapter yet counts as 0 rows; otherwise headers are subtracted, so an
		// adapter of 6 items with 1 header gives 5 rows.
		return list(v).getAdapter() == null ? 0 : list(v).getAdapter().getCount() - list(v).getHeaderViewsCount();
	}

	/** Taps a data row of a list as the user would. */
	private static void tapRow(View v, int row) {
		ListView lv = list(v);
		int position = row + lv.getHeaderViewsCount();
		// The row view is built from the adapter rather than taken from laid-out children, so rows
		// that are off screen can be tapped too; idle(0) then runs the work the tap posted.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
		TestHost.idle(0);
	}

	/** The texts of every data row of a list, row by row, as the rows would show them. */
	private static String rowTexts(View v) {
		ListView lv = list(v);
		StringBuilder sb = new StringBuilder();
		// Starts past the headers, and each row ends with "|\n" so tests can match row boundaries,
		// as in "无此作品 |\n兰亭 |\n".
		for (int p = lv.getHeaderViewsCount(); p < lv.getAdapter().getCount(); p++) {
			texts(lv.getAdapter().getView(p, null, lv), sb);
			sb.append("|\n");
		}
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		// Hidden views and their children are skipped, so only text a user could see is collected.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Each text is followed by a space, which is why expected strings carry trailing
			// spaces such as "甬上名家11 ".
			sb.append(((TextView) v).getText()).append(' ');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	private static View popup() {
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Failing unless the popup is showing makes sure the tap before it opened a popup, not
		// just left an old one behind.
		assertTrue(pw.isShowing());
		return pw.getContentView();
	}

	@Test
	public void homeBannersOpenWorkPenmanAndWebPage() {
		Activity home = home();
		View banners = home.findViewById(R.id.pull_listview);
		// The home page lists five banners; rows 0, 1 and 4 open a work, a penman and a web page.
		assertEquals(5, rows(banners));

		tapRow(banners, 0);
		Activity work = next(home);
		waitFor(() -> screen(work).contains("行书《兰亭序》节选"));
		tapRow(banners, 1);
		Activity penman = next(home);
		waitFor(() -> screen(penman).contains("王大成"));
		tapRow(banners, 4);
		// peek reads the started intent without taking it, so next can still pick up the browser
		// activity after it.
		Intent web = shadowOf(home).peekNextStartedActivity();
		assertEquals("http://app.example/activity/spring.html", web.getStringExtra("URL"));
		Activity browser = next(home);
		assertTrue(browser instanceof BrowserActivity);
		assertTrue(screen(browser).contains("新春书法季"));
	}

	/** A penman of the store, seeded as the platform approves one. */
	private Store.User penman(String name, String type, String nprice, String province, String city) {
		Store.User p = new Store.User();
		p.UserID = st.nextId();
		// The phone is built from the id, so id 42 gives 13500000042, unique per penman; the
		// password is the buyer's so either can log in the same way.
		p.Phone = String.valueOf(13500000000L + Long.parseLong(p.UserID));
		p.Password = buyer.Password;
		p.NickName = name;
		p.PenName = name;
		p.TrueName = name + "本名";
		p.UserType = type;
		p.ApplyState = "1";
		p.NPrice = nprice;
		p.HJProviceID = province;
		p.HJCityID = city;
		st.users.put(p.UserID, p);
		return p;
	}

	@Test
	public void penmenOfACityAndTypeSortedByPriceAndPaged() {
		// Eleven type "3" penmen at province 2, city 3 with prices 100 to 1100, plus a type "4"
		// penman in the same city and a type "3" penman in city 2; neither of those two may appear
		// (asserted further down).
		for (int i = 1; i <= 11; i++) {
			penman(String.format("甬上名家%02d", i), "3", String.valueOf(100 * i), "2", "3");
		}
		penman("甬上大家", "4", "5000", "2", "3");
		penman("杭城名家", "3", "5000", "2", "2");
		Activity home = home();
		click(home, R.id.ll_shujia);
		View pop = popup();
		((WheelView) pop.findViewById(R.id.mProvide)).setCurrentItem(2);
		((WheelView) pop.findViewById(R.id.mCity)).setCurrentItem(1);
		// The test expects wheel items 2 and 1 to read 浙江省 and 宁波市.
		assertTrue(screenOf(pop).contains("浙江省") && screenOf(pop).contains("宁波市"));
		// The result leaves out the type "4" penman in the same city, so this tap narrows the list
		// by penman type before confirming.
		pop.findViewById(R.id.tv_ming).performClick();
		pop.findViewById(R.id.btn_Confirm).performClick();
		Activity more = next(home);
		View penmen = more.findViewById(R.id.pull_listview);
		// The first page holds 10 of the 11 matching penmen, in ascending price.
		waitFor(() -> rows(penmen) == 10);
		assertTrue(rowTexts(penmen).startsWith("甬上名家01"));

		click(more, R.id.rl_price);
		// rl_price flips the order to descending, so the 1100 penman comes first.
		waitFor(() -> rowTexts(penmen).startsWith("甬上名家11 "));
		((PullToRefreshListView) penmen).pullUpToRefresh();
		waitFor(() -> rows(penmen) == 11);
		String all = rowTexts(penmen);
		assertTrue(all, all.contains("润格 1100 元/平尺") && all.endsWith("甬上名家01 润格 100 元/平尺 均价  0元/件 |\n"));
		assertFalse(all.contains("大家") || all.contains("杭城"));
		((PullToRefreshListView) penmen).pullUpToRefresh();
		assertTrue(screen(more).contains("正在加载..."));
		waitFor(() -> !screen(more).contains("正在加载..."));
		assertEquals(all, rowTexts(penmen));
		click(more, R.id.rl_price);
		waitFor(() -> rowTexts(penmen).startsWith("甬上名家01 "));

		// Tapping a penman opens the penman's page in the same activity.
		tapRow(penmen, 0);
		waitFor(() -> screen(more).contains("甬上名家01本名"));

		// a city where no penman lives: the list says so
		click(home, R.id.ll_shujia);
		// No type is tapped this time; 温州市 has no seeded penman, so the list shows its empty text.
		View again = popup();
		((WheelView) again.findViewById(R.id.mProvide)).setCurrentItem(2);
		((WheelView) again.findViewById(R.id.mCity)).setCurrentItem(2);
		assertTrue(screenOf(again).contains("温州市"));
		again.findViewById(R.id.btn_Confirm).performClick();
		Activity none = next(home);
		waitFor(() -> screen(none).contains("暂无数据"));
		assertEquals(0, rows(none.findViewById(R.id.pull_listview)));
	}

	private static String screenOf(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}

	private Store.Work work(Store.User p, String name, String price, String mp, String sj) {
		Store.Work w = new Store.Work();
		w.ArtID = st.nextId();
		w.PMID = p.UserID;
		w.SampleName = name;
		w.Price = price;
		w.MPCouponPer = mp;
		w.WCouponPer = sj;
		w.SamplePicID = "w11,w12";
		w.WordType = "101";
		w.ShowType = "201";
		w.SizeWidth = "68";
		w.SizeHighet = "68";
		w.Top = st.nextTop();
		st.works.put(w.ArtID, w);
		return w;
	}

	@Test
	public void worksFilteredByRangePriceAndCouponThenSorted() {
		Store.User p = penman("价筛书家", "2", "5000", "", "");
		// mp and sj are the two coupon percentages; the list shows their sum as the usable coupon,
		// so 10 + 20 gives 30% and 20 + 30 gives 50%.
		work(p, "价筛甲", "3000", "10", "20");
		work(p, "价筛乙", "5000", "20", "30");
		Activity home = home();
		click(home, R.id.ll_price);
		// With the popup untouched, the chosen ranges travel as extras: 2000 to 8000 for rate and
		// price, 20 to 80 for coupons.
		popup().findViewById(R.id.btn_ok).performClick();
		Intent filter = shadowOf(home).peekNextStartedActivity();
		assertEquals("2000-8000 2000-8000 20-80", filter.getStringExtra("lowRunge") + "-" + filter.getStringExtra("highRunge") + " "
				+ filter.getStringExtra("lowPrice") + "-" + filter.getStringExtra("highPrice") + " "
				+ filter.getStringExtra("lowQuan") + "-" + filter.getStringExtra("highQuan"));
		Activity works = next(home);
		View list = works.findViewById(R.id.priceworks_listview);
		waitFor(() -> rowTexts(list).contains("价筛乙"));
		// The first tap on the price header sorts by price descending; the second, below, sorts
		// ascending.
		click(works, R.id.priceworksfragment_price);
		waitFor(() -> rowTexts(list).contains("价筛甲"));
		String desc = rowTexts(list);
		assertTrue(desc, desc.indexOf("价筛乙 中堂/楷书/68*68CM 5000 可用劵 :50% |") < desc.indexOf("价筛甲 中堂/楷书/68*68CM 3000 可用劵 :30% |"));
		click(works, R.id.priceworksfragment_price);
		waitFor(() -> rowTexts(list).indexOf("价筛甲") >= 0 && rowTexts(list).indexOf("价筛甲") < rowTexts(list).indexOf("价筛乙"));

		click(home, R.id.ll_price);
		View pop = popup();
		((SeekBarPressure) pop.findViewById(R.id.sp_quan)).setProgress(60, 70);
		assertEquals("40% 30%", ((TextView) pop.findViewById(R.id.tv_low_quan)).getText() + " " + ((TextView) pop.findViewById(R.id.tv_high_quan)).getText());
		pop.findViewById(R.id.btn_ok).performClick();
		Activity works2 = next(home);
		View list2 = works2.findViewById(R.id.priceworks_listview);
		waitFor(() -> rowTexts(list2).contains("价筛甲"));
		assertFalse(rowTexts(list2).contains("价筛乙"));
	}

	/** Types the text into the search box and presses Enter. */
	private static void search(Activity a, String text) {
		TestHost.type(a, R.id.input_search, text);
		// Only the key-down of Enter is sent; idle(0) runs the search the key starts.
		a.findViewById(R.id.input_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		TestHost.idle(0);
	}

	@Test
	public void searchesWorksAndPenmenWithHistory() {
		Activity home = home();
		click(home, R.id.iv_right);
		Activity search = next(home);
		View results = search.findViewById(R.id.lv_search);
		// The search bar is hidden on a fresh page and shown once a search has returned works.
		assertFalse(search.findViewById(R.id.ll_searchbar).isShown());
		search(search, "无此作品");
		waitFor(() -> screen(search).contains("暂无数据"));
		search(search, "兰亭");
		waitFor(() -> rowTexts(results).contains("行书《兰亭序》节选"));
		assertTrue(search.findViewById(R.id.ll_searchbar).isShown());

		click(home, R.id.iv_right);
		Activity again = next(home);
		View history = again.findViewById(R.id.lv_search);
		// Every searched term is kept, even the one with no results, oldest first, and a new
		// search page lists them before any search.
		assertEquals("无此作品 |\n兰亭 |\n", rowTexts(history));
		TestHost.type(again, R.id.input_search, "王墨");
		click(again, R.id.tv_search_type);
		// Picking the penman type reruns the search on the typed text against penmen.
		popup().findViewById(R.id.ll_penman_window).performClick();
		waitFor(() -> rowTexts(history).startsWith("王墨林 笔墨当随时代 均价  "));
		tapRow(history, 0);
		waitFor(() -> screen(again).contains("王大成"));
	}

	private Store.Evaluation evaluation(Store.Work w, String content, String reply, String... tags) {
		Store.Evaluation e = new Store.Evaluation();
		e.EID = st.nextId();
		e.OrderCode = "E" + e.EID;
		e.ArtID = w.ArtID;
		e.PMID = w.PMID;
		e.UserID = "1";
		e.Content = content;
		e.ReContent = reply;
		e.EDate = "2024-05-0" + (st.evaluations.size() % 9 + 1);
		// Tags are given as ids; the second evaluation carries tags 1 and 2, the third none.
		e.TagIDs.addAll(Arrays.asList(tags));
		e.Pics.add("http://app.example/images/w13.jpg");
		st.evaluations.put(e.EID, e);
		return e;
	}

	/** The buyer, logged in, opens a work's details page as the home list does. */
	private Activity details(String artId) {
		Activity home = home();
		Intent intent = BuyerMeActivity.getIntent(home, WorksDetailsFragment.class.getName()).putExtra("ID", artId);
		Activity details = Robolectric.buildActivity(BuyerMeActivity.class, intent).setup().get();
		// The count text "条评价" appears only once the details reply is drawn.
		waitFor(() -> screen(details).contains("条评价"));
		return details;
	}

	@Test
	public void workDetailsPicturesAndEvaluationsByTag() {
		Store.User p = penman("详情书家", "4", "5000", "", "");
		Store.Work w = work(p, "详情作品", "3000", "10", "20");
		evaluation(w, "写得真好", "", "1");
		evaluation(w, "快递也快", "谢谢惠顾", "1", "2");
		evaluation(w, "满意", "");
		Activity details = details(w.ArtID);
		String shown = screen(details);
		// "1 / 2" comes from the two picture ids; the coupons are 10% and 20% of 3000, which give
		// 300 and 600, and 30% is their sum.
		for (String text : new String[] {"1 / 2", "详情作品", "中堂/楷书/68*68CM", "3000", "可用券 ：30%", "墨品券 10% (￥300)",
				"书家券 20% (￥600)", "3条评价", "详情书家", "润格  5000元/平尺", "均价  3000元/件", "满意"}) {
			assertTrue(text + " in " + shown, shown.contains(text));
		}
		assertFalse(shown.contains("暂无评价"));

		ViewPager pager = (ViewPager) details.findViewById(R.id.vp_pre);
		// Tapping the first picture opens the large-image viewer with one url per picture id.
		pager.getChildAt(0).performClick();
		Intent large = shadowOf(details).peekNextStartedActivity();
		assertEquals(Arrays.asList("http://app.example/images/w11.jpg", "http://app.example/images/w12.jpg"),
				large.getStringArrayListExtra("urls"));
		Activity viewer = next(details);
		assertEquals(2, ((ViewPager) viewer.findViewById(R.id.large_image_pager)).getAdapter().getCount());

		click(details, R.id.sample_public_7_allevaluation_tv);
		View comments = details.findViewById(R.id.allevaluation_listview);
		waitFor(() -> rows(comments) == 3);
		String chips = screenOf(details.findViewById(R.id.allevaluation_ll));
		// Each chip counts evaluations carrying its tag: tag 1 is on two, tag 2 on one, and the
		// others on none.
		assertEquals("全部(3) 字体优美(2) 物流很快(1) 装裱精致(0) 物超所值(0) ", chips);
		ViewGroup flow = (ViewGroup) details.findViewById(R.id.allevaluation_ll);
		// Child 2 is the 物流很快 chip, which leaves the single evaluation with tag 2 and its reply.
		flow.getChildAt(2).performClick();
		waitFor(() -> rows(comments) == 1);
		assertTrue(rowTexts(comments), rowTexts(comments).contains("快递也快") && rowTexts(comments).contains("谢谢惠顾"));
	}

	/** Opens a penman's page in the buyer's page host, as the home banners do. */
	private static Activity penmanPage(Activity home, String userId) {
		Intent intent = BuyerMeActivity.getIntent(home, PenmanDetailFragment.class.getName()).putExtra("userid", userId);
		Activity page = Robolectric.buildActivity(BuyerMeActivity.class, intent).setup().get();
		// "幅样品" appears once the penman's reply is drawn.
		waitFor(() -> screen(page).contains("幅样品"));
		return page;
	}

	@Test
	public void likesAndCollectsOnDetailsPenmanPageAndAllWorks() {
		Store.User p = penman("赞藏书家", "4", "5000", "", "");
		Store.Work first = work(p, "赞藏甲", "3000", "10", "20");
		Store.Work second = work(p, "赞藏乙", "4000", "10", "20");
		Activity details = details(first.ArtID);
		// Each tap toggles: the first adds the buyer to Zan, the second below takes the buyer out
		// again, while the collection stays.
		click(details, R.id.ll_zan);
		waitFor(() -> text(details, R.id.tv_zan_number).equals("1"));
		assertTrue(first.Zan.contains(buyer.UserID));
		click(details, R.id.ll_favorite);
		waitFor(() -> text(details, R.id.tv_favorite_number).equals("1"));
		assertEquals("收藏成功", toast());
		click(details, R.id.ll_zan);
		waitFor(() -> text(details, R.id.tv_zan_number).equals("0"));
		assertFalse(first.Zan.contains(buyer.UserID));
		assertTrue(first.Collect.contains(buyer.UserID));

		Activity page = penmanPage(details, p.UserID);
		// The penman page shows the later seeded work in the first slot, so its second slot is the
		// work collected on the details page.
		assertEquals("赞藏乙 赞藏甲", text(page, R.id.tv_sample_name1) + " " + text(page, R.id.tv_sample_name2));
		assertEquals("1", text(page, R.id.tv_favorite_number2));
		// Un-collecting in slot two takes the buyer out of first.Collect, and liking slot one adds
		// the buyer to second.Zan.
		click(page, R.id.shoucang_two_ll);
		waitFor(() -> text(page, R.id.tv_favorite_number2).equals("0"));
		click(page, R.id.zan_ll);
		waitFor(() -> text(page, R.id.tv_zan_number1).equals("1"));
		assertFalse(first.Collect.contains(buyer.UserID));
		assertTrue(second.Zan.contains(buyer.UserID));

		click(page, R.id.bt_sample);
		View all = page.findViewById(R.id.allworks_listview);
		waitFor(() -> rows(all) == 2);
		assertTrue(rowTexts(all), rowTexts(all).startsWith("赞藏乙 中堂/楷书/68*68CM 4000 可用劵 :30% 0 赞 1 收藏 0"));
		ListView lv = list(all);
		// The row view is built for data row 1, the first work, and its collect control is tapped.
		View row = lv.getAdapter().getView(1 + lv.getHeaderViewsCount(), null, lv);
		row.findViewById(R.id.shoucang_ll).performClick();
		waitFor(() -> rowTexts(all).contains("赞藏甲 中堂/楷书/68*68CM 3000 可用劵 :30% 0 赞 0 收藏 1"));
		assertTrue(first.Collect.contains(buyer.UserID));
	}

	@Test
	public void collectionTabListsOpensAndRemovesWorks() {
		Store.User p = penman("收藏书家", "2", "300", "", "");
		Store.Work first = work(p, "收藏甲", "1000", "10", "20");
		Store.Work second = work(p, "收藏乙", "2000", "10", "20");
		first.Collect.add(buyer.UserID);
		second.Collect.add(buyer.UserID);
		Activity home = home();
		// The answer count is taken before the tap, so the wait below counts only the loads this
		// tab makes.
		int loads = answered("MyFavorites");
		click(home, R.id.ll_collect_icon_main);
		View list = home.findViewById(R.id.collect_listview);
		waitForAnswers("MyFavorites", loads + 2); // the tab loads its list twice as it opens
		assertEquals(2, rows(list));
		assertTrue(rowTexts(list), rowTexts(list).startsWith("收藏乙 中堂/楷书/68*68CM 2000 可用劵 :30% 取消收藏 |\n收藏甲"));
		tapRow(list, 1);
		// The list shows newer works first, so data row 1 is the first work and its ArtID travels
		// as the ID extra.
		assertEquals(first.ArtID, shadowOf(home).getNextStartedActivity().getStringExtra("ID"));

		ListView lv = list(list);
		// Un-collecting the top row removes the second work; a fresh row view is built each time,
		// as the list has changed.
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.priceworksfragment_item_quxiao_tv).performClick();
		waitFor(() -> rows(list) == 1);
		assertTrue(rowTexts(list).startsWith("收藏甲"));
		assertFalse(second.Collect.contains(buyer.UserID));
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.priceworksfragment_item_quxiao_tv).performClick();
		waitFor(() -> rows(list) == 0);
		assertTrue(screen(home).contains("暂无数据"));
		assertFalse(first.Collect.contains(buyer.UserID));
	}

	private Store.Batch open(Store.Batch b, String amount) {
		// Marks the batch as open with the given coupon amount and stores it under its BatchID.
		b.IsOpen = "1";
		b.Amount = amount;
		st.batches.put(b.BatchID, b);
		return b;
	}

	private boolean has(Store.Batch b) {
		return st.hasCouponOf(buyer.UserID, b.BatchID);
	}

	@Test
	public void followPenmanAndClaimCouponsDirectlyByFollowingAndBySharing() {
		Store.User p = penman("领券书家", "4", "800", "", "");
		work(p, "领券作品", "1000", "10", "20");
		// One open batch is claimed by following and one by sharing; the third, built by hand with
		// a SendNum, is claimed with a direct tap.
		Store.Batch byFollow = open(st.normalBatch(p.UserID, "1"), "15");
		Store.Batch byShare = open(st.normalBatch(p.UserID, "2"), "25");
		Store.Batch direct = new Store.Batch();
		direct.BatchID = st.nextId();
		direct.PMID = p.UserID;
		direct.SendNum = "10";
		open(direct, "35");
		Activity page = penmanPage(home(), p.UserID);
		String shown = screen(page);
		assertTrue(shown, shown.contains("领券书家本名\n(领券书家)") && shown.contains("关注 0") && shown.contains("1 幅样品")
				&& shown.contains("关注领取") && shown.contains("分享领取") && shown.contains("立即领取"));

		// The direct claim button disappears once claimed; following then grants the 15 batch with
		// a toast, and sharing to WeChat grants the 25 one.
		tapText(page, "立即领取");
		waitFor(() -> !screen(page).contains("立即领取"));
		assertTrue(has(direct));
		click(page, R.id.bt_guanZhu);
		waitFor(() -> !screen(page).contains("关注领取"));
		assertEquals("已关注", text(page, R.id.bt_guanZhu));
		assertEquals("关注成功，已获得15元书家券", toast());
		assertTrue(st.follows(buyer.UserID, p.UserID) && has(byFollow));

		tapText(page, "分享领取");
		ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_wechat).performClick();
		// With every batch claimed, the page shows its no-coupon view.
		waitFor(() -> page.findViewById(R.id.tv_noCoupon).isShown());
		assertTrue(has(byShare));
		click(page, R.id.bt_guanZhu);
		// Tapping again unfollows, and the button shows the follower count once more.
		waitFor(() -> text(page, R.id.bt_guanZhu).equals("关注 0"));
		assertFalse(st.follows(buyer.UserID, p.UserID));
	}

	@Test
	public void sharesAWork() {
		// The store already holds a work with id "13"; the later not-logged-in test opens it from
		// banner 2.
		Activity details = details("13");
		click(details, R.id.iv_right);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_moments).performClick();
		waitFor(() -> "分享成功".equals(toast()));

		// A work that is gone has no details to share; its share button does nothing.
		int asked = answered("GetSampleDetail");
		Intent intent = BuyerMeActivity.getIntent(details, WorksDetailsFragment.class.getName()).putExtra("ID", "gone");
		Activity gone = Robolectric.buildActivity(BuyerMeActivity.class, intent).setup().get();
		waitForAnswers("GetSampleDetail", asked + 1);
		click(gone, R.id.iv_right);
		// No share dialog opens, so the latest dialog has no moments button.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_moments));
	}

	private static String dialogText() {
		// Reads every visible text of the latest dialog's window, so the check works whatever the
		// dialog's layout.
		return screenOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	@Test
	public void browsingWithoutLoginAsksToLogInBeforeLikingOrOpeningTheCollection() {
		// The backend is set up but nobody logs in, so the pages below act as they do for a
		// visitor.
		TestHost.backend();
		UserManager.setFirstUse("1"); // a returning visitor: the welcome page, not the intro
		Activity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The wait lets the welcome page move on to the home page by itself.
		TestHost.idle(1500);
		Activity home = next(start);
		View banners = home.findViewById(R.id.pull_listview);
		waitFor(() -> rows(banners) == 5);
		tapRow(banners, 2);
		Activity work = next(home);
		waitFor(() -> screen(work).contains("楷书《心经》"));
		// The like count is taken first so the check below shows the refused like changed nothing.
		int likes = st.works.get("13").Zan.size();
		click(work, R.id.ll_zan);
		assertTrue(dialogText().contains("您还没有登录，请先登录"));
		assertEquals(likes, st.works.get("13").Zan.size());

		// Resetting the dialogs keeps the second check from seeing the first login prompt.
		ShadowDialog.reset();
		click(home, R.id.ll_collect_icon_main);
		assertTrue(dialogText().contains("您还没有登录，请先登录"));
		// The collection list is never built, since the prompt stops the tab from opening.
		assertTrue(home.findViewById(R.id.collect_listview) == null);
	}
}
