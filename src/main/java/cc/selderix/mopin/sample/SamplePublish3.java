/*
 * Third step of the sample-publishing flow: shows two grids of selectable attributes, the first
 * entry of attribute type "3" (place options) and the first of type "4" (use options), and lets
 * the user toggle items in each. spliteData picks both lists from the attribute list and, when an
 * edit detail object is given, preselects the codes it already holds. The int arrays select1 and
 * select2 hold one 0/1 flag per grid position, and selected1 and selected2 count the 1s. The
 * adapters and click listeners share these arrays, so spliteData must run before either is used.
 * On next, the chosen codes go into the save request and the chosen names into the preview bean,
 * then SamplePublish4 is added with the same objects.
 */
package cc.selderix.mopin.sample;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.SaveSampleRequest;
import cc.selderix.mopin.api.response.DetailAttribute;
import cc.selderix.mopin.api.response.GetSampleAttributeListResponse;
import cc.selderix.mopin.api.response.GetSampleDetailForEditResponse;
import cc.selderix.mopin.api.response.SamplePicData;
import cc.selderix.mopin.api.response.SamplePublishPreviewBean;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyGridView;
import cc.selderix.utils.sdk.ToastUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

import java.util.ArrayList;

public class SamplePublish3 extends BaseFragment {
	/**
	 * 场所选项
	 */
	private ArrayList<DetailAttribute> alda1;
	/**
	 * 用途选项
	 */
	private ArrayList<DetailAttribute> alda2;
	@ViewInject(R.id.grid_1)
	MyGridView grid_1;
	@ViewInject(R.id.grid_2)
	MyGridView grid_2;
	private StyleAdapter stypeAdapter1;
	private StyleAdapter stypeAdapter2;

	@ViewInject(R.id.grid_item1)
	TextView grid_item1;
	@ViewInject(R.id.grid_item2)
	TextView grid_item2;	
	@ViewInject(R.id.bt_next)
	Button bt_next;
	/**
	 * Passed on to SamplePublish4 unchanged; nothing in this class reads it otherwise.
	 */
	private boolean isEdit = false;
	/**
	 * Number of 1s in select1; methodClick only proceeds when this and selected2 are both above
	 * zero.
	 */
	private int selected1 = 0;
	private int selected2 = 0;
	/**
	 * One flag per alda1 position, 1 meaning chosen; created in spliteData and read by the grid_1
	 * listener, StyleAdapter.getView and methodClick.
	 */
	private int[] select1;
	private int[] select2;
	/**
	 * Gains the place and used codes in methodClick, then is handed to SamplePublish4 together
	 * with the remaining fields.
	 */
	private SaveSampleRequest saveSampleRequest;
	private ArrayList<GetSampleAttributeListResponse> gsalr;
	private SamplePublishPreviewBean sppb;
	private ArrayList<SamplePicData> spd;
	private GetSampleDetailForEditResponse Sample;

