/* Stand-in for PickTime's DatePickDialog: year, month and day pickers starting at today, the years
 * reaching yearLimit years either side of this one; the message line shows the picked date in the
 * message format. Each change goes to the change listener, and "确定" hands the date (at 00:00) to the
 * sure listener and closes the dialog; "取消" only closes it. */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * setType ignores its argument in this stub, so the dialog always shows only year, month and day
 * pickers, unlike PickTime, where the DateType chooses which fields the dialog offers.
 */
public class DatePickDialog extends Dialog {

    private int yearLimit = 10;
    private String messageFormat;
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    private TextView message;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    /** TYPE_YMD, the one type: year, month and day pickers. */
    public void setType(DateType type) {
    }

    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar today = Calendar.getInstance();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        message = new TextView(getContext());
        message.setGravity(Gravity.CENTER);
        root.addView(message);

        LinearLayout pickers = new LinearLayout(getContext());
        pickers.setGravity(Gravity.CENTER);
        year = picker(pickers, today.get(Calendar.YEAR) - yearLimit, today.get(Calendar.YEAR) + yearLimit, today.get(Calendar.YEAR));
        month = picker(pickers, 1, 12, today.get(Calendar.MONTH) + 1);
        day = picker(pickers, 1, today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH));
        root.addView(pickers);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(cancel);
        Button sure = new Button(getContext());
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSureLisener != null) {
                    onSureLisener.onSure(getDate());
                }
                dismiss();
            }
        });
        buttons.addView(sure);
        root.addView(buttons);

        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showMessage();
    }

    private NumberPicker picker(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                onPicked();
            }
        });
        parent.addView(picker);
        return picker;
    }

    private void onPicked() {
        Calendar month1st = Calendar.getInstance();
        month1st.clear();
        month1st.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(month1st.getActualMaximum(Calendar.DAY_OF_MONTH));
        showMessage();
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(getDate());
        }
    }

    private void showMessage() {
        message.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(getDate()));
    }

    private Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
        return calendar.getTime();
    }
}
