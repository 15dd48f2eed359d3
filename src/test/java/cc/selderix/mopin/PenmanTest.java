package cc.selderix.mopin;

import static cc.selderix.mopin.MePageTest.*;
import static cc.selderix.mopin.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import cc.selderix.mopin.home.buyer.BuyerPageActivity;
import cc.selderix.mopin.home.seller.SellerPageActivity;
import cc.selderix.utils.sdk.file.FileConstant;
import kankan.wheel.widget.WheelView;

/** Becoming a penman from the buyer's me tab, and the penman's own pages from the seller's me tab. */
@RunWith(RobolectricTestRunner.class)
public class PenmanTest {

	/** A fresh 书家 as the platform approves one. */
	private static Store.User newPenman() {
		Store.User p = newUser("墨友");
		store().approvePenman(p.UserID, "2");
		return p;
	}

	/** Logs the penman in, switches to the seller page and opens its me tab. */
	private static Activity sellerMe(Store.User p) {
		Activity home = meTab(p);
		click(home, R.id.ll_me_switchover);
		Activity seller = next(home);
		click(seller, R.id.ll_me_icon_main);
		waitFor(() -> screen(seller).contains(p.NickName));
		return seller;
	}

	/**
	 * Leaves the me tab and comes back to it, which fetches the user again; the nickname, renamed
	 * in the stand-in meanwhile, shows when the reply is in.
	 */
	private static void reopenMe(Activity page, Store.User u) {
		u.NickName = u.NickName + "2";
		click(page, page instanceof SellerPageActivity ? R.id.ll_order_icon_main : R.id.ll_home_icon_main);
		click(page, R.id.ll_me_icon_main);
		waitFor(() -> screen(page).contains(u.NickName));
	}

	/** Picks a picture in the screen's own picture dialog (gallery) and lets it upload. */
	private static void galleryPicture(Activity a) throws Exception {
		FileConstant.sdCardIsExist = true;
		ShadowDialog.getLatestDialog().findViewById(R.id.tuku).performClick();
		pickPicture(a);
	}

	/** Whether the screen now has the view, showing value. */
	private static boolean shows(Activity a, int id, String value) {
		return a.findViewById(id) != null && value.equals(text(a, id));
	}

