/*
 * Shows a list of image addresses as full-screen pages. getIntent puts the list and the starting
 * position under the "urls" and "index" extras, and onCreate reads them back under the same keys.
 * onCreate then gives the ViewPager an adapter that builds one ImageView per page on demand and
 * removes it when the page is destroyed.
 */
package cc.selderix.mopin.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 查看大图：全屏逐张显示图片，从点中的那张开始；点一下即关闭
 */
public class ForLargeImageActivity extends BaseActivity {

	@ViewInject(R.id.large_image_pager)
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.for_large_image_activity);
		ViewUtils.inject(this);
		// urls is null when the Intent carried no list; getCount then reports 0, so no page is
		// ever built.
		final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return urls == null ? 0 : urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ForLargeImageActivity.this);
				// These are the static placeholders shared with every other ImageLoaderUtils
				// caller. Setting them here means later loads anywhere in the app also show
				// empty_photo until setErrImage is called again.
				ImageLoaderUtils.setErrImage(R.drawable.empty_photo, R.drawable.empty_photo, R.drawable.empty_photo);
				ImageLoaderUtils.getInstance(ForLargeImageActivity.this).loadImage(urls.get(position), image);
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				// The ImageView itself is both the page view and its key object. This is why
				// isViewFromObject compares by identity and destroyItem can cast the key back to a
				// View to remove it.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}

	/**
	 * The extra keys must match those read in onCreate. If they differ, the pager opens empty at
	 * page 0.
	 */
	public static Intent getIntent(Context context, int index, ArrayList<String> urls) {
		Intent intent = new Intent(context, ForLargeImageActivity.class);
		intent.putExtra("index", index);
		intent.putStringArrayListExtra("urls", urls);
		return intent;
	}
}
