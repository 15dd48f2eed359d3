/*
 * Drives the buyer's delivery-address screens under Robolectric against the in-memory backend
 * Store that TestHost exposes. Each test seeds a buyer and addresses with newBuyer and opens the
 * list with addressPage, which logs in and taps the me tab, then the address entry. It then acts
 * on rows, form fields, region wheels and dialogs, and checks both the rendered text and the Store
 * records. waitFor and idle give the asynchronous backend replies time to land before each
 * assertion.
 */
package cc.selderix.mopin;

import static cc.selderix.mopin.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import cc.selderix.mopin.home.ConfirmOrderFragment;
import cc.selderix.mopin.me.buyer.BuyerMeActivity;

import com.zachary.hodge.uicomp.widget.refreshable.PullToRefreshListView;

import kankan.wheel.widget.WheelView;

/** The buyer's delivery addresses, from the me page. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/** A new buyer in the stand-in with the given addresses (province, city, district, street). */
	private static Store.User newBuyer(String[]... addresses) {
		Store.User u = newUser("买家");
		for (String[] a : addresses) {
			Store.Address x = new Store.Address();
			// Ids come from nextId, so the recipient name built from the id differs per address;
			// pickAddressForOrder later finds the picked row on screen by that Name.
			x.Addressid = store().nextId();
			x.UserID = u.UserID;
			x.Name = "收件人" + x.Addressid;
			x.Mobile = "13811112222";
			x.ProvinceID = a[0];
			x.CityID = a[1];
			x.DistrictID = a[2];
			x.Address = a[3];
			// The check runs before the put below, so a user's first seeded address gets IsDefault
			// "1" and each later one "0"; newBuyer(a, b) makes a the default and b not.
			x.IsDefault = store().addresses.values().stream().anyMatch(y -> y.UserID.equals(u.UserID)) ? "0" : "1";
			store().addresses.put(x.Addressid, x);
		}
		return u;
	}

	private static List<Store.Address> addresses(Store.User u) {
		// Scans the whole store and keeps the user's addresses in map iteration order; the tests
		// take get(0) and get(1) as the first and second seeded address, matching the rows they
		// tap.
		List<Store.Address> l = new ArrayList<>();
		for (Store.Address a : store().addresses.values()) {
			if (a.UserID.equals(u.UserID)) {
				l.add(a);
			}
		}
		return l;
	}

	/** Logs the buyer in and opens the address list from the me page. */
	private static Activity addressPage(Store.User u, String expected) {
		Activity home = login(u.Phone, "123456");
		click(home, R.id.ll_me_icon_main);
		click(home, R.id.ll_me_address);
		Activity page = next(home);
		// The list loads asynchronously, so callers pass text that only shows once the reply is
		// drawn: an address, or "暂无数据" for an empty list.
		waitFor(() -> screen(page).contains(expected));
		return page;
	}

	/** The list row showing data index i. */
	private static View row(Activity a, int i) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.address_pull_listview)).getRefreshableView();
		// A ListView's children are only the views laid out on screen, and the pull-to-refresh
		// list puts one header before the data. Data index i is therefore child i + 1 -
		// firstVisible; with nothing scrolled, data row 0 is child 1.
		return lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Failing unless the dialog is still showing keeps a dismissed dialog from an earlier step
		// from passing the check.
		assertTrue(d.isShowing());
		return ((TextView) d.findViewById(com.oruit.widget.R.id.oruit_message_text)).getText().toString();
	}

	/**
	 * Setting the current item directly acts like a user scroll; the tests set province, then
	 * city, then district, the order a user would pick them.
	 */
	private static void wheel(Dialog d, int id, int index) {
		((WheelView) d.findViewById(id)).setCurrentItem(index);
	}

	// The list shows each address with its region names from the city database; a
	// municipality's name is written once.
	@Test
	public void listShowsRegionNamesFromCityDatabase() {
		// The second address is the one awaited, so both rows are drawn by the time the first one
		// is checked.
		Store.User u = newBuyer(new String[] { "2", "2", "6", "文三路1号" }, new String[] { "1", "1", "3", "建国路2号" });
		Activity page = addressPage(u, "北京市朝阳区建国路2号");
		String shown = screen(page);
		assertTrue(shown, shown.contains("浙江省杭州市西湖区文三路1号"));
		assertTrue(shown.contains("13811112222"));
	}

	// A new address with its region picked on the wheels is saved and listed.
	@Test
	public void addAddressWithRegionFromWheels() {
		Store.User u = newBuyer();
		Activity page = addressPage(u, "暂无数据");
		// tv_right switches the same page to the add form, titled 添加地址, rather than starting a new
		// activity.
		click(page, R.id.tv_right);
		assertTrue(screen(page).contains("添加地址"));
		type(page, R.id.ed_address_name, "张三");
		type(page, R.id.ed_address_phone, "13912345678");
		click(page, R.id.tv_address_city);
		Dialog d = ShadowDialog.getLatestDialog();
		// The test expects wheel items 2, 1 and 1 to read 江苏省 苏州市 吴中区 and to be saved as ids
		// 3/6/18, as asserted below.
		wheel(d, R.id.mProvide, 2);
		wheel(d, R.id.mCity, 1);
		wheel(d, R.id.mDistrict, 1);
		d.findViewById(R.id.tv_Confirm).performClick();
		// The picker fills the field with names separated by spaces, while the list joins the
		// region names and street with no spaces.
		assertEquals("江苏省 苏州市 吴中区", ((TextView) page.findViewById(R.id.tv_address_city)).getText().toString());
		type(page, R.id.ed_address_detail, "东山路8号");
		click(page, R.id.bt_save_address);
		waitFor(() -> screen(page).contains("江苏省苏州市吴中区东山路8号"));
		Store.Address a = addresses(u).get(0);
		// All saved fields are joined into one string so a mismatch shows every field at once;
		// IsDefault is "1" because this is the buyer's only address.
		assertEquals("3/6/18/张三/13912345678/1", a.ProvinceID + "/" + a.CityID + "/" + a.DistrictID + "/" + a.Name + "/" + a.Mobile + "/" + a.IsDefault);
	}

	// A wrong phone number and a missing region are refused before anything is sent.
	@Test
	public void addRefusesWrongPhoneAndMissingRegion() {
		Store.User u = newBuyer();
		Activity page = addressPage(u, "暂无数据");
		click(page, R.id.tv_right);
		type(page, R.id.ed_address_name, "张三");
		type(page, R.id.ed_address_phone, "1391234");
		type(page, R.id.ed_address_detail, "东山路8号");
		// The region is still empty here, yet the first refusal names the phone: the phone is
		// checked first.
		click(page, R.id.bt_save_address);
		assertEquals("手机号码格式不正确!", dialogText());
		type(page, R.id.ed_address_phone, "13912345678");
		click(page, R.id.bt_save_address);
		assertEquals("请选择地址!", dialogText());
		// The wait gives any request that was wrongly sent time to reach the store before checking
		// that nothing was saved.
		idle(500);
		assertTrue(addresses(u).isEmpty());
		assertTrue(screen(page).contains("添加地址"));
	}

	// Editing opens the form filled with the address; saving keeps its id.
	@Test
	public void editAddressKeepsItsId() {
		Store.User u = newBuyer(new String[] { "2", "2", "6", "文三路1号" });
		Activity page = addressPage(u, "文三路1号");
		row(page, 0).findViewById(R.id.iv_address_edit).performClick();
		idle(100);
		assertEquals("浙江省 杭州市 西湖区", ((TextView) page.findViewById(R.id.tv_address_city)).getText().toString());
		assertEquals("13811112222", ((TextView) page.findViewById(R.id.ed_address_phone)).getText().toString());
		assertTrue(screen(page).contains("编辑地址"));
		type(page, R.id.ed_address_detail, "文三路99号");
		click(page, R.id.bt_save_address);
		waitFor(() -> screen(page).contains("浙江省杭州市西湖区文三路99号"));
		// One address after saving shows the edit updated the record in place rather than adding a
		// new one.
		assertEquals(1, addresses(u).size());
		assertEquals("文三路99号", addresses(u).get(0).Address);
	}

	// Another address becomes the default; deleting down to none leaves the list empty.
	@Test
	public void setDefaultAndDelete() {
		Store.User u = newBuyer(new String[] { "2", "2", "6", "文三路1号" }, new String[] { "4", "9", "28", "科技园3号" });
		Activity page = addressPage(u, "科技园3号");
		// These are the Store objects themselves, so the waits below see the backend's changes
		// without reloading.
		Store.Address first = addresses(u).get(0), second = addresses(u).get(1);
		row(page, 1).findViewById(R.id.ll_address_default).performClick();
		// Making the second address the default clears the first, so only one address is default
		// at a time.
		waitFor(() -> "1".equals(second.IsDefault));
		assertEquals("0", first.IsDefault);
		row(page, 0).findViewById(R.id.iv_address_delete).performClick();
		waitFor(() -> !screen(page).contains("文三路1号"));
		assertEquals(1, addresses(u).size());
		// After the first delete the remaining address moves up to data row 0.
		row(page, 0).findViewById(R.id.iv_address_delete).performClick();
		waitFor(() -> screen(page).contains("暂无数据"));
		assertFalse(screen(page).contains("科技园3号"));
		assertTrue(addresses(u).isEmpty());
	}

	// The confirm-order page opens the list for a pick; the picked row comes back to it.
	@Test
	public void pickAddressForOrder() {
		Store.User u = newBuyer(new String[] { "2", "2", "6", "文三路1号" }, new String[] { "1", "1", "3", "建国路2号" });
		login(u.Phone, "123456");
		// BuyerMeActivity hosts the confirm-order fragment named in getIntent; the extras carry
		// the work id and the price and coupon amounts that page reads.
		Intent intent = BuyerMeActivity.getIntent(RuntimeEnvironment.getApplication(), ConfirmOrderFragment.class.getName())
				.putExtra("ArtID", "13").putExtra("Price", "100").putExtra("ZhBPrice", "0").putExtra("MPCouponAmount", "0")
				.putExtra("SJCouponAmount", "0");
		Activity confirm = Robolectric.buildActivity(BuyerMeActivity.class, intent).setup().get();
		// The page first shows the buyer's default address, which is the first seeded one.
		waitFor(() -> screen(confirm).contains("文三路1号"));
		click(confirm, R.id.confirmorder_address_alllayout);
		// The address row starts the list for a result with From set to "Order", which makes a row
		// tap return a pick.
		ShadowActivity.IntentForResult request = shadowOf(confirm).getNextStartedActivityForResult();
		assertEquals("Order", request.intent.getStringExtra("From"));
		// Robolectric records started activities without launching them, so the test builds the
		// list from the recorded intent.
		Activity list = Robolectric.buildActivity(BuyerMeActivity.class, request.intent).setup().get();
		waitFor(() -> screen(list).contains("建国路2号"));
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.address_pull_listview)).getRefreshableView();
		// Data row 1 sits at adapter position 2 behind the header, so 2 is passed as both position
		// and id.
		lv.performItemClick(row(list, 1), 2, 2);
		assertTrue(list.isFinishing());
		assertEquals(1, shadowOf(list).getResultCode());
		Intent picked = shadowOf(list).getResultIntent();
		// The result is handed back to the confirm page by hand, since Robolectric does not route
		// it between the two activities.
		shadowOf(confirm).receiveResult(request.intent, 1, picked);
		String shown = screen(confirm);
		assertTrue(shown, shown.contains("北京市朝阳区建国路2号"));
		assertTrue(shown.contains(addresses(u).get(1).Name));
		assertEquals(addresses(u).get(1).Addressid, picked.getStringExtra("addressId"));
	}
}