	// The intro, personal info, identity with both ID-card photos, bank account, sent;
	// the result page, and later the state the store holds. A malformed e-mail or ID is refused.
	@Test
	public void buyerAppliesToBecomePenman() throws Exception {
		Store.User u = newUser("墨友");
		Activity home = meTab(u);
		click(home, R.id.ll_me_toshujia);
		Activity a = next(home);
		assertTrue(screen(a).contains("为什么要成为墨品书家"));
		click(a, R.id.be_seller);
		type(a, R.id.real_name, "周明");
		type(a, R.id.pen_name, "周墨");
		type(a, R.id.et_email, "zhou@mail");
		click(a, R.id.verify_identity);
		assertEquals("请输入正确的邮箱地址!", toast());
		type(a, R.id.et_email, "zhou@mail.cn");
		click(a, R.id.rl_jiguan);
		AlertDialog city = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) city.findViewById(R.id.mProvide)).setCurrentItem(1);
		((WheelView) city.findViewById(R.id.mCity)).setCurrentItem(1);
		city.findViewById(R.id.btn_Confirm).performClick();
		assertEquals("浙江省 宁波市 海曙区", text(a, R.id.tv_jiguan));
		click(a, R.id.verify_identity);

		type(a, R.id.et_identity_number, "11010519491231002");
		click(a, R.id.bt_confirm);
		assertEquals("身份证号码不正确!", toast());
		click(a, R.id.ll_front);
		choosePicture(a);
		waitFor(() -> a.findViewById(R.id.iv_front).getVisibility() == View.VISIBLE);
		click(a, R.id.ll_back);
		choosePicture(a);
		waitFor(() -> a.findViewById(R.id.iv_back).getVisibility() == View.VISIBLE);
		type(a, R.id.et_identity_number, "11010519491231002X");
		click(a, R.id.bt_confirm);

		type(a, R.id.et_bank_name, "周明");
		type(a, R.id.et_bank_bankname, "中国银行");
		type(a, R.id.et_bank_number, "6216600000000001");
		click(a, R.id.bt_confirm);
		waitFor(() -> screen(a).contains("申请已提交，正在审核"));
		assertEquals("0|周明|周墨|zhou@mail.cn|2,3,8|11010519491231002X|周明|中国银行|6216600000000001",
				String.join("|", u.ApplyState, u.TrueName, u.PenName, u.Email, u.HJProviceID + "," + u.HJCityID + "," + u.HJAreaID,
						u.IDCard, u.AccountHolder, u.Bank, u.Cardnumber));
		String[] pics = u.IDCardPic.split(",");
		assertTrue(pics.length == 2 && store().pics.containsKey(pics[0]) && store().pics.containsKey(pics[1]) && !pics[0].equals(pics[1]));
		assertEquals("", u.Photo);

		click(a, R.id.bt_back);
		assertTrue(a.isFinishing());
		store().refuseApplication(u.UserID);
		reopenMe(home, u);
		click(home, R.id.ll_me_toshujia);
		assertTrue(screen(next(home)).contains("审核未通过"));
	}

	// The seller me page shows the penman and its stock; each row opens its page.
	@Test
	public void sellerMePageRowsOpenTheirPages() {
		Store.User p = newPenman();
		p.StockNum = "7";
		store().addMessage(p.UserID, "2", "新订单", "订单456已支付，请确认创作");
		Activity seller = sellerMe(p);
		assertEquals("7", text(seller, R.id.tv_stock_num));
		int[] rows = {R.id.ll_me_info, R.id.rl_me_page_manager, R.id.rl_stock_num, R.id.rl_me_sign, R.id.rl_toFamous};
		String[] titles = {"个人信息", "主页管理", "修改定制数", "签约认证", "申请成为书法名家"};
		for (int i = 0; i < rows.length; i++) {
			click(seller, rows[i]);
			assertTrue(titles[i], screen(next(seller)).contains(titles[i]));
		}
		click(seller, R.id.rl_me_message);
		Activity m = next(seller);
		waitFor(() -> screen(m).contains("订单456已支付，请确认创作"));
	}

	// Offline nothing is loaded: the signing, senior and home-page name rows then stay put
	// instead of crashing on the missing profile.
	@Test
	public void offlineRowsWaitForTheProfile() {
		Activity home = meTab(newPenman());
		click(home, R.id.ll_me_switchover);
		Activity seller = next(home);
		shadowOf((ConnectivityManager) seller.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(seller, R.id.ll_me_icon_main);
		click(seller, R.id.rl_me_sign);
		click(seller, R.id.rl_toFamous);
		click(seller, R.id.rl_me_page_manager);
		Activity a = next(seller);
		click(a, R.id.rl_home_name);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(a.findViewById(R.id.et_penname));
	}

	// Name, intro, price, e-mail and background picture saved; the preview shows the
	// penman's page.
	/** The penman's home-page management, once it shows the price of 300. */
	private Activity managementPage(Store.User p) {
		Activity seller = sellerMe(p);
		click(seller, R.id.rl_me_page_manager);
		Activity a = next(seller);
		waitFor(() -> screen(a).contains("300元/平尺"));
		return a;
	}

	@Test
	public void homePageManagementSavesEachField() throws Exception {
		Store.User p = newPenman();
		p.TrueName = "吴刚";
		p.PenName = "吴墨";
		p.NPrice = "300";
		Activity a = managementPage(p);
		assertTrue(screen(a).contains("吴刚(吴墨)"));
		click(a, R.id.rl_home_name);
		type(a, R.id.et_penname, "吴松");
		click(a, R.id.tv_enter);
		waitFor(() -> shows(a, R.id.tv_home_name, "吴刚(吴松)"));
		click(a, R.id.rl_home_intro);
		type(a, R.id.et_intro, "行书二十年");
		click(a, R.id.tv_enter);
		waitFor(() -> shows(a, R.id.tv_home_intro, "行书二十年"));
		click(a, R.id.rl_home_runge);
		assertEquals("300", text(a, R.id.et_runge));
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((TextView) a.findViewById(R.id.et_runge)).getInputType()); // no "680.5"
		type(a, R.id.et_runge, "450");
		click(a, R.id.tv_enter);
		waitFor(() -> shows(a, R.id.tv_home_runge, "450元/平尺"));
		click(a, R.id.rl_home_email);
		type(a, R.id.et_email, "wu@mail.cn");
		click(a, R.id.tv_enter);
		waitFor(() -> shows(a, R.id.tv_home_emial, "wu@mail.cn"));
		assertEquals("吴松|行书二十年|450|wu@mail.cn", String.join("|", p.PenName, p.Intro, p.NPrice, p.Email));

		click(a, R.id.rl_home_bg);
		galleryPicture(a);
		waitFor(() -> "保存成功".equals(toast()));
		assertTrue(p.BackPic.startsWith("http://app.example/images/"));

		click(a, R.id.btn_preview);
		waitFor(() -> screen(a).contains("行书二十年") && !screen(a).contains("主页管理"));
	}

	// The price page, re-created by the system, comes back without a crash.
	@Test
	public void pricePageCanBeRecreated() {
		Store.User p = newPenman();
		p.NPrice = "300";
		Activity a = managementPage(p);
		click(a, R.id.rl_home_runge);
		a.recreate();
		idle(0);
		assertTrue(a.isDestroyed());
	}

	// Achievements text and pictures; a picture opened can be removed; the application
	// is sent and its result page shown. Missing text, then missing pictures, are refused.
	@Test
	public void penmanAppliesToBeSenior() throws Exception {
		Store.User p = newPenman();
		Activity seller = sellerMe(p);
		click(seller, R.id.rl_toFamous);
		Activity a = next(seller);
		click(a, R.id.btn_submit);
		assertEquals("请输入描述内容!", dialogText(com.oruit.widget.R.id.oruit_message_text));
		ShadowDialog.getLatestDialog().findViewById(com.oruit.widget.R.id.oruit_message_ok).performClick();
		type(a, R.id.et_chengjiu, "全国书法展入选");
		click(a, R.id.btn_submit);
		assertEquals("请选择上传图片!", dialogText(com.oruit.widget.R.id.oruit_message_text));

		LinearLayout achievements = a.findViewById(R.id.ll_achievement), works = a.findViewById(R.id.ll_sample);
		click(a, R.id.iv_achievement);
		galleryPicture(a);
		waitFor(() -> achievements.getChildCount() == 2);
		for (int n = 1; n <= 2; n++) {
			click(a, R.id.iv_sample);
			galleryPicture(a);
			int count = n + 1;
			waitFor(() -> works.getChildCount() == count);
		}
		works.getChildAt(0).performClick();
		click(a, R.id.iv_del);
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.ll_sample)).getChildCount());
		click(a, R.id.btn_submit);
		waitFor(() -> screen(a).contains("申请已提交，正在审核"));
		assertEquals("0|全国书法展入选", p.ApplyState + "|" + p.SeniorContent);
		assertTrue(store().pics.containsKey(p.AchievementPic) && store().pics.containsKey(p.PerWorksPic));
	}

	// The senior form starts without pictures on each visit: one left on an earlier visit is
	// neither shown nor counted.
	@Test
	public void seniorFormStartsEmptyOnEachVisit() throws Exception {
		Store.User p = newPenman();
		Activity seller = sellerMe(p);
		click(seller, R.id.rl_toFamous);
		Activity first = next(seller);
		click(first, R.id.iv_achievement);
		galleryPicture(first);
		waitFor(() -> ((LinearLayout) first.findViewById(R.id.ll_achievement)).getChildCount() == 2);
		click(first, R.id.iv_left);
		click(seller, R.id.rl_toFamous);
		Activity a = next(seller);
		type(a, R.id.et_chengjiu, "省书法展金奖");
		click(a, R.id.iv_achievement);
		galleryPicture(a);
		waitFor(() -> ((LinearLayout) a.findViewById(R.id.ll_achievement)).getChildCount() == 2);
		click(a, R.id.iv_sample);
		galleryPicture(a);
		waitFor(() -> ((LinearLayout) a.findViewById(R.id.ll_sample)).getChildCount() == 2);
		click(a, R.id.btn_submit);
		waitFor(() -> "0".equals(p.ApplyState));
		assertFalse(p.AchievementPic.contains(","));
	}

	// Signing needs the agreement; once sent, the sign row opens the result page.
	@Test
	public void penmanSignsWithThePlatform() {
		Store.User p = newPenman();
		Activity seller = sellerMe(p);
		click(seller, R.id.rl_me_sign);
		Activity a = next(seller);
		click(a, R.id.bt_submit);
		assertEquals("您未同意该协议，不能成为签约书家", toast());
		click(a, R.id.ll_agree);
		click(a, R.id.bt_submit);
		waitFor(() -> screen(a).contains("申请已提交，请等待审核"));
		assertEquals("1", p.Sign);
		reopenMe(seller, p);
		click(seller, R.id.rl_me_sign);
		assertTrue(screen(next(seller)).contains("申请已提交，请等待审核"));
	}

	// The stock of orders the penman accepts, at most 9999.
	@Test
	public void penmanSetsStock() {
		Store.User p = newPenman();
		p.StockNum = "3";
		Activity seller = sellerMe(p);
		click(seller, R.id.rl_stock_num);
		Activity a = next(seller);
		waitFor(() -> "3".equals(text(a, R.id.et_stock_num)));
		type(a, R.id.et_stock_num, "10000");
		click(a, R.id.bt_submit);
		assertEquals("可定制数最大为9999", toast());
		type(a, R.id.et_stock_num, "25");
		click(a, R.id.bt_submit);
		waitFor(a::isFinishing);
		assertEquals("25", p.StockNum);
		reopenMe(seller, p);
		assertEquals("25", text(seller, R.id.tv_stock_num));
	}

	// A penman's buyer me page offers the switch; the seller me page switches back.
	@Test
	public void penmanSwitchesBetweenBuyerAndSellerPages() {
		Store.User p = newPenman();
		Activity home = meTab(p);
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_me_switchover).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.ll_me_toshujia).getVisibility());
		click(home, R.id.ll_me_switchover);
		assertTrue(home.isFinishing());
		Activity seller = next(home);
		click(seller, R.id.ll_me_icon_main);
		click(seller, R.id.rl_me_switchover);
		assertTrue(seller.isFinishing());
		assertTrue(next(seller) instanceof BuyerPageActivity);
	}
}
