package cc.selderix.mopin.coupon;

import android.content.Context;
import android.content.Intent;

import cc.selderix.mopin.me.buyer.BuyerMeActivity;

/**
 * Hosts the buyer's coupon pages; the caller puts the "FragmentName" extra, and the extras become the fragment's arguments.
 */
public class BuyerCouponActivity extends BuyerMeActivity {

	public static Intent getIntent(Context context) {
		return new Intent(context, BuyerCouponActivity.class);
	}
}
