/*
 * Lets the user choose whether TiKuan is accepted, using two radio buttons, and returns the choice
 * to SamplePublish2 as an EventBus event. The caller's current value preselects a button in
 * initView. The submit button posts a "Sample_2_4" event carrying "1" or "0", then pops this
 * fragment off the content container.
 */
package cc.selderix.mopin.sample;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.mopin.util.MyEventBus;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

import de.greenrobot.event.EventBus;

public class SamplePublish2four extends BaseFragment{

    @ViewInject(R.id.jieshou)
    RadioButton jieshou;
    @ViewInject(R.id.bujieshou)
    RadioButton bujieshou;
    @ViewInject(R.id.bt_submit)
    Button bt_submit;
    /**
     * 1 prechecks the accept button. Any other value, including the default 0 from the no-argument
     * constructor, prechecks the decline button.
     */
    private int select = 0;

    public SamplePublish2four(int select) {
        this.select = select;
    }

    public SamplePublish2four() {
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.sample_publish_2_4, null);
        // Injection comes first because initTitle and initView both read the injected views.
        ViewUtils.inject(this, view);
        initTitle();
        initView();
        return view;
    }

    private void initTitle() {
        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("是否题款");
        titleUtil.tv_title.setTextColor(Color.BLACK);
        titleUtil.iv_left.setVisibility(View.VISIBLE);
        titleUtil.iv_left.setImageResource(R.drawable.arrow_left_grey);
        titleUtil.iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FragmentManagerUtils.back(activity, R.id.fl_content_main)) {
                    activity.finish();
                }
            }
        });
        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title, bt_submit);
    }

    private void initView() {
        if (select == 1) {
            jieshou.setChecked(true);
        }else {
            bujieshou.setChecked(true);
        }
    }

    @OnClick({R.id.bt_submit,R.id.jieshou,R.id.bujieshou})
    public void methodClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                MyEventBus meb = new MyEventBus();
                String tiKuan = "";
                if (jieshou.isChecked()) {
                    tiKuan = "1";
                }else{
                    tiKuan = "0";
                }
                meb.setType("Sample_2_4");
                meb.setmMsg(tiKuan);
                // The event is posted before going back, so SamplePublish2, which is still
                // registered, updates its fields and label from it.
                EventBus.getDefault().post(meb);
                FragmentManagerUtils.back(activity,R.id.fl_content_main);
                break;
            // Each radio click unchecks the other button, so only one stays checked and submit
            // reads a single choice.
            case R.id.jieshou:
                bujieshou.setChecked(false);
                break;
            case R.id.bujieshou:
                jieshou.setChecked(false);
                break;

            default:
                break;
        }
    }
}