	/***
	 * 
	 * @param saveSampleRequest
	 *            保存样品请求
	 * @param gsalr
	 *            样品属性列表
	 * @param spd
	 *            图片列表
	 * @param getSample
	 *            样品详情对象
	 */
	public SamplePublish3(SaveSampleRequest saveSampleRequest,
			ArrayList<GetSampleAttributeListResponse> gsalr,
			SamplePublishPreviewBean sppb, boolean isEdit,
			ArrayList<SamplePicData> spd, GetSampleDetailForEditResponse getSample) {
		this.saveSampleRequest = saveSampleRequest;
		this.gsalr = gsalr;
		this.sppb = sppb;
		this.isEdit = isEdit;
		this.spd = spd;
		Sample = getSample;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.sample_publish_3, null);
		// Injection must happen before initTitle, because the typeface call uses the injected
		// bt_next, grid_item1 and grid_item2.
		ViewUtils.inject(this, view);
		initTitle();
		// initData builds the selection arrays that the listeners set up in initView index into.
		initData();
		initView();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil = new TitleUtil(view);
		titleUtil.tv_title.setText("发布样品");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
					activity.finish();
				}
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title, bt_next, grid_item1, grid_item2);
	}

	private void initData() {
		// Empty placeholders, replaced by spliteData when a matching attribute entry exists.
		alda1=new ArrayList<DetailAttribute>();
		alda2=new ArrayList<DetailAttribute>();
		spliteData();
		// The second argument tells the adapter which flag array to read: 0 for select1, 1 for
		// select2.
		stypeAdapter1 = new StyleAdapter(alda1,0);
		stypeAdapter2 = new StyleAdapter(alda2,1);
		grid_1.setAdapter(stypeAdapter1);
		grid_2.setAdapter(stypeAdapter2);
	}

	private void initView() {
		grid_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips the flag and keeps the counter in step; tapping position 2 twice goes 0→1
				// with selected1 +1, then 1→0 with selected1 −1.
				if (select1[position] == 0) {
					selected1++;
					select1[position] = 1;
				}else {
					selected1--;
					select1[position] = 0;
				}
				// Redraws the grid so getView recolours the toggled item.
				stypeAdapter1.notifyDataSetChanged();

			}
		});
		grid_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (select2[position] == 0) {
					selected2++;
					select2[position] = 1;
				} else {
					selected2--;
					select2[position] = 0;
				}
				stypeAdapter2.notifyDataSetChanged();

			}
		});

	}

	/**
	 * 点击监听实现
	 * 
	 * @param v
	 */
	@OnClick(R.id.bt_next)
	public void methodClick(View v) {
		// Both groups need at least one choice; otherwise only a toast is shown.
		if (selected1 > 0 && selected2 > 0) {
			StringBuilder sb = new StringBuilder();
			StringBuilder sb2 = new StringBuilder();
			int i;
			// Collects codes and names in list order, each followed by a comma; positions 0 and 2
			// with codes A and C give "A,C," before trimming.
			for (i = 0; i < select1.length; i++) {
				if (select1[i] == 1) {
					sb.append(alda1.get(i).getAttributeCode()).append(",");
					sb2.append(alda1.get(i).getAttributeName()).append(",");
					LogUtils.i("select1-----"+sb2.toString());
				}
				
			}
			// Drops the trailing comma, so "A,C," becomes "A,C"; both builders grow together, so
			// checking sb is enough.
			if (sb.length()>0) {
				sb.delete(sb.length()-1, sb.length());
				sb2.delete(sb2.length()-1, sb2.length());
			}
			sppb.changSuo=sb2.toString();
			saveSampleRequest.setPlaceCode(sb.toString());
			// Clears both builders so they can be reused for the use-option group.
			sb.delete(0, sb.length());
			sb2.delete(0, sb2.length());
			for (i = 0; i < select2.length; i++) {
				if (select2[i] == 1) {
					sb.append(alda2.get(i).getAttributeCode()).append(",");
					sb2.append(alda2.get(i).getAttributeName()).append(",");
					LogUtils.i("select2-----"+sb2.toString());
				}

			}
			if (sb.length()>0) {
				sb.delete(sb.length()-1, sb.length());
				sb2.delete(sb2.length()-1, sb2.length());
			}
			sppb.yongTu=sb2.toString();
			// Combined text of both name lists, place names first, joined by a comma.
			sppb.CSandYT=sppb.changSuo+","+sppb.yongTu;
			LogUtils.i(sppb.CSandYT);
			saveSampleRequest.setUsedCode(sb.toString());
			LogUtils.i(saveSampleRequest.toString());
			// Pushes the next step with the same request, bean, lists and detail object, now
			// carrying this step's choices.
			FragmentManagerUtils.add(activity, R.id.fl_content_main,
					new SamplePublish4(saveSampleRequest,gsalr, sppb, isEdit, spd,
							Sample), true);
		} else {
			ToastUtils.showShort("请完善相关信息");
		}

	}

	/**
	 * Builds one TextView per item up front and always returns that prebuilt view, ignoring
	 * convertView; its colours reflect the current flag array.
	 */
	class StyleAdapter extends BaseAdapter {
		private int flag = 0;
		private ArrayList<DetailAttribute> da;
		private ArrayList<TextView> altv;

		public StyleAdapter(ArrayList<DetailAttribute> da,int flag) {
			this.da = da;
			altv = new ArrayList<TextView>();
			this.flag=flag;
			// Views are made only for the items present when the adapter is constructed.
			for (int i = 0; i < da.size(); i++) {
				TextView b = (TextView) activity.getLayoutInflater().inflate(
						R.layout.sample_textview_item2, null);
				b.setText(da.get(i).getAttributeName());
				altv.add(b);
			}
		}
		public void resetData(ArrayList<DetailAttribute> alda){
			da.clear();
			da.addAll(alda);
			notifyDataSetChanged();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Chosen items are drawn white on red_button and unchosen ones black on gary_button.
			if(flag==0){
				if (select1[position]==0) {
					altv.get(position).setTextColor(Color.BLACK);
					altv.get(position).setBackgroundResource(R.drawable.gary_button);
				} else {
					altv.get(position).setTextColor(Color.WHITE);
					altv.get(position).setBackgroundResource(R.drawable.red_button);
				}
			}else{
				if (select2[position]==0) {
					altv.get(position).setTextColor(Color.BLACK);
					altv.get(position).setBackgroundResource(R.drawable.gary_button);
				} else {
					altv.get(position).setTextColor(Color.WHITE);
					altv.get(position).setBackgroundResource(R.drawable.red_button);
				}
			}
			
			return altv.get(position);
		}

		@Override
		public int getCount() {
			return da.size();
		}

		@Override
		public Object getItem(int position) {
			return da.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are just positions.
			return position;
		}

	}

	/**
	 * Scans gsalr for the first entry of type "3" and the first of type "4"; later entries with
	 * the same type are ignored because list1 and list2 are cleared once each is taken.
	 */
	public void spliteData() {
		boolean list1=true;
		boolean list2=true;
		for (int i = 0; i < gsalr.size(); i++) {
			if (list1&&TextUtils.equals(gsalr.get(i).getAttrType(),"3")) {
				alda1 = gsalr.get(i).getItem();
				list1=false;
				// Java already zero-fills new int arrays; the loop sets the same starting state
				// explicitly.
				select1=new int[alda1.size()];
				for (int j = 0; j < select1.length; j++) {
					select1[j]=0;
				}
				// In edit mode, each stored comma-separated place code marks the matching item;
				// "P1,P3" against codes P1, P2, P3 gives select1 {1,0,1} and selected1 2.
				if (Sample!=null) {
					String[] places=Sample.getPlaceCode().split(",");
					if (places.length!=0) {
						for (int j = 0; j < alda1.size(); j++) {
							for (int j2 = 0; j2 < places.length; j2++) {
								if (TextUtils.equals(places[j2], alda1.get(j).getAttributeCode())) {
									select1[j]=1;
									selected1++;
								}
							}
						}
					}
				}
				LogUtils.i("数据1刷新成功");
			} else if (list2&&TextUtils.equals(gsalr.get(i).getAttrType(),"4")) {
				alda2 = gsalr.get(i).getItem();
				list2=false;
				select2=new int[alda2.size()];
				for (int j = 0; j < select2.length; j++) {
					select2[j]=0;
				}
				// Same preselection for the stored used codes against the type "4" items.
				if (Sample!=null) {
					String[] used=Sample.getUsedCode().split(",");
					if (used.length!=0) {
						for (int j = 0; j < alda2.size(); j++) {
							for (int j2 = 0; j2 < used.length; j2++) {
								if (TextUtils.equals(used[j2], alda2.get(j).getAttributeCode())) {
									select2[j]=1;
									selected2++;
								}
							}
						}
					}
				}
				LogUtils.i("数据2刷新成功");
			}
			// Stops scanning once both lists have been taken.
			if (!list1&&!list2) {
				break;
			}
		}
	}

}
