/*
 * Runs a step of the sample publishing flow where the user picks a material from a grid and a
 * delivery time from a dialog list. Both lists come from the attribute responses passed in, split
 * by type code, and an edit sample, when present, preselects the entries whose codes match. The
 * two index fields hold the choices and drive both adapters' highlighting. On the next button, the
 * chosen codes go into the shared save request and the chosen names into the preview bean, and the
 * same state objects are handed to the following step.
 */
package cc.selderix.mopin.sample;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.mopin.api.request.SaveSampleRequest;
import cc.selderix.mopin.api.response.DetailAttribute;
import cc.selderix.mopin.api.response.GetSampleAttributeListResponse;
import cc.selderix.mopin.api.response.GetSampleDetailForEditResponse;
import cc.selderix.mopin.api.response.SamplePicData;
import cc.selderix.mopin.api.response.SamplePublishPreviewBean;
import cc.selderix.mopin.base.BaseAdapter;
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

public class SamplePublish5 extends BaseFragment{
	@ViewInject(R.id.grid_1)MyGridView grid_1;
	@ViewInject(R.id.tv_DeliveryTimeCode)TextView tv_DeliveryTimeCode;
	@ViewInject(R.id.bt_next)Button bt_next;
	@ViewInject(R.id.grid_item1)TextView grid_item1;
	@ViewInject(R.id.grid_item2)TextView grid_item2;
	@ViewInject(R.id.rl_DeliveryTimeCode)RelativeLayout rl_DeliveryTimeCode;
	private StyleAdapter stypeAdapter1,stypeAdapter2;
	/**
	 * alda1 holds the type "5" attributes shown in the grid and alda2 the type "6" delivery times;
	 * after spliteData they point at the response lists while the adapters keep copies.
	 */
	private ArrayList<DetailAttribute>alda1,alda2;
	/**
	 * Indexes into alda1 and alda2, where -1 means nothing is chosen, which blocks the next
	 * button.
	 */
	private int selected1=-1,selected2=-1;
	private boolean isEdit=false;
	private SaveSampleRequest saveSampleRequest;
	private ArrayList<GetSampleAttributeListResponse> gsalr;
	private SamplePublishPreviewBean sppb;
	private ArrayList<SamplePicData> PicData;
	private GetSampleDetailForEditResponse Sample;
	private AlertDialog dialog;
	/**
	 * Keeps references to the objects shared between steps; the request and preview bean are
	 * written to here and passed on as the same instances.
	 */
	public SamplePublish5(SaveSampleRequest saveSampleRequest,
			ArrayList<GetSampleAttributeListResponse> gsalr,
			SamplePublishPreviewBean sppb,
			ArrayList<SamplePicData> PicData,
			boolean isEdit,GetSampleDetailForEditResponse Sample) {
		super();
		this.saveSampleRequest = saveSampleRequest;
		this.gsalr = gsalr;
		this.sppb=sppb;
		this.isEdit=isEdit;
		this.PicData=PicData;
		this.Sample=Sample;
	}
	@Override
	public View initView(LayoutInflater inflater) {
		view=inflater.inflate(R.layout.sample_publish_5, null);
		ViewUtils.inject(this, view);
		initTitle();
		// Must run after injection, because it binds the grid and writes tv_DeliveryTimeCode.
		initData();
		initView();
		return view;
	}

