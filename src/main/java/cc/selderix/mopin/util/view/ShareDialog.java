package cc.selderix.mopin.util.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cc.selderix.mopin.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The share panel at the bottom of the screen, and the shares themselves through ShareSDK. The
 * panel reports the chosen platform by position: 0 WeChat friends, 1 WeChat Moments, 2 QQ,
 * 3 Qzone, 4 Sina Weibo.
 */
public class ShareDialog {

	public interface OnItemClickListener {
		void onItemClickListener(int position, View v);
	}

	private static final int[] ITEM_IDS = { R.id.share_dialog_wechat, R.id.share_dialog_moments,
			R.id.share_dialog_qq, R.id.share_dialog_qzone, R.id.share_dialog_sina };

	private Context context;

	public ShareDialog(Context context) {
		this.context = context;
	}

	/**
	 * Shows the panel. A tap on a platform closes it and hands the position to the listener;
	 * 取消 only closes it.
	 */
	public void show(final OnItemClickListener listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
		for (int i = 0; i < ITEM_IDS.length; i++) {
			final int position = i;
			view.findViewById(ITEM_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onItemClickListener(position, v);
					}
				}
			});
		}
		view.findViewById(R.id.share_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Shares a web page to a WeChat friend.
	 */
	public void shareWechat(String title, String text, String imagePath, String imageUrl, String url,
			PlatformActionListener listener) {
		share(Wechat.NAME, webPage(title, text, imagePath, imageUrl, url), listener);
	}

	/**
	 * Shares a web page to WeChat Moments.
	 */
	public void shareWechatMoments(String title, String text, String imagePath, String imageUrl, String url,
			PlatformActionListener listener) {
		share(WechatMoments.NAME, webPage(title, text, imagePath, imageUrl, url), listener);
	}

	/**
	 * Shares to QQ; the title links to titleUrl.
	 */
	public void shareQQ(String title, String text, String imageUrl, String titleUrl, PlatformActionListener listener) {
		ShareParams sp = new ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		share(QQ.NAME, sp, listener);
	}

	/**
	 * Shares to Qzone with the user's comment; the title and the site link to titleUrl.
	 */
	public void shareQzone(String title, String text, String comment, String imageUrl, String titleUrl,
			PlatformActionListener listener) {
		ShareParams sp = new ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setComment(comment);
		sp.setSite(context.getString(R.string.app_name));
		sp.setSiteUrl(titleUrl);
		share(QZone.NAME, sp, listener);
	}

	/**
	 * Shares a text with a picture to Sina Weibo; a link has to be part of the text.
	 */
	public void showSina(String text, String imageUrl, PlatformActionListener listener) {
		ShareParams sp = new ShareParams();
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		share(SinaWeibo.NAME, sp, listener);
	}

	private ShareParams webPage(String title, String text, String imagePath, String imageUrl, String url) {
		ShareParams sp = new ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setText(text);
		sp.setImagePath(imagePath);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		return sp;
	}

	private void share(String name, ShareParams sp, PlatformActionListener listener) {
		Platform platform = ShareSDK.getPlatform(context, name);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
}
