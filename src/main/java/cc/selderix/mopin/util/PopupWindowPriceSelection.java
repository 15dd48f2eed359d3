/*
 * Shows a bottom popup with three two-thumb SeekBarPressure bars (price, runge, quan) and reports
 * their ranges as six ints when OK is pressed. onProgressChanged keeps the int fields and the
 * range labels in step with each bar. Price and runge progress is shown as yuan times 100, while
 * quan is inverted so its low and high swap. The popup is built in the constructor, so show can be
 * called at once; the result listener is optional and set separately.
 */
package cc.selderix.mopin.util;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cc.selderix.mopin.R;
import cc.selderix.utils.sdk.TypeFaceUtil;

import com.oruit.widget.seekbarpressure.SeekBarPressure;
import com.oruit.widget.seekbarpressure.SeekBarPressure.OnSeekBarChangeListener;

public class PopupWindowPriceSelection implements OnClickListener,
        OnSeekBarChangeListener {

    PopupWindow pw;

    public PopupWindowPriceSelection(FragmentActivity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.popup_price_selcetion_dialog, null);
        TextView tv_quan = (TextView) view.findViewById(R.id.tv_quan);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_runge = (TextView) view.findViewById(R.id.tv_runge);
        tv_low_runge = (TextView) view.findViewById(R.id.tv_low_runge);
        tv_high_runge = (TextView) view.findViewById(R.id.tv_high_runge);
        tv_low_price = (TextView) view.findViewById(R.id.tv_low_price);
        tv_high_price = (TextView) view.findViewById(R.id.tv_high_price);
        tv_low_quan = (TextView) view.findViewById(R.id.tv_low_quan);
        tv_high_quan = (TextView) view.findViewById(R.id.tv_high_quan);
        TypeFaceUtil.setTypeFace(activity, "xiaobiaosongjt.ttf", tv_quan,
                tv_price, tv_runge);
        // Reports the current six values only if a listener was set, then closes the popup either
        // way.
        view.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckResultListener != null) {
                    onCheckResultListener.onCheckResult(lowRunge, highRunge, lowPrice , highPrice,lowQuan,highQuan);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sp_price = (SeekBarPressure) view.findViewById(R.id.sp_price);
        sp_quan = (SeekBarPressure) view.findViewById(R.id.sp_quan);
        sp_runge = (SeekBarPressure) view.findViewById(R.id.sp_runge);

        sp_price.setOnSeekBarChangeListener(this);
        sp_runge.setOnSeekBarChangeListener(this);
        sp_quan.setOnSeekBarChangeListener(this);
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On older Android versions a background drawable is needed for outside touches and the
        // back key to close the popup.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    public void show(View view) {
        pw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pw.setFocusable(true);
    }

    public void dismiss() {
        if (pw != null && pw.isShowing()) {
            pw.dismiss();
        }
    }

    TextView tv_low_runge, tv_high_runge, tv_low_price, tv_high_price,
            tv_low_quan, tv_high_quan;
    SeekBarPressure sp_price, sp_quan, sp_runge;

    private FragmentActivity activity;

    /**
     * Start values, and what OK reports for any bar the user never moves.
     */
    int lowRunge = 20;
    int highRunge = 80;
    int lowPrice = 20;
    int highPrice = 80;
    int lowQuan = 20;
    int highQuan = 80;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onProgressBefore() {

    }

    @Override
    public void onProgressChanged(SeekBarPressure seekBar, double progressLow,
                                  double progressHigh) {
        if (seekBar == sp_price) {
            // Fields keep raw progress; the label casts before multiplying, so progress 23.7
            // becomes 23 and shows "￥2300", and a high thumb at 100 shows "￥10000+".
            lowPrice = (int) progressLow;
            highPrice = (int) progressHigh;
            tv_low_price.setText("￥" + (int) progressLow * 100);
            tv_high_price.setText((int) progressHigh == 100 ? "￥10000+" : "￥"
                    + (int) progressHigh * 100);
        } else if (seekBar == sp_runge) {
            lowRunge = (int) progressLow;
            highRunge = (int) progressHigh;
            tv_low_runge.setText("￥" + (int) progressLow * 100);
            tv_high_runge.setText((int) progressHigh == 100 ? "￥10000+" : "￥"
                    + (int) progressHigh * 100);
        } else if (seekBar == sp_quan) {
            // Quan is stored inverted: thumbs at 20 and 70 give highQuan 80 and lowQuan 30, and
            // the low label shows "80%" while the high label shows "30%".
            highQuan = 100 - (int) progressLow;
            lowQuan = 100 - (int) progressHigh;
            tv_low_quan.setText((100 - (int) progressLow) + "%");
            tv_high_quan.setText((100 - (int) progressHigh) + "%");
        }

    }

    @Override
    public void onProgressAfter() {

    }

    @Override
    public String onProgressTextChanged(SeekBarPressure seekBar, double progress) {
        // Thumb text multiplies before casting, so progress 23.7 shows "￥2370"; the quan bar shows
        // raw progress with the sign in front, such as "%45", and any other bar gets an empty
        // string.
        return (seekBar == sp_price ? "￥" + (int) (progress * 100) : (seekBar == sp_runge ? "￥"
                + (int) (progress * 100)
                : (seekBar == sp_quan ? "%" + (int) progress : "")));
    }

    public interface OnCheckResultListener {
        void onCheckResult(int lowRunge, int highRunge, int lowPrice, int highPrice, int lowQuan, int highQuan);
    }

    private OnCheckResultListener onCheckResultListener;

    public void setOnCheckResultListener(OnCheckResultListener onCheckResultListener) {
        this.onCheckResultListener = onCheckResultListener;
    }

    public interface OnCityCheckResultListener {
        void onCityChecked();
    }
}