	private void initTitle() {
		TitleUtil titleUtil=new TitleUtil(view);
		titleUtil.tv_title.setText("发布样品");
		titleUtil.tv_title.setTextColor(Color.BLACK);
		titleUtil.iv_left.setVisibility(View.VISIBLE);
		titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
		titleUtil.iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pops the top fragment from the main container; when back reports nothing to pop,
				// the whole activity is finished.
				if(!FragmentManagerUtils.back(activity, R.id.fl_content_main))
					activity.finish();
			}
		});
		TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title,bt_next,grid_item1,grid_item2);
	}
	private void initData() {
		alda1=new ArrayList<DetailAttribute>();
		alda2=new ArrayList<DetailAttribute>();
		// Adapters start on the empty lists so spliteData can fill them through resetData; type 0
		// gives grid rows and type 1 dialog rows.
		stypeAdapter1=new StyleAdapter(alda1, 0,activity);
		stypeAdapter2=new StyleAdapter(alda2, 1,activity);
		grid_1.setAdapter(stypeAdapter1);
		spliteData();
		// When editing, selections are restored by matching the stored codes; the loops don't
		// break, so the last match wins, and with no match the index stays -1.
		if (Sample!=null) {
			for (int i = 0; i < alda1.size(); i++) {
				if (TextUtils.equals(Sample.getMaterialCode(), alda1.get(i).getAttributeCode())) {
					selected1=i;
					stypeAdapter1.setSelectIndex(i);
					stypeAdapter1.notifyDataSetInvalidated();
				}
			}
			for (int i = 0; i < alda2.size(); i++) {
				if (TextUtils.equals(Sample.getDeliveryTimeCode(), alda2.get(i).getAttributeCode())) {
					tv_DeliveryTimeCode.setText(alda2.get(i).getAttributeName());
					selected2=i;
				}
			}
		}else {
			// For a new sample the first delivery time is preselected, so only the material must
			// be chosen before moving on.
			if (alda2.size()>0) {
				tv_DeliveryTimeCode.setText(alda2.get(0).getAttributeName());
				selected2=0;
			}
		}
	}
	private void initView() {
		grid_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selected1=position;
				// Invalidating makes the grid rebind every row, so the old highlight clears and
				// the new one shows.
				stypeAdapter1.setSelectIndex(position);
				stypeAdapter1.notifyDataSetInvalidated();
			}
		});
	}
	@OnClick({R.id.bt_next,R.id.rl_DeliveryTimeCode})
	public void methodClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			// Both indexes must be set; for example, selected1=2 with selected2=-1 shows the toast
			// and stays on this step.
			if(selected1>=0&&selected2>=0){
				saveSampleRequest.setDeliveryTimeCode(alda2.get(selected2).getAttributeCode());
				saveSampleRequest.setMaterialCode(alda1.get(selected1).getAttributeCode());
				sppb.zhiZhang=alda1.get(selected1).getAttributeName();
				sppb.chuangZuoZhouQi=alda2.get(selected2).getAttributeName();
				LogUtils.i(saveSampleRequest.toString());
				FragmentManagerUtils.add(activity, R.id.fl_content_main, new SamplePublish6(saveSampleRequest, gsalr,sppb,PicData,isEdit,Sample), true);
			}else{
				ToastUtils.showShort("请选择样式");
			}
			break;
		case R.id.rl_DeliveryTimeCode:
			if (alda2.size()>0) {
				showCreationPreiodDialog();
			}else {
				ToastUtils.showShort("暂无数据");
			}
			break;
		}
	}
	private void showCreationPreiodDialog() {
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		View TimeView = LayoutInflater.from(activity).inflate(R.layout.creation_period_dialog_list, null);
		ListView lv_time = (ListView) TimeView.findViewById(R.id.lv_time);
		// A new adapter is built on each open; its rows read selected2 directly, so the current
		// choice is highlighted when the dialog appears.
		stypeAdapter2=new StyleAdapter(alda2, 1,activity);
		lv_time.setAdapter(stypeAdapter2);
		builder.setView(TimeView);
		lv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selected2=position;
				tv_DeliveryTimeCode.setText(alda2.get(position).getAttributeName());
				// dialog is assigned below before show, so it is set by the time a row can be
				// clicked.
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		dialog = builder.create();
		dialog.show();
	}
	/**
	 * Takes the first response of type "5" and the first of type "6", ignoring later ones of the
	 * same type, and stops once both are found. The fields are repointed to the response lists
	 * while resetData copies their contents into the adapters' own lists. A type that is absent
	 * leaves its list empty.
	 */
	public void spliteData(){
		boolean list1=true,list2=true;
		for (int i = 0; i < gsalr.size(); i++) {
			if(list1&&TextUtils.equals(gsalr.get(i).getAttrType(), "5")){
				alda1= gsalr.get(i).getItem();
				list1=false;
				stypeAdapter1.resetData(alda1);
				stypeAdapter1.notifyDataSetChanged();
				LogUtils.i("数据1刷新成功");
			}else if(list2&&TextUtils.equals(gsalr.get(i).getAttrType(), "6")){
				alda2=gsalr.get(i).getItem();
				list2=false;
				stypeAdapter2.resetData(alda2);
				stypeAdapter2.notifyDataSetChanged();
				LogUtils.i("数据2刷新成功");
			}
			if(!list1&&!list2){
				break;
			}
		}
	}
	/**
	 * Serves both lists; the type given at construction picks the row layout and where the
	 * selection is read from.
	 */
	class StyleAdapter extends BaseAdapter{

		
		Context context;
		private int type = 0;
		private ArrayList<DetailAttribute> da;
		private int selectIndex =-1;
		public StyleAdapter(ArrayList<DetailAttribute> da, int typ,Context context) {
			super(context, da);
			this.context = context;
			this.da = da;
			this.type=typ;
		}
		/**
		 * Clears the adapter's own list before copying, so alda must be a different list object or
		 * its contents would be lost.
		 */
		public void resetData(ArrayList<DetailAttribute> alda) {
			da.clear();
			da.addAll(alda);
			notifyDataSetChanged();
		}
		public int getType() {
			// Maps type 0 to 1 and any other value to 2; the dialog adapter, built with 1, returns
			// 2.
			return type == 0 ? 1 : 2;
		}
		@Override
		public int getViewTypeCount() {
			return 3;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Grid rows highlight from selectIndex; dialog rows from the fragment's selected2,
			// with black text for the chosen row and grey for the rest.
			if(getType()==1){
				// A recycled convertView is reused, and a layout is inflated only when none is
				// given.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.sample_textview_item5, null);
				}
				TextView tv=(TextView) convertView.findViewById(R.id.bt_item5);
				tv.setText(da.get(position).getAttributeName());
				tv.setTag(position);
				tv.setSelected(selectIndex==position);
				
			}else if (getType()==2) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.creation_period_dialog_item, null);
				}
				TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				tv_time.setText(da.get(position).getAttributeName());
				if (selected2==position) {
					tv_time.setSelected(true);
					tv_time.setTextColor(Color.BLACK);
				}else {
					tv_time.setSelected(false);
					tv_time.setTextColor(context.getResources().getColor(R.color.MP_888));
				}
			}
			return convertView;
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
			return position;
		}
		public void setSelectIndex(int index){
			selectIndex=index;
		}
		public int getSelectIndex(){
			return selectIndex;
		}
		
	}
}
