package cc.selderix.mopin.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.selderix.mopin.R;

/**
 * The view a list shows while it has no rows: loading, no data, or a failed load that retries on
 * a tap.
 */
public class EmptyView {

	public enum State {
		Loading, Err, Null
	}

	private View view;
	private ProgressBar progress;
	private TextView text;
	private View.OnClickListener retryListener;
	private State state;

	public EmptyView(Activity activity, View.OnClickListener retryListener) {
		this.retryListener = retryListener;
		view = LayoutInflater.from(activity).inflate(R.layout.empty_view, null);
		progress = (ProgressBar) view.findViewById(R.id.empty_view_progress);
		text = (TextView) view.findViewById(R.id.empty_view_text);
		// Only a failed load answers a tap, by handing it to the retry listener.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (state == State.Err && EmptyView.this.retryListener != null) {
					EmptyView.this.retryListener.onClick(v);
				}
			}
		});
	}

	public View getView() {
		return view;
	}

	public void setState(State state) {
		this.state = state;
		view.setVisibility(View.VISIBLE);
		switch (state) {
		case Loading:
			progress.setVisibility(View.VISIBLE);
			text.setText("正在加载...");
			break;
		case Err:
			progress.setVisibility(View.GONE);
			text.setText("加载失败，点击重试");
			break;
		case Null:
			progress.setVisibility(View.GONE);
			text.setText("暂无数据");
			break;
		}
	}

	public void setNullState() {
		setState(State.Null);
	}

	public void setErrState() {
		setState(State.Err);
	}

	public void setVisible(boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
