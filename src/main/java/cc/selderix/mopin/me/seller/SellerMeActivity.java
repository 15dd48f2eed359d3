/*
 * Hosts one fragment chosen by class name: the "FragmentName" extra, set by callers such as
 * MeSellerPageFragment, is turned into a fragment and added to fl_content_main. The back key pops
 * that container and finishes the activity once FragmentManagerUtils.back reports nothing was
 * popped.
 */
package cc.selderix.mopin.me.seller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseActivity;
import cc.selderix.mopin.util.FragmentManagerUtils;

import com.lidroid.xutils.ViewUtils;

public class SellerMeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyer_me_activity);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		String fragmentName = getIntent().getStringExtra("FragmentName");
		// A missing or empty extra leaves the container empty.
		if (!TextUtils.isEmpty(fragmentName)) {
			Fragment fragment = FragmentManagerUtils.getFragment(this, fragmentName);
			FragmentManagerUtils.add(this, R.id.fl_content_main, fragment, true);
		}
	}

	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, SellerMeActivity.class);
		return intent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always returns true, so the system's default back handling never runs for
		// it.
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!FragmentManagerUtils.back(this, R.id.fl_content_main)) {
				finish();
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
