/*
 * Shows one web page in a WebView under a title bar. getIntent puts the URL and Title extras that
 * onCreate reads back, and the left arrow finishes the activity.
 */
package cc.selderix.mopin.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseActivity;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.oruit.widget.title.TitleUtil;

/**
 * 网页：在标题栏下显示一个网址，返回即关闭
 */
public class BrowserActivity extends BaseActivity {

	@ViewInject(R.id.browser_webview)
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_activity);
		ViewUtils.inject(this);
		TitleUtil titleUtil = new TitleUtil(getWindow().getDecorView());
		// With no Title extra the title is null, which a TextView shows as empty text.
		titleUtil.tv_title.setText(getIntent().getStringExtra("Title"));
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TypeFaceUtil.setTypeFace(this, "xiaobiaosongjt.ttf", titleUtil.tv_title);
		webview.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps the links the page follows inside this WebView instead of
		// handing them to another app.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("URL"));
	}

	/**
	 * The extra keys here must match the ones onCreate reads: URL and Title.
	 */
	public static Intent getIntent(Context context, String url, String title) {
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("Title", title);
		return intent;
	}
}
