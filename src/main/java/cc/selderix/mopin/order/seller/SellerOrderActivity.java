package cc.selderix.mopin.order.seller;

import android.content.Context;
import android.content.Intent;

import cc.selderix.mopin.me.buyer.BuyerMeActivity;

/**
 * Hosts an order's pages (detail, progress, shipping) and a work's page; the extras become the fragment's arguments.
 */
public class SellerOrderActivity extends BuyerMeActivity {

	public static Intent getIntent(Context context, String fname) {
		Intent intent = new Intent(context, SellerOrderActivity.class);
		intent.putExtra("FragmentName", fname);
		return intent;
	}
}
