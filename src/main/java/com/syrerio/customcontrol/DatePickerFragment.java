/*
 * Shows a birth-date picker seeded from the fragment arguments. A chosen date goes to
 * PersonDataActivity only if it is not later than today; otherwise a toast is shown and nothing is
 * stored.
 */
package com.syrerio.customcontrol;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.Toast;

import com.syrerio.activity.PersonDataActivity;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
     implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// Arguments must be set before the dialog is shown, with months counted from 1. A year of
    	// 0 means no date is set yet and selects January 1 of a fixed default year.
    	Bundle bd = getArguments();
    	int year = bd.getInt("years");
        int month = bd.getInt("months")-1;  //-1，因为系统值比真实的月份小1
        int day = bd.getInt("days");
        if(year == 0){//为0说明之前未设置出生日期
        	year = 2000;
        	month = 0;
        	day = 1;
        }
    	
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Do something with the date chosen by the user 
    	month = month + 1;
    	// month is already converted back to 1-based here. The three branches accept an earlier
    	// year, an earlier month of this year, or a day up to today in this month; a date equal to
    	// today passes.
    	Calendar c = Calendar.getInstance();  
    	if(year < c.get(Calendar.YEAR)){
    		PersonDataActivity.intodate(year, month, day);
    	}else if(year == c.get(Calendar.YEAR) && month < (c.get(Calendar.MONTH) + 1)){ 
    		PersonDataActivity.intodate(year, month, day);
    	}else if(year == c.get(Calendar.YEAR) && month == (c.get(Calendar.MONTH)+1) &&  day <= c.get(Calendar.DAY_OF_MONTH)){
    		PersonDataActivity.intodate(year, month, day);
    	}else{
    		Toast.makeText(getActivity(), "出生日期不能大于当前时间，请重新设置", Toast.LENGTH_SHORT).show();
    	}
    	
    	
    }
}
