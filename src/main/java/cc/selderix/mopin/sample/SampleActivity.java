/*
 * Hosts one fragment in fl_content_main, chosen by the class name in the "FragmentName" extra and
 * built by FragmentManagerUtils.getFragment. The back key first pops that container through
 * FragmentManagerUtils.back, and finishes the activity when back returns false.
 */
package cc.selderix.mopin.sample;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseActivity;
import cc.selderix.mopin.util.FragmentManagerUtils;

import com.lidroid.xutils.ViewUtils;

public class SampleActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyer_me_activity);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		String fragmentName = getIntent().getStringExtra("FragmentName");
		if(!TextUtils.isEmpty(fragmentName)){
			FragmentManagerUtils.add(this, R.id.fl_content_main, FragmentManagerUtils.getFragment(this, fragmentName), true);
		}
	}
	
	public static Intent getIntent(Context context){
		Intent intent = new Intent(context,SampleActivity.class);
		return intent;
	}
	
	/**
	 * Use this overload to open a specific fragment; the one-argument form sets no name, so
	 * initView adds no fragment.
	 */
	public static Intent getIntent(Context context, String className){
		Intent intent = new Intent(context,SampleActivity.class);
		intent.putExtra("FragmentName", className);
		return intent;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Only the key-down of back is handled here and reported as consumed; other keys get the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!FragmentManagerUtils.back(this, R.id.fl_content_main)) {
				finish();
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;

	}
	public void hideSoftInput(){
		// peekDecorView returns null before the window's decor view exists; in that case there is
		// no window to hide the keyboard from.
		View view = this.getWindow().peekDecorView(); 
		if (view != null) { 
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0); 
		} 
	}
}
