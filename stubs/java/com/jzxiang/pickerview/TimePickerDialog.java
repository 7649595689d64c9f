// Stand-in for jzxiang TimePickerDialog 1.0.x: a support DialogFragment with the platform
// TimePicker (24 h) set from the current milliseconds. Confirming calls
// OnDateSetListener.onDateSet with those milliseconds changed to the picked hour and minute
// (seconds and milliseconds zeroed); cancelling calls nothing. The wheel settings have no
// counterpart on the platform picker and are ignored.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private Builder config = new Builder();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar time = Calendar.getInstance();
        time.setTimeInMillis(config.currentMillis);
        final TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(true);
        picker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(time.get(Calendar.MINUTE));
        return new AlertDialog.Builder(getActivity())
                .setTitle(config.title)
                .setView(picker)
                .setNegativeButton(config.cancelText, null)
                .setPositiveButton(config.sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        time.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
                        time.set(Calendar.MINUTE, picker.getCurrentMinute());
                        time.set(Calendar.SECOND, 0);
                        time.set(Calendar.MILLISECOND, 0);
                        config.callBack.onDateSet(TimePickerDialog.this, time.getTimeInMillis());
                    }
                })
                .create();
    }

    public static class Builder {
        private OnDateSetListener callBack;
        private String cancelText, sureText, title;
        private long currentMillis = System.currentTimeMillis();

        public Builder setCallBack(OnDateSetListener listener) {
            callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            sureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            title = text;
            return this;
        }

        public Builder setHourText(String text) {
            return this;
        }

        public Builder setMinuteText(String text) {
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        /**
         * The Type is ignored and the dialog always picks an hour and a minute, whereas in the
         * library the Type chooses which of the year, month, day, hour and minute wheels appear.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public Builder setThemeColor(int color) {
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setCurrentMillseconds(long millis) {
            currentMillis = millis;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.config = this;
            return dialog;
        }
    }
}
