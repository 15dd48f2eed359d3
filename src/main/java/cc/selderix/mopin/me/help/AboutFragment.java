/*
 * Shows a web page inside a WebView under a title bar, taking both the title text and the page
 * address from the fragment arguments under the keys "Title" and "URL". initView inflates and
 * injects the layout, then reads the arguments before building the title bar and the web view,
 * because both use the fields that reading fills. The back arrow returns through
 * FragmentManagerUtils.back with container 0.
 */
package cc.selderix.mopin.me.help;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.oruit.widget.title.TitleUtil;

/**
 * 使用webview展示帮助详情 即关于
 * 
 */
public class AboutFragment extends BaseFragment {
	String URL;
	/**
	 * 传入的标题
	 */
	String title;
	@ViewInject(R.id.about_fragment)
	WebView webview;

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.about_fragment, null);
		ViewUtils.inject(this, view);
		// Must run before initTile and initwebView, otherwise the title is set to null and null is
		// loaded as the URL.
		initData();
		initTile(view);
		initwebView();
		return view;
	}

	/**
	 * 初始化 传入的值
	 */
	private void initData() {
		// With no arguments bundle, title and URL stay null.
		if (getArguments() != null) {
			title = getArguments().getString("Title").toString();
			URL = getArguments().getString("URL").toString();
		}
	}

	/**
	 * 初始化 标题
	 * 
	 * @param view
	 */
	private void initTile(final View view) {
		final TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText(title);
		titleUtil.tv_title.setTextColor(getResources().getColor(R.color.black));
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.rl_container.setBackgroundColor(getResources().getColor(
				R.color.white));
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentManagerUtils.back(activity, 0);
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title);
	}
	/**
	 * 初始化webview
	 */
	private void initwebView() {
		// Returning false lets this WebView load clicked links itself instead of handing them to
		// another app.
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		webview.loadUrl(URL);
		// Pinch zoom is enabled while the on-screen zoom buttons are hidden.
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setDisplayZoomControls(false);
	}

}
