package cc.selderix.mopin.home;

import android.content.Context;
import android.content.Intent;

import cc.selderix.mopin.me.buyer.BuyerMeActivity;

/**
 * Hosts the pages opened from the home page's "more" links; the extras become the fragment's arguments.
 */
public class HomeMoreActivity extends BuyerMeActivity {

	public static Intent getIntent(Context context, String fname) {
		Intent intent = new Intent(context, HomeMoreActivity.class);
		intent.putExtra("FragmentName", fname);
		return intent;
	}
}
