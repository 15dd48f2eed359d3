/*
 * Hosts one fragment per screen: the caller names a fragment class through getIntent, and the
 * activity creates it in fl_content_main with the intent's extras as its arguments. Back presses
 * go to the fragment stack first; the activity finishes only when FragmentManagerUtils.back
 * returns false.
 */
package cc.selderix.mopin.me.buyer;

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

public class BuyerMeActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyer_me_activity);
		/**ViewUtils注解*/
		ViewUtils.inject(this);
		
		/**相关操作*/
		initView();
	}
	
	/**
	 * With no FragmentName extra (null or empty), nothing is added and the container stays empty.
	 * The whole extras bundle, including FragmentName itself, becomes the fragment's arguments, so
	 * callers can add extras to the intent returned by getIntent.
	 */
	private void initView() {
	    Bundle bundle=getIntent().getExtras();
		String fname = getIntent().getStringExtra("FragmentName");
		if (!TextUtils.isEmpty(fname)) {
			Fragment fragment = FragmentManagerUtils.getFragment(this , fname);
			fragment.setArguments(bundle);//传递参数
			FragmentManagerUtils.add(this , R.id.fl_content_main , fragment , true);
		}
	}

	public static Intent getIntent(Context context , String fname) {
		Intent intent = new Intent(context , BuyerMeActivity.class);
		intent.putExtra("FragmentName", fname);
		return intent;
	}
	
	//重写返回键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean hasBacked = true;
			// A back-key press is always reported as handled, whether a fragment was popped or the
			// activity finished.
			if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
				if (!FragmentManagerUtils.back(this, R.id.fl_content_main)) {
					finish();
				}
			} else {
				hasBacked = super.onKeyDown(keyCode, event);
			}
			return hasBacked;
		}

}
