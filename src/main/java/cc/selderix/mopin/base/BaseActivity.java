package cc.selderix.mopin.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cc.selderix.mopin.MainApplication;

/**
 * Base of every activity of the app. It is a FragmentActivity because the screens are
 * fragments put in place by FragmentManagerUtils, and it registers with MainApplication so that
 * closeAllActivity can reach it.
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MainApplication.removeActivity(this);
		super.onDestroy();
	}
}
