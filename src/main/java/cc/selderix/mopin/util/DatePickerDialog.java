/*
 * Each call to show() inflates date_picker_dialog into a new AlertDialog and, on the positive
 * button, formats the picker's date and passes it to the listener. The listener may be set,
 * replaced or left null between calls, since it is read only when the button is pressed.
 */
package cc.selderix.mopin.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import cc.selderix.mopin.R;

import java.util.Locale;

/**
 * Lets the user pick a date from today on. On 确定 the date goes to OnDataChangedListener as
 * "yyyy-MM-dd", e.g. "2016-05-07".
 */
public class DatePickerDialog {

	public interface OnDataChangedListener {
		void onDataChanged(String data);
	}

	private Context context;
	private OnDataChangedListener onDataChangedListener;

	public DatePickerDialog(Context context) {
		this.context = context;
	}

	public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
		this.onDataChangedListener = onDataChangedListener;
	}

	public void show() {
		View view = LayoutInflater.from(context).inflate(R.layout.date_picker_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker_dialog_picker);
		// The minimum is one second before now, so today is the earliest day the picker offers and
		// earlier days cannot be chosen.
		datePicker.setMinDate(System.currentTimeMillis() - 1000);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// getMonth is zero-based, so 1 is added: December comes back as 11 and is written
				// "12". Locale.US keeps the digits ASCII whatever the device language.
				String data = String.format(Locale.US, "%d-%02d-%02d", datePicker.getYear(),
						datePicker.getMonth() + 1, datePicker.getDayOfMonth());
				// Without a listener the pick is dropped, but the dialog still closes.
				if (onDataChangedListener != null) {
					onDataChangedListener.onDataChanged(data);
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
