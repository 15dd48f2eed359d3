package cc.selderix.mopin.home.search;

import android.content.Context;
import android.content.Intent;

import cc.selderix.mopin.me.buyer.BuyerMeActivity;

/**
 * Hosts the search pages; the extras become the fragment's arguments.
 */
public class SearchActivity extends BuyerMeActivity {

	public static Intent getIntent(Context context, String fname) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("FragmentName", fname);
		return intent;
	}
}
