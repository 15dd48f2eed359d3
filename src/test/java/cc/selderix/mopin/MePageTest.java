/*
 * Drives the buyer app under Robolectric through the me tab, checking both what each screen shows
 * and what the backend store holds after the app's requests. Each test makes its own user with
 * newUser and puts any messages or follows into store() before meTab opens the page, so the first
 * load already sees them. meTab, choosePicture and dialogText are static and package-visible, so
 * other test classes can reuse them for the same login, picture and dialog steps. Pages the app
 * starts are reached with next(), and replies that arrive asynchronously are awaited with waitFor
 * rather than asserted at once.
 */
package cc.selderix.mopin;

import static cc.selderix.mopin.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import cc.selderix.mopin.home.buyer.BuyerPageActivity;
import cc.selderix.mopin.login.LoginActivity;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.utils.sdk.file.FileConstant;
import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;
import kankan.wheel.widget.WheelView;

/** The buyer's me tab: the page itself, personal info, follows, messages, help and the ink fund. */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {

	/** Logs the user in and opens the me tab of the page the login leads to. */
	static Activity meTab(Store.User u) {
		// The password must match the one newUser stores; the activity returned is whichever page
		// the login screen leads to.
		Activity home = login(u.Phone, "123456");
		click(home, R.id.ll_me_icon_main);
		// The nickname appears only once the profile reply has been drawn, so later steps can rely
		// on the tab being loaded.
		waitFor(() -> screen(home).contains(u.NickName));
		return home;
	}

	/** Chooses a gallery picture in the picker dialog, then crops it, as the system screens answer. */
	static void choosePicture(Activity a) throws Exception {
		// The flag is static and set before the gallery item is chosen, so the app's file code
		// sees a card present when the picture dialog answers.
		FileConstant.sdCardIsExist = true;
		// Item 1 of the latest alert dialog is the gallery entry; pickPicture then answers the
		// gallery request with a file.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		File f = pickPicture(a);
		// The crop screen is only recorded as started, never run, so the test reads the output
		// path the app put in EXTRA_OUTPUT.
		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		File out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The folder under the output path may not exist yet; without mkdirs the copy would fail.
		out.getParentFile().mkdirs();
		// REPLACE_EXISTING lets a second pick in the same test, such as the two ID-card photos,
		// overwrite the earlier crop.
		Files.copy(f.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The result carries no data intent, so the app has to read the picture from the
		// EXTRA_OUTPUT file it asked for.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
	}

	/** The text of a view of the latest dialog, null when it has no such view. */
	static String dialogText(int id) {
		// Returns null both when no dialog has been shown and when the dialog lacks the view; the
		// cast assumes the view is a TextView.
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d == null ? null : d.findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/**
	 * The view must exist on the page, otherwise the call throws a NullPointerException; the value
	 * is one of View's visibility constants.
	 */
	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	// The logged-in buyer's header, unread dot and rows.
	@Test
	public void mePageShowsTheUserAndTheBuyerRows() {
		Store.User u = newUser("墨友");
		// One unread message is seeded so the red dot next to the me icon has something to show.
		store().addMessage(u.UserID, "1", "欢迎", "欢迎来到墨品");
		Activity home = meTab(u);
		assertEquals(View.VISIBLE, shown(home, R.id.message_point));
		assertEquals(View.VISIBLE, shown(home, R.id.ll_me_toshujia));
		assertEquals(View.VISIBLE, shown(home, R.id.ll_me_putSample));
		// The switch row is INVISIBLE, not GONE, for a buyer who is not a penman, so it still
		// takes up its space.
		assertEquals(View.INVISIBLE, shown(home, R.id.ll_me_switchover));
		assertEquals(View.GONE, shown(home, R.id.ll_unLoad));
	}

	// Logged out, the login and register buttons open those pages.
	@Test
	public void loggedOutMePageOpensLoginAndRegister() {
		// Starts the store with nobody logged in, so building BuyerPageActivity directly gives the
		// logged-out me page.
		backend();
		Activity home = Robolectric.buildActivity(BuyerPageActivity.class).setup().get();
		click(home, R.id.ll_me_icon_main);
		assertEquals(View.GONE, shown(home, R.id.ll_already_load));
		click(home, R.id.bt_load);
		Activity login = next(home);
		// The login screen is told which mode to open in through the LoginType serializable extra.
		assertEquals(LoginActivity.LoginType.login, login.getIntent().getSerializableExtra("LoginType"));
		assertTrue(screen(login).contains("墨客登录"));
		click(home, R.id.bt_regist);
		assertTrue(screen(next(home)).contains("用户注册"));
	}

	// A new avatar and nickname; the me page shows the nickname at once.
	@Test
	public void avatarAndNicknameChange() throws Exception {
		Store.User u = newUser("墨友");
		Activity home = meTab(u);
		click(home, R.id.ll_me_info);
		Activity info = next(home);
		click(info, R.id.rl_me_avatar);
		choosePicture(info);
		// Waits for both the server's Photo field and the avatar view, since the upload and the
		// redraw finish separately.
		waitFor(() -> !u.Photo.isEmpty() && info.findViewById(R.id.me_avatar).getVisibility() == View.VISIBLE);
		// Pictures are keyed by file name: a Photo of ".../images/42.jpg" loses everything up to
		// the last slash and the ".jpg", leaving the key "42".
		assertEquals(u.UserID, store().pics.get(u.Photo.replaceAll(".*/|\\.jpg", "")).UserID);
		// The copy cached by UserManager must match the server's, otherwise other pages would show
		// the old avatar.
		assertEquals(u.Photo, UserManager.getUserInfo(info).getPhoto());

		click(info, R.id.rl_me_nickname);
		// Adding the UserID makes the new name differ from the current one, which is "墨友" plus the
		// same ID.
		type(info, R.id.et_nickname, "新名字" + u.UserID);
		click(info, R.id.bt_submit);
		waitFor(() -> screen(info).contains("个人信息") && screen(info).contains("新名字" + u.UserID));
		assertEquals("新名字" + u.UserID, u.NickName);
		// The me page picks up the new name without the tab being reopened.
		assertTrue(screen(home).contains("新名字" + u.UserID));
	}

	// An empty, too long or unchanged nickname is refused before anything is sent.
	@Test
	public void nicknameRulesRefuseBeforeSending() {
		Store.User u = newUser("墨友");
		Activity home = meTab(u);
		click(home, R.id.ll_me_info);
		Activity info = next(home);
		click(info, R.id.rl_me_nickname);
		// With the field left untouched, the first check hit is the unchanged-name one; the empty
		// and length checks follow.
		click(info, R.id.bt_submit);
		assertEquals("您的昵称与当前昵称一致", toast());
		type(info, R.id.et_nickname, "");
		click(info, R.id.bt_submit);
		assertEquals("昵称不能为空", toast());
		// Eleven characters are already too many for a nickname.
		type(info, R.id.et_nickname, "一二三四五六七八九十一");
		click(info, R.id.bt_submit);
		assertEquals("请输入正确的昵称", toast());
		assertTrue(screen(info).contains("修改昵称"));
		// None of the refused attempts reached the store.
		assertEquals("墨友" + u.UserID, u.NickName);
	}

	// Sex, birthday and home region, each sent and shown.
	@Test
	public void sexBirthdayAndRegionChange() {
		Store.User u = newUser("墨友");
		Activity home = meTab(u);
		click(home, R.id.ll_me_info);
		Activity info = next(home);
		click(info, R.id.rl_me_sex);
		Dialog sex = ShadowDialog.getLatestDialog();
		sex.findViewById(R.id.nv).performClick();
		sex.findViewById(R.id.queding).performClick();
		waitFor(() -> "女".equals(((TextView) info.findViewById(R.id.tv_me_sex)).getText().toString()));
		// Choosing 女 is stored on the server as Sex "2".
		assertEquals("2", u.Sex);

		click(info, R.id.rl_me_birth);
		AlertDialog birth = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) birth.findViewById(R.id.datePicker1)).updateDate(1990, 4, 7);
		birth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// DatePicker months are zero-based, so updateDate(1990, 4, 7) comes back as 1990-05-07.
		waitFor(() -> "1990-05-07".equals(UserManager.getUserInfo(info).getBirthday()));
		assertEquals("1990-05-07", u.Birthday);

		click(info, R.id.rl_me_city);
		AlertDialog city = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) city.findViewById(R.id.mProvide)).setCurrentItem(2);
		((WheelView) city.findViewById(R.id.mCity)).setCurrentItem(1);
		((WheelView) city.findViewById(R.id.mDistrict)).setCurrentItem(2);
		city.findViewById(R.id.btn_Confirm).performClick();
		waitFor(() -> screen(info).contains("江苏省 苏州市 相城区"));
		// Wheel positions 2, 1 and 2 are indexes into the lists, while the store keeps region IDs,
		// here 3, 6 and 19.
		assertEquals("3,6,19", u.ProvinceID + "," + u.CityID + "," + u.DistrictID);
	}

	// The phone, changed with a code sent to the new number; the current number and a
	// wrong code are refused.
	@Test
	public void phoneChangesWithACode() {
		Store.User u = newUser("墨友");
		Activity home = meTab(u);
		click(home, R.id.ll_me_info);
		Activity info = next(home);
		click(info, R.id.rl_me_phone);
		type(info, R.id.et_new_phone, u.Phone);
		click(info, R.id.bt_code);
		assertEquals("您的新手机号与当前一致", toast());
		// A number derived from the UserID differs from every other test user's: UserID 7 gives
		// 13600000007.
		String phone = String.valueOf(13600000000L + Long.parseLong(u.UserID));
		type(info, R.id.et_new_phone, phone);
		click(info, R.id.bt_code);
		// The countdown label appears only after the server accepted the code request.
		waitFor(() -> "60s后重新获取".equals(((TextView) info.findViewById(R.id.bt_code)).getText().toString()));
		// The store records the code it sent under the phone number it was sent to.
		String code = store().vcodes.get(phone);
		// Whatever the real code is, the typed one is sure to differ from it.
		type(info, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		click(info, R.id.bt_submit);
		waitFor(() -> "手机号或验证码错误".equals(toast()));
		type(info, R.id.et_code, code);
		click(info, R.id.bt_submit);
		waitFor(() -> screen(info).contains("个人信息") && screen(info).contains(phone));
		assertEquals(phone, u.Phone);
	}

	// The followed penmen, newest first; a row opens the penman's page, unfollowing
	// reloads the list, down to none.
	@Test
	public void followedPenmenListOpensAndUnfollows() {
		Store.User u = newUser("墨友");
		// Follows of penmen 2 and 3 are added in that order before the list is opened.
		for (String id : new String[] {"2", "3"}) {
			Store.Follow f = new Store.Follow();
			f.UserID = u.UserID;
			f.PenmanID = id;
			store().follows.add(f);
		}
		Activity home = meTab(u);
		click(home, R.id.ll_me_attention);
		Activity a = next(home);
		waitFor(() -> screen(a).contains("王墨林") && screen(a).contains("李清风"));
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pull_listview)).getRefreshableView();
		// Position 1 holds penman 3, the follow added last: the later unfollow at this position
		// removes follow 3.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		waitFor(() -> screen(a).contains("楷书名家，师法欧阳询。"));
		assertFalse(screen(a).contains("王墨林"));
		// Back returns from the penman's page to the list within the same activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// getView builds a fresh row for position 1; clicking its textView1 unfollows the penman
		// at that position.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.textView1).performClick();
		waitFor(() -> !screen(a).contains("李清风"));
		assertTrue(screen(a).contains("王墨林"));
		assertFalse(store().follows(u.UserID, "3"));
		// After the reload, position 1 holds the remaining penman, so the same click empties the
		// list.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.textView1).performClick();
		waitFor(() -> screen(a).contains("暂无数据"));
		assertFalse(screen(a).contains("王墨林"));
	}

	// The buyer's messages; reading them clears the unread mark in the store and on the
	// me page. Once they are gone, a pull-down leaves the empty page.
	@Test
	public void buyerMessagesAreListedAndRead() {
		Store.User u = newUser("墨友");
		store().addMessage(u.UserID, "1", "作品已发货", "订单123的作品已发货");
		Activity home = meTab(u);
		assertEquals(View.VISIBLE, shown(home, R.id.message_point));
		click(home, R.id.ll_me_message);
		Activity a = next(home);
		waitFor(() -> screen(a).contains("订单123的作品已发货"));
		assertEquals(View.VISIBLE, shown(a, R.id.point_message));
		// The store's flag still reads "0" just after the list has been loaded.
		assertEquals("0", u.IsRead);
		// Leaving the me tab and coming back makes it fetch the unread state again, which drops
		// the dot.
		click(home, R.id.ll_home_icon_main);
		click(home, R.id.ll_me_icon_main);
		waitFor(() -> shown(home, R.id.message_point) == View.GONE);

		// Taken under the store's monitor, so the removal cannot interleave with code that locks
		// the same store.
		synchronized (store()) {
			store().messages.removeIf(m -> m.UserID.equals(u.UserID));
		}
		((PullToRefreshListView) a.findViewById(R.id.pull_listview)).pullDownToRefresh();
		// The pull-down reloads an empty list, so the page shows its no-data text.
		waitFor(() -> screen(a).contains("暂无数据"));
		assertFalse(screen(a).contains("订单123的作品已发货"));
	}

	// A help page, feedback (an empty text refused) and the version check.
	@Test
	public void helpFeedbackAndVersion() {
		Store.User u = newUser("墨友");
		Activity home = meTab(u);
		// The right-hand icon of the me page opens the settings page, which holds the help,
		// feedback and version rows.
		click(home, R.id.iv_right);
		Activity a = next(home);
		click(a, R.id.ll_about_mopin);
		assertTrue(screen(a).contains("关于墨品"));
		assertEquals("http://app.help.example/app-http/gymp",
				shadowOf((WebView) a.findViewById(R.id.about_fragment)).getLastLoadedUrl());
		// Leaves the about page, then opens feedback and submits it with the text still empty.
		click(a, R.id.iv_left);
		click(a, R.id.ll_user_back);
		click(a, R.id.btn_subback);
		assertEquals("请您填写反馈", toast());
		type(a, R.id.ed_content, "希望多些楷书作品");
		click(a, R.id.btn_subback);
		// The success dialog's title view comes from the widget library's resources, not the
		// app's.
		waitFor(() -> "反馈成功".equals(dialogText(com.oruit.widget.R.id.oruit_message_title)));
		assertTrue(store().feedback.stream().anyMatch(f -> f.UserID.equals(u.UserID) && f.Content.equals("希望多些楷书作品")));
		ShadowDialog.getLatestDialog().findViewById(com.oruit.widget.R.id.oruit_message_ok).performClick();
		assertTrue(screen(a).contains("检查更新"));

		click(a, R.id.ll_version);
		waitFor(() -> screen(a).contains("已是最新版本"));
		// Raising the store's version Code makes the check report a newer version; the finally
		// block puts back "1.0" so the shared store stays unchanged for other tests.
		store().version.put("Code", "1.1");
		try {
			click(a, R.id.ll_version);
			waitFor(() -> ("是否下载" + store().version.get("Name")).equals(dialogText(com.oruit.widget.R.id.oruit_message_title)));
		} finally {
			store().version.put("Code", "1.0");
		}
	}

	// The ink fund page.
	@Test
	public void inkFundPageOpens() {
		Activity home = meTab(newUser("墨友"));
		click(home, R.id.ll_me_coupon);
		assertTrue(screen(next(home)).contains("我的墨基金"));
	}
}
