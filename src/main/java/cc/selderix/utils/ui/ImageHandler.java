package cc.selderix.utils.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

/**
 * Turns the pages of a picture carousel. Message {@link #MSG_UPDATE_IMAGE} moves the pager to
 * the next page (after the last page it starts again at the first), shows "n/count" in the page
 * text, and schedules the next turn. Start it with
 * {@code sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY)}, and set a
 * {@link MyOnPageChangeListener} on the pager so that pages the user swipes to are counted too.
 */
public class ImageHandler extends Handler {

	/** 请求更新显示的页 */
	public static final int MSG_UPDATE_IMAGE = 1;

	/** 默认轮播间隔(毫秒) */
	public static final long MSG_DELAY = 3000L;

	private ViewPager viewPager;
	private long delay;
	private int pageCount;
	private TextView tvPage;
	private int currentItem = 0;

	public ImageHandler(ViewPager viewPager, long delay, int pageCount, TextView tvPage) {
		super(Looper.getMainLooper());
		this.viewPager = viewPager;
		this.delay = delay;
		this.pageCount = pageCount;
		this.tvPage = tvPage;
		showPage();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == MSG_UPDATE_IMAGE) {
			// 没有图片时不轮播
			if (pageCount <= 0) {
				return;
			}
			currentItem = (viewPager.getCurrentItem() + 1) % pageCount;
			viewPager.setCurrentItem(currentItem);
			showPage();
			removeMessages(MSG_UPDATE_IMAGE);
			sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, delay);
		}
	}

	/** 显示当前页 "n/count" */
	private void showPage() {
		if (pageCount > 0) {
			tvPage.setText((currentItem + 1) + "/" + pageCount);
		}
	}

	/**
	 * Keeps the handler on the page the pager shows. While the user drags, the carousel pauses;
	 * when the pager settles, the next turn is a full delay away.
	 */
	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private ImageHandler handler;

		public MyOnPageChangeListener(ImageHandler handler) {
			this.handler = handler;
		}

		@Override
		public void onPageSelected(int position) {
			handler.currentItem = position;
			handler.showPage();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				handler.removeMessages(MSG_UPDATE_IMAGE);
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				if (handler.pageCount > 0) {
					handler.removeMessages(MSG_UPDATE_IMAGE);
					handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, handler.delay);
				}
				break;
			}
		}
	}
}
