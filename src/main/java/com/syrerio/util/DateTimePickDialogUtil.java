/*
 * Builds and shows a picker dialog for a date, or a date and time, and writes the chosen value
 * into a given TextView. The constructor fixes the starting text and the mode. dateTimePicKDialog
 * parses that text with the mode's pattern to preset the pickers, and the confirm handler formats
 * the picked values with the same pattern. Mode 1 adds only a DatePicker; any other mode also adds
 * a 24-hour TimePicker.
 */
package com.syrerio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * 日期（时间）选择框，选定后把结果写进传入的 TextView。
 * mode 为 1 时只选日期，格式 yyyy-MM-dd；其它值同时选时间，格式 yyyy-MM-dd HH:mm。
 */
public class DateTimePickDialogUtil {
	private final Activity activity;
	private final String initDateTime;
	private final int mode;

	public DateTimePickDialogUtil(Activity activity, String initDateTime, int mode) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.mode = mode;
	}

	/**
	 * Both the parse of the starting text and the format of the result use this pattern, so the
	 * text written back can be fed in again as the next start value.
	 */
	private String pattern() {
		return mode == 1 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm";
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		Calendar calendar = Calendar.getInstance();
		// Null, empty or unparsable start text leaves the calendar at the current moment, and the
		// parse error is only printed; parse also ignores trailing text after a full match.
		if (initDateTime != null && initDateTime.length() > 0) {
			try {
				calendar.setTime(new SimpleDateFormat(pattern(), Locale.CHINA).parse(initDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		// Calendar months and DatePicker months are both zero-based, so the value passes through
		// without adjustment.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		layout.addView(datePicker);
		final TimePicker timePicker;
		if (mode == 1) {
			// A null picker marks date-only mode for the confirm handler below.
			timePicker = null;
		} else {
			timePicker = new TimePicker(activity);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			layout.addView(timePicker);
		}
		// The title shows the raw start text, which may be null or empty.
		AlertDialog ad = new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Starts from the moment of confirming and overwrites only the picked
						// fields; in date-only mode the hour and minute stay at that moment, but
						// the date-only pattern drops them.
						Calendar c = Calendar.getInstance();
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						if (timePicker != null) {
							c.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
							c.set(Calendar.MINUTE, timePicker.getCurrentMinute());
						}
						inputDate.setText(new SimpleDateFormat(pattern(), Locale.CHINA).format(c.getTime()));
					}
				})
				.setNegativeButton("取消", null)
				.show();
		return ad;
	}
}
