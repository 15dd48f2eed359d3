/*
 * Hosts coupon screens in the fl_content_main container. At start it adds the fragment named by
 * the FragmentName extra, and the back key goes back in that container before finishing the
 * activity.
 */
package cc.selderix.mopin.coupon.seller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseActivity;
import cc.selderix.mopin.util.FragmentManagerUtils;

import com.lidroid.xutils.ViewUtils;

public class ConponChangeActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyer_me_activity);
		ViewUtils.inject(this);
		this.initView();
	}
	private void initView() {
		String fragmentName = this.getIntent().getStringExtra("FragmentName");
		// With no name given, the container stays empty.
		if (!TextUtils.isEmpty(fragmentName)) {
			FragmentManagerUtils.add(this, R.id.fl_content_main, FragmentManagerUtils.getFragment(this, fragmentName), true);
		}
	}
	
	/**
	 * Returns an intent without FragmentName; callers add that extra for initView to show a
	 * fragment.
	 */
	public static Intent getIntent(Context context) {
		Intent i = new Intent(context,ConponChangeActivity.class);
		return i;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses are always consumed here, so the default back handling never runs for
		// them.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!FragmentManagerUtils.back(this, R.id.fl_content_main)) {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
}
