/*
 * Robolectric tests that drive the app's account flows on the JVM: first start, the buyer and
 * seller tab pages, registration, password and third-party login, password reset, logout and push
 * notifications. Helpers imported from TestHost launch pages, click, type, wait and read toasts.
 * store() gives the backend's Store, which the tests read to get verification codes and to check
 * saved users. Local state lives in SPUtils, UserManager and the DbUtil database, so the tests
 * check both the page that opens next and what was stored.
 */
package cc.selderix.mopin;

import static cc.selderix.mopin.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import cc.selderix.mopin.coupon.CouponPageFragment;
import cc.selderix.mopin.coupon.seller.SellerCouponFragment;
import cc.selderix.mopin.db.DbUtil;
import cc.selderix.mopin.home.HomePageFragment;
import cc.selderix.mopin.home.buyer.BuyerPageActivity;
import cc.selderix.mopin.home.seller.SellerPageActivity;
import cc.selderix.mopin.login.LoginActivity;
import cc.selderix.mopin.me.buyer.BuyerMeActivity;
import cc.selderix.mopin.me.buyer.MeBuyerPageFragment;
import cc.selderix.mopin.me.buyer.MyMessageFragment;
import cc.selderix.mopin.me.seller.MeSellerPageFragment;
import cc.selderix.mopin.order.seller.SellerOrderActivity;
import cc.selderix.mopin.order.seller.SellerOrderFragment;
import cc.selderix.mopin.sample.SampleFragment;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.utils.sdk.SPUtils;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Values the store is expected to hold after the passwords 123456 and 654321 are set, compared
	 * as uppercase hex text.
	 */
	private static final String MD5_123456 = "E10ADC3949BA59ABBE56E057F20F883E";
	private static final String MD5_654321 = "C33367701511B4F6020EC61DED352059";
	/**
	 * Counts calls to freshPhone across the whole run.
	 */
	private static int phones;

	private static String freshPhone() {
		// If phones becomes 1 and nanoTime % 100000 is 12345, the number is 123451, padded to
		// seven digits, giving 13600123451: eleven digits starting with 1, which passes
		// ParmsUtil's phone check.
		return String.format("1360%07d", ++phones + System.nanoTime() % 100000 * 10);
	}

	private static LoginActivity loginPage() {
		return loginPage(LoginActivity.LoginType.login);
	}

	private static LoginActivity loginPage(LoginActivity.LoginType type) {
		// backend() runs before the activity is built; setup takes the page through create, start
		// and resume.
		backend();
		// The LoginType extra picks the screen the page shows, e.g. regist for the register form.
		Intent intent = new Intent().putExtra("LoginType", type);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static boolean shown(FragmentActivity a, Class<?> fragment) {
		// Fragments are found with their class name as tag; a tab counts as shown when it is added
		// and not detached, so a tab that was switched away from must be detached for the
		// assertFalse checks to pass.
		android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag(fragment.getName());
		return f != null && f.isAdded() && !f.isDetached();
	}

	private static int colour(Activity a, int id) {
		// The selected tab's label is orange, so the text colour tells which tab is active.
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	private static void back(Activity a) {
		// Only a key-down reaches onKeyDown; two calls make the double press the seller page waits
		// for.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	// The intro on first start, the welcome page later; both open the buyer home page.
	@Test
	public void firstStartShowsIntroLaterStartsWelcome() {
		Activity start = launch();
		assertTrue(start instanceof LoginActivity);
		ViewPager pager = (ViewPager) start.findViewById(R.id.viewPager);
		// The intro pager has four pages.
		assertEquals(4, pager.getAdapter().getCount());
		// Pages 1 to 3 are shown in turn, each with 500 ms to settle, ending on the last page.
		for (int i = 1; i < 4; i++) {
			pager.setCurrentItem(i);
			idle(500);
		}
		// A tap on the last page's view ends the intro, records first use as "1" and opens the
		// buyer home page.
		click(start, R.id.view);
		assertTrue(start.isFinishing());
		assertEquals("1", UserManager.getFirstUse());
		Activity home = next(start);
		assertTrue(home instanceof BuyerPageActivity);
		assertTrue(screen(home).contains("首页"));

		Activity later = launch();
		// With first use recorded, the start page has no intro pager, so it is the welcome page.
		assertNull(later.findViewById(R.id.viewPager));
		// The welcome page stores the fetched config, which holds WechatAppID, and sets the state
		// to "1".
		waitFor(() -> !SPUtils.getString("GetConfigValue", "").isEmpty() && "1".equals(UserManager.getState()));
		assertTrue(SPUtils.getString("GetConfigValue", "").contains("WechatAppID"));
		// The welcome page waits: still open now, finished after 1500 ms of idle time.
		assertFalse(later.isFinishing());
		idle(1500);
		assertTrue(later.isFinishing());
		assertTrue(next(later) instanceof BuyerPageActivity);

		// Left before the delay ends, the welcome page opens nothing.
		Activity left = launch();
		back(left);
		idle(1500);
		assertNull(shadowOf(left).peekNextStartedActivity());
	}

	// The buyer page's tabs; the collection tab asks a logged-out user to log in.
	@Test
	public void buyerTabsSwitchAndCollectionAsksForLogin() {
		backend();
		BuyerPageActivity home = Robolectric.buildActivity(BuyerPageActivity.class).setup().get();
		// Orange marks the selected tab label.
		int orange = home.getResources().getColor(R.color.orange);
		assertTrue(shown(home, HomePageFragment.class));
		click(home, R.id.ll_coupon_icon_main);
		assertTrue(shown(home, CouponPageFragment.class));
		assertFalse(shown(home, HomePageFragment.class));
		assertEquals(orange, colour(home, R.id.tv_coupon_icon_main));
		click(home, R.id.ll_me_icon_main);
		assertTrue(shown(home, MeBuyerPageFragment.class));
		assertEquals(orange, colour(home, R.id.tv_me_icon_main));
		// The tab that was left goes back to its normal colour.
		assertNotEquals(orange, colour(home, R.id.tv_coupon_icon_main));

		click(home, R.id.ll_collect_icon_main);
		// For a logged-out user, the collection tab keeps the me page and opens the login prompt.
		assertTrue(shown(home, MeBuyerPageFragment.class));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您还没有登录，请先登录",
				((TextView) dialog.findViewById(com.oruit.widget.R.id.oruit_message_text)).getText().toString());
		// OK closes the prompt and opens the login page with the finish extra set to true.
		dialog.findViewById(com.oruit.widget.R.id.oruit_message_ok).performClick();
		assertFalse(dialog.isShowing());
		Activity login = next(home);
		assertTrue(login instanceof LoginActivity);
		assertTrue(login.getIntent().getBooleanExtra("finish", false));
		assertTrue(screen(login).contains("墨客登录"));
	}

	// A penman switches to the seller page, its
	// tabs switch, leaving it stores the landing state, and the next start opens it again.
	@Test
	public void sellerTabsSwitchAndWelcomeReturnsToSellerPage() {
		// 13900000001 is a penman account that can switch to the seller page; login returns the
		// activity the login opens.
		Activity home = login("13900000001", "123456");
		click(home, R.id.ll_me_icon_main);
		// The switch button on the me tab opens the seller page, which starts on the samples tab.
		click(home, R.id.ll_me_switchover);
		SellerPageActivity seller = (SellerPageActivity) next(home);
		int orange = seller.getResources().getColor(R.color.orange);
		assertTrue(shown(seller, SampleFragment.class));
		click(seller, R.id.ll_order_icon_main);
		assertTrue(shown(seller, SellerOrderFragment.class));
		assertFalse(shown(seller, SampleFragment.class));
		assertEquals(orange, colour(seller, R.id.tv_order_icon_main));
		click(seller, R.id.ll_coupon_icon_main);
		assertTrue(shown(seller, SellerCouponFragment.class));
		click(seller, R.id.ll_me_icon_main);
		assertTrue(shown(seller, MeSellerPageFragment.class));
		assertEquals(orange, colour(seller, R.id.tv_me_icon_main));
		assertNotEquals(orange, colour(seller, R.id.tv_order_icon_main));

		// The first back only shows the exit hint; the second, straight after, finishes the page
		// and stores landing state "1".
		back(seller);
		assertEquals("再按一次退出", toast());
		back(seller);
		assertTrue(seller.isFinishing());
		assertEquals("1", UserManager.getLandingState());

		// Marking first use skips the intro, so the next start is the welcome page, which then
		// opens the seller page.
		UserManager.setFirstUse("1");
		Activity start = launch();
		idle(1500);
		assertTrue(next(start) instanceof SellerPageActivity);
	}

	// Register with a code sent to the phone; the new user is logged in on the home page.
	@Test
	public void registerLogsTheNewUserIn() {
		String phone = freshPhone();
		LoginActivity login = loginPage();
		click(login, R.id.tv_regist_now);
		Activity regist = next(login);
		assertTrue(screen(regist).contains("用户注册"));
		type(regist, R.id.ed_login_phone, phone);
		click(regist, R.id.bt_login_code);
		waitFor(() -> "发送验证码请求成功".equals(toast()));
		// Once a code is sent, the button shows a 60 s countdown.
		assertEquals("60s后重新获取", ((TextView) regist.findViewById(R.id.bt_login_code)).getText().toString());
		// Types the code the backend stored for this phone.
		type(regist, R.id.ed_login_code, store().vcodes.get(phone));
		click(regist, R.id.bt_regist);
		// The right code switches the same activity to the second step, which has the nickname and
		// password fields.
		waitFor(() -> regist.findViewById(R.id.ed_login_nickName) != null);
		type(regist, R.id.ed_login_nickName, "新墨客");
		type(regist, R.id.ed_login_pw, "123456");
		type(regist, R.id.ed_login_pw_check, "123456");
		click(regist, R.id.bt_regist_next);
		// Finishing registration closes both the register and login pages and opens the buyer home
		// page.
		waitFor(regist::isFinishing);
		assertTrue(login.isFinishing());
		assertTrue(next(regist) instanceof BuyerPageActivity);

		Store.User u = store().userByPhone(phone);
		assertEquals("新墨客", u.NickName);
		// The store keeps the value expected for 123456, not the typed text.
		assertEquals(MD5_123456, u.Password);
		assertEquals(u.UserID, UserManager.getUserID());
		// The local user record from UserManager has the phone and nickname.
		UserInfo info = UserManager.getUserInfo(RuntimeEnvironment.getApplication());
		assertEquals(phone, info.getPhone());
		assertEquals("新墨客", info.getNickName());
	}

	// A known phone gets no code; a wrong code does not pass. The page the right code
	// opens can be re-created by the system.
	@Test
	public void registerRefusesKnownPhoneAndWrongCode() {
		Activity regist = loginPage(LoginActivity.LoginType.regist);
		// 13800000000 already has an account, so the code request is refused.
		type(regist, R.id.ed_login_phone, "13800000000");
		click(regist, R.id.bt_login_code);
		waitFor(() -> "该手机号已注册".equals(toast()));
		TextView button = (TextView) regist.findViewById(R.id.bt_login_code);
		// After a refusal the button stays enabled with its first text, and no countdown starts.
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());

		String phone = freshPhone();
		type(regist, R.id.ed_login_phone, phone);
		click(regist, R.id.bt_login_code);
		waitFor(() -> store().vcodes.containsKey(phone) && "发送验证码请求成功".equals(toast()));
		// Picks a code that differs from the stored one in either case.
		String wrong = store().vcodes.get(phone).equals("000000") ? "111111" : "000000";
		type(regist, R.id.ed_login_code, wrong);
		click(regist, R.id.bt_regist);
		waitFor(() -> "验证码错误".equals(toast()));
		// A wrong code keeps the first step and creates no user.
		assertNull(regist.findViewById(R.id.ed_login_nickName));
		assertNull(store().userByPhone(phone));

		type(regist, R.id.ed_login_code, store().vcodes.get(phone));
		click(regist, R.id.bt_regist);
		waitFor(() -> regist.findViewById(R.id.ed_login_nickName) != null);
		// recreate on the second step must not throw; once the main looper has run, the old
		// instance is destroyed.
		regist.recreate();
		idle(0);
		assertTrue(regist.isDestroyed());
	}

	// Password login; a wrong password is refused with the server's message.
	@Test
	public void passwordLoginAndWrongPassword() {
		String phone = newUser("用户").Phone;
		LoginActivity login = loginPage();
		type(login, R.id.ed_login_phone, phone);
		// One digit too many makes the password wrong, and the server's message comes back as a
		// toast.
		type(login, R.id.ed_login_pw, "1234567");
		click(login, R.id.bt_load);
		waitFor(() -> "手机号或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		// A refused login leaves the user id empty.
		assertEquals("", UserManager.getUserID());

		type(login, R.id.ed_login_pw, "123456");
		click(login, R.id.bt_load);
		waitFor(login::isFinishing);
		assertTrue(next(login) instanceof BuyerPageActivity);
		Store.User u = store().userByPhone(phone);
		assertEquals(u.UserID, UserManager.getUserID());
		assertEquals(u.NickName, UserManager.getUserInfo(login).getNickName());
	}

	// Third-party login through QQ; WeChat also sends its union id.
	@Test
	public void thirdPartyLogin() {
		// A refused or cancelled authorization closes the waiting dialog and keeps the page.
		ShareSDK.setUserAccount(QQ.NAME, null);
		LoginActivity refused = loginPage();
		click(refused, R.id.ll_login_QQ);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The failure is reported with the request_failure string.
		assertEquals(refused.getString(R.string.request_failure), toast());
		assertFalse(refused.isFinishing());

		Map<String, String> qq = new HashMap<String, String>();
		qq.put("userID", "qq-" + System.nanoTime());
		qq.put("nickname", "QQ墨客");
		qq.put("icon", "http://q.example/a.png");
		// The account map supplies the user id, nickname and icon for the login request.
		ShareSDK.setUserAccount(QQ.NAME, qq);
		LoginActivity login = loginPage();
		click(login, R.id.ll_login_QQ);
		waitFor(login::isFinishing);
		assertTrue(next(login) instanceof BuyerPageActivity);
		Store.User u = store().user(UserManager.getUserID());
		assertEquals(qq.get("userID"), u.OpenID);
		// AuthType "1" marks a QQ login and "2" a WeChat login; the QQ user id is stored as
		// OpenID.
		assertEquals("1", u.AuthType);
		assertEquals("QQ墨客", u.NickName);
		assertEquals("QQ墨客", UserManager.getUserInfo(login).getNickName());

		Map<String, String> wx = new HashMap<String, String>();
		wx.put("userID", "wx-" + System.nanoTime());
		wx.put("unionid", "union-" + System.nanoTime());
		wx.put("nickname", "微信墨客");
		ShareSDK.setUserAccount(Wechat.NAME, wx);
		LoginActivity again = loginPage();
		click(again, R.id.ll_login_WeiXin);
		waitFor(again::isFinishing);
		Store.User w = store().user(UserManager.getUserID());
		assertEquals("2", w.AuthType);
		// The WeChat unionid is stored as UnionID.
		assertEquals(wx.get("unionid"), w.UnionID);
	}

	// A forgotten password is replaced through a code; the new one logs in.
	@Test
	public void forgottenPasswordIsReplaced() {
		String phone = newUser("用户").Phone;
		LoginActivity login = loginPage();
		click(login, R.id.tv_password_forget);
		Activity forget = next(login);
		assertTrue(screen(forget).contains("找回密码"));
		type(forget, R.id.ed_login_phone, phone);
		click(forget, R.id.bt_login_code);
		waitFor(() -> store().vcodes.containsKey(phone)
				&& ((TextView) forget.findViewById(R.id.bt_login_code)).getText().toString().equals("60s后重新获取"));
		type(forget, R.id.ed_login_code, store().vcodes.get(phone));
		type(forget, R.id.ed_login_new_pw, "654321");
		type(forget, R.id.ed_login_new_pw_check, "654321");
		click(forget, R.id.bt_submit);
		waitFor(forget::isFinishing);
		// The new password replaces the stored value.
		assertEquals(MD5_654321, store().userByPhone(phone).Password);

		// After the reset the login page opens, and the new password logs in there.
		Activity again = next(forget);
		assertTrue(screen(again).contains("墨客登录"));
		type(again, R.id.ed_login_phone, phone);
		type(again, R.id.ed_login_pw, "654321");
		click(again, R.id.bt_load);
		waitFor(again::isFinishing);
		assertEquals(store().userByPhone(phone).UserID, UserManager.getUserID());
	}

	// Logging out from the personal-info page clears the user and shows the login page.
	@Test
	public void logoutClearsUserAndShowsLogin() {
		Activity home = login(newUser("用户").Phone, "123456");
		Context app = RuntimeEnvironment.getApplication();
		// Logging in writes the user into the local database.
		assertFalse(DbUtil.findAll(app, UserInfo.class).isEmpty());
		click(home, R.id.ll_me_icon_main);
		// the me page fetches the user again; its reply stores the user, so let it land first
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(home, R.id.ll_me_info);
		Activity info = next(home);
		click(info, R.id.rl_me_exit);
		// Exit closes the info page and the home page behind it, clears the user id and leaves no
		// user in the database.
		assertTrue(info.isFinishing());
		assertTrue(home.isFinishing());
		assertEquals("", UserManager.getUserID());
		List<UserInfo> users = DbUtil.findAll(app, UserInfo.class);
		assertTrue(users == null || users.isEmpty());
		Activity login = next(info);
		assertTrue(login instanceof LoginActivity);
		assertTrue(screen(login).contains("墨客登录"));
	}

	private static void push(String extra) {
		// Uses the app's package as category; the extra carries JSON with type and dealid.
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("cc.selderix.mopin")
				.putExtra(JPushInterface.EXTRA_TITLE, "订单消息").putExtra(JPushInterface.EXTRA_MESSAGE, "您的订单有新进展")
				.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// idle(0) runs the receiver and the queued main-thread work before the caller checks
		// notifications.
		idle(0);
	}

	/** The intent the one shown notification opens; the notification is then cleared. */
	private static Intent notified() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		// Exactly one notification must be showing.
		assertEquals(1, all.size());
		// Clearing them stops the next call from seeing this one again.
		nm.cancelAll();
		Notification n = all.get(0);
		assertEquals("订单消息", shadowOf(n).getContentTitle().toString());
		assertEquals("您的订单有新进展", shadowOf(n).getContentText().toString());
		// The intent saved in the notification's PendingIntent is the page that a tap opens.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	// A push message becomes a notification only for a logged-in user; with an order id it
	// opens the order page, otherwise the messages page.
	@Test
	public void pushMessageNotifiesAndOpensOrderOrMessages() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Before any login the push is dropped and no notification appears.
		push("{\"type\":\"2\",\"dealid\":\"88\"}");
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		login(newUser("用户").Phone, "123456");
		push("{\"type\":\"2\",\"dealid\":\"88\"}");
		Intent order = notified();
		assertEquals(SellerOrderActivity.class.getName(), order.getComponent().getClassName());
		// Type 2 with dealid 88 opens the seller order page with the order fragment and From "1".
		assertEquals(SellerOrderFragment.class.getName(), order.getStringExtra("FragmentName"));
		assertEquals("1", order.getStringExtra("From"));
		// Starting the page with that intent must put the order fragment in the content frame.
		SellerOrderActivity page = Robolectric.buildActivity(SellerOrderActivity.class, order).setup().get();
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_content_main) instanceof SellerOrderFragment);

		// Type 6 with an empty dealid opens the buyer's messages page with From "2".
		push("{\"type\":\"6\",\"dealid\":\"\"}");
		Intent message = notified();
		assertEquals(BuyerMeActivity.class.getName(), message.getComponent().getClassName());
		assertEquals(MyMessageFragment.class.getName(), message.getStringExtra("FragmentName"));
		assertEquals("2", message.getStringExtra("From"));
	}
}
