/*
 * Result page shown after a sample is saved. initData loads the stored user and sets the button
 * label from the user type. A tap then opens either the apply-for-seller screen (type "1") or the
 * works detail screen for ArtID. Both tap branches finish the current activity. initData must run
 * before any click, since methodClick reads user.
 */
package cc.selderix.mopin.sample;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cc.selderix.mopin.R;
import cc.selderix.mopin.base.BaseFragment;
import cc.selderix.mopin.home.WorksDetailsFragment;
import cc.selderix.mopin.me.ApplyForSellerFragment;
import cc.selderix.mopin.me.buyer.BuyerMeActivity;
import cc.selderix.mopin.order.seller.SellerOrderActivity;
import cc.selderix.mopin.usermanager.UserInfo;
import cc.selderix.mopin.usermanager.UserManager;
import cc.selderix.mopin.util.FragmentManagerUtils;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.oruit.widget.title.TitleUtil;

public class SamplePublish8 extends BaseFragment {

    @ViewInject(R.id.bu_next)
    Button btn_next;
    @ViewInject(R.id.btn_Look)
    Button btn_Look;
    UserInfo user;
    String userType;
    int User = 0;
    private String ArtID;

    /**
     * 必须写
     */
    public SamplePublish8() {
    }

    /**
     * The ID given here is forwarded to the works detail screen. With the no-argument constructor
     * it stays null.
     */
    public SamplePublish8(String artID) {
        ArtID = artID;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.sample_publish_8, null);
        ViewUtils.inject(this, view);
        initTitle();
        initData();
        return view;
    }

    private void initTitle() {
        TitleUtil titleUtil = new TitleUtil(view);
        titleUtil.tv_title.setText("发布成功");
        titleUtil.tv_title.setTextColor(0xff000000);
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

        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", titleUtil.tv_title, btn_next);
    }

    private void initData() {
        // The user is read once here. The label and the click branch compare the same type value
        // with "1", so what the button says matches what it does.
        user = UserManager.getUserInfo(activity);
        if (TextUtils.equals(user.getUserType(), "1")) {
            btn_next.setText("申请成为墨品书家，即可开始定制");
        } else {
            btn_next.setText("立即查看样品");
        }
    }

    @OnClick(R.id.bu_next)
    public void methodClick(View v) {
        switch (v.getId()) {
            case R.id.bu_next:
                if (TextUtils.equals(user.getUserType(), "1")) {
                    // The target screen is chosen by passing a fragment class name to the hosting
                    // activity's intent builder.
                    Intent intent = BuyerMeActivity.getIntent(activity, ApplyForSellerFragment.class.getName());
                    startActivity(intent);
                    activity.finish();
                } else {
                    Intent i = SellerOrderActivity.getIntent(activity, WorksDetailsFragment.class.getName());
                    // The detail screen receives the saved art ID under the "ID" extra.
                    i.putExtra("ID",ArtID);
                    startActivity(i);
                    // Finishing after the new activity starts removes this flow, so Back does not
                    // return to the publish pages.
                    activity.finish();
                }
                break;
        }
    }
}
