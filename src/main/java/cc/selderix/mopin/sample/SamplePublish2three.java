/*
 * Edits a list of recommendation texts that starts as a copy of
 * SamplePublish2.RecommendContentlist. Each add is sent to the server with
 * AddRecommendContentRequest, and the entry it returns is appended and shown. The delete icon on a
 * row sends DelRecommendContentRequest and removes that row once the server accepts. Submitting
 * writes the working list back to the shared static list and posts a "Sample_2_3" event before
 * popping back. The fields isAdd and local let the request callback know whether a request is
 * pending and whether to leave the screen after a successful add.
 */
package cc.selderix.mopin.sample;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.AddRecommendContentRequest;
import cc.selderix.mopin.api.request.DelRecommendContentRequest;
import cc.selderix.mopin.api.response.AddRecommendContentResponse;
import cc.selderix.mopin.base.BaseAdapter;
import cc.selderix.mopin.base.BaseApi;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.base.BaseResponse;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.mopin.util.MyListView;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;
import cc.selderix.utils.sdk.http.NetWorkUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.loadingdialog.LoadingDailog;
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SamplePublish2three extends BaseFragment {

	@ViewInject(R.id.bt_submit)
	Button bt_submit;
	@ViewInject(R.id.lv_sample3)
	MyListView lv_sample3;
	@ViewInject(R.id.ll_add_content)
	LinearLayout ll_add_content;
	@ViewInject(R.id.et_content)
	EditText et_content;
	/**
	 * Working copy of the entries. The adapter holds this same list, so changing it and calling
	 * notifyDataSetChanged updates the rows.
	 */
	private ArrayList<AddRecommendContentResponse> al;
	private RecommendAdapter ra;
	private int titleHeight;
	private TitleUtil titleUtil;
	private boolean isAdd = true;
	/**
	 * Starts at al.size()+1 and is incremented together with each successful add; deletes only
	 * shrink al, so it stays above al.size().
	 */
	int position = 0;
	/**
	 * min and max stay 0 unless the (int,int) constructor is used, and they bound the length of
	 * text that can be added.
	 */
	int min;
	int max;
	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.sample_publish_2_3_1, null);
		// Must run before initTitle and initData, which use the injected views.
		ViewUtils.inject(this, view);
		initTitle();
		initData();
		return view;
	}
	
	
	public SamplePublish2three() {
	}
	
	public SamplePublish2three(int min,int max) {
		this.min = min;
		this.max = max;
	}
	
	private ArrayList<AddRecommendContentResponse> RCData;
	public SamplePublish2three(ArrayList<AddRecommendContentResponse> rCData) {
		RCData = rCData;
	}

	private void initTitle() {
		titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("推荐内容");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!FragmentManagerUtils.back(activity,R.id.fl_content_main)) {
					activity.finish();
				}
			}
		}) ;
		TypeFaceUtil.setTypeFace(
				activity, 
				"xiaobiaosongjt.ttf", 
				titleUtil.tv_title,
				bt_submit
				);
	}

	private void initData() {
		// The copy means edits stay local until backFragment writes them back to the shared list.
		al = new ArrayList<AddRecommendContentResponse>();
		al.clear();
		al.addAll(SamplePublish2.RecommendContentlist);
		if (al.size() > 0) {
			lv_sample3.setVisibility(View.VISIBLE);//如果已经有数据 ，就直接显示
		}
		position = al.size() + 1;
		ra = new RecommendAdapter(activity,al);
		lv_sample3.setAdapter(ra);
	}
	
	@OnClick({R.id.bt_submit,R.id.ll_add_content}) 
	public void onClick(View v) {
		// Trimmed text is read once and used by both buttons.
		String content = et_content.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bt_submit://确定，调用接口，并返回上一个
			// On submit, empty text skips the length check and falls through to a plain return
			// with the current list. With min 4 and max 6, "abc" fails because its length is 3.
			if (!TextUtils.isEmpty(content)) {
				if(min > content.length() || content.length() > max) {
					ToastUtils.showShort("请输入推荐内容字数"+min+"~"+max);
					break;
				}
			}
			// Text that equals an existing entry's text is rejected before any request is sent.
			for (AddRecommendContentResponse addRecommendContentResponse : al) {
				if (TextUtils.equals(content,addRecommendContentResponse.getRecommend()) ) {
					ToastUtils.showShort("该内容已添加");
					return;
				}
			}
			// Non-empty text is sent first; local = "submit" tells the success handler to call
			// backFragment after appending the new entry.
			if (position > al.size() && !TextUtils.isEmpty(content)) {//输入框有文字时先提交，成功后再返回
				addRecommendContent(content);
				local = "submit";
			}else {
				backFragment();
			}
			break;
		case R.id.ll_add_content://添加，调用接口
			// Marks this as an add, so a successful request stays on this screen.
			local = "addcontent";
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showShort("添加的内容不能为空");
				break;
			}
			if(min > content.length() || content.length() > max) {
				ToastUtils.showShort("请输入推荐内容字数"+min+"~"+max);
				break;
			}
			for (AddRecommendContentResponse addRecommendContentResponse : al) {
				if (TextUtils.equals(content,addRecommendContentResponse.getRecommend()) ) {
					ToastUtils.showShort("该内容已添加");
					return;
				}
			}
			// isAdd blocks a second add while one request is pending. It is reset when the
			// server answers, on request failure, and when there is no network.
			if (isAdd) {
				LoadingDailog.show(activity,"正在提交推荐内容");
				isAdd = false;
				 addRecommendContent(content);
			}else {
				ToastUtils.showShort("正在添加，请稍后");
			} 
			break;

		default:
			break;
		}
	}
	String local;
	
	/**
	 * 返回发布主页面，更新内存数据
	 */
	private void backFragment() {
		// The message is the entry ids joined by commas, then "|" and the first entry's text. Ids
		// 3 and 7 with a first text "a" give "3,7|a"; an empty list gives an empty message.
		MyEventBus meb = new MyEventBus();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < al.size(); i++) {
			sb.append(al.get(i).getRCID()+",");
		}
		if (sb.length() > 0) {
			sb.delete(sb.length() - 1, sb.length());
			sb.append("|");
			sb.append(al.get(0).getRecommend());
		}
		meb.setType("Sample_2_3");
		meb.setmMsg(sb.toString());
		// The shared static list is replaced before the event is posted, so listeners see the
		// updated entries.
		SamplePublish2.RecommendContentlist.clear();//清空之前的数据，加入新的
		SamplePublish2.RecommendContentlist.addAll(al);
		EventBus.getDefault().post(meb);
		FragmentManagerUtils.back(activity, R.id.fl_content_main);
	}
	

	/**
	 * 添加推荐内容
	 * @param recommend
	 */
	private void addRecommendContent(String recommend) {
		// Without a network nothing is sent; isAdd is reset and the dialog dismissed so the user
		// can try again.
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			final String content = recommend;
			AddRecommendContentRequest request = new AddRecommendContentRequest(recommend);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					isAdd = true;
					// A msgInt of "1" means the server's message text is shown as a toast.
					if (TextUtils.equals(response.getMsgInt(),"1")) {
						ToastUtils.showShort(response.getMsgData());//提示信息
					}
					// Code 1000 is success. The parsed entry gets the submitted text, is appended,
					// the input is cleared and the list scrolls to the end. backFragment runs
					// before notifyDataSetChanged and already sees the new entry.
					if (response.getCode() == 1000) {//正常状态
						String data = response.getData();
						AddRecommendContentResponse arcr = AddRecommendContentResponse.getclazz1(data);
						if (arcr != null) {
							arcr.setRecommend(content);
							lv_sample3.setVisibility(View.VISIBLE);
							al.add(arcr);
							et_content.setText("");
							isAdd = true;
							position ++;
							lv_sample3.setSelection(lv_sample3.getCount() - 1);//定位到列表最后一项
							if (local.equals("submit")) {
								backFragment();
							}
							ra.notifyDataSetChanged();
						}
					}else if (response.getCode() == 2000) {
						LoadingDailog.dismiss();
						ToastUtils.showLong("逻辑错误或参数错误");
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					isAdd = true;
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		}else {
			isAdd = true;
			LoadingDailog.dismiss();
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}

 	/**
 	 * The position parameter shadows the field; it is the row index captured when the row was
 	 * built and is removed from al only on code 1000.
 	 */
 	private void deleteRecommendContent(String rcid,final int position) {
		if (NetWorkUtils.isConnectInternet(getActivity())) {
			DelRecommendContentRequest request = new DelRecommendContentRequest(rcid);
			BaseApi.api(request, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.i(responseInfo.result);
					BaseResponse response = BaseResponse.getBaseResponse(responseInfo.result);
					LoadingDailog.dismiss();
					if (TextUtils.equals(response.getMsgInt(),"1")) {
						ToastUtils.showShort(response.getMsgData());//提示信息
					}
					if (response.getCode() == 1000) {//正常状态
						al.remove(position);
						ra.notifyDataSetChanged();
					}else if (response.getCode() == 2000) {
						ToastUtils.showLong("逻辑错误或参数错误");
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDailog.dismiss();
					ToastUtils.showShort("请求失败");
				}
			});
		}else {
			LoadingDailog.dismiss();
			ToastUtils.showShort("网络未链接，请检查网络设置");
		}
	}
	
	
	/**
	 * Shares the fragment's list and builds a fresh row on every getView call without reusing
	 * convertView. Each delete icon is tagged with its row index, and one click handler serves all
	 * rows.
	 */
	class RecommendAdapter extends BaseAdapter implements View.OnClickListener {
		ArrayList<AddRecommendContentResponse> al ;
		Context context;
		public RecommendAdapter(Context context,ArrayList<AddRecommendContentResponse> al) {
			super(context, al);
			this.al = al;
			this.context = context;
		}
		@Override
		public int getCount() {
			return al.size();
		}
		@Override
		public AddRecommendContentResponse getItem(int position) {
			return al.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = activity.getLayoutInflater().inflate(R.layout.rcid_list_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_rcid_content);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_rcid_delete);
			AddRecommendContentResponse response = al.get(position);
			tv.setText(al.get(position).getRecommend());
			iv.setOnClickListener(this);
			iv.setTag(position);
			return view;
		}
		
		@Override
		public void onClick(View v) {
			// The tag holds the row index set in getView.
			final int pos = (Integer) v.getTag();
			LoadingDailog.show(activity, "站在删除该推荐内容");
			deleteRecommendContent(al.get(pos).getRCID(), pos);
		}
		
	}

}
