/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework.picker.DoublePicker): a small working
 * replacement. A two-wheel dialog over two independent lists; "确定" reports the two indexes on
 * the wheels through OnPickListener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class DoublePicker extends WheelPicker {

    public interface OnPickListener {
        void onPicked(int selectedFirstIndex, int selectedSecondIndex);
    }

    private final List<String> firstData = new ArrayList<>();
    private final List<String> secondData = new ArrayList<>();
    private int selectedFirstIndex;
    private int selectedSecondIndex;
    private NumberPicker firstWheel;
    private NumberPicker secondWheel;
    private OnPickListener onPickListener;

    public DoublePicker(Activity activity, List<String> firstData, List<String> secondData) {
        super(activity);
        if (firstData != null) {
            this.firstData.addAll(firstData);
        }
        if (secondData != null) {
            this.secondData.addAll(secondData);
        }
    }

    public void setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        // The wheels in this stub are android.widget.NumberPicker views, unlike AndroidPicker,
        // which draws its own WheelView.
        LinearLayout row = makeWheelRow();
        firstWheel = addWheel(row, null);
        secondWheel = addWheel(row, null);
        setWheelItems(firstWheel, firstData, selectedFirstIndex);
        setWheelItems(secondWheel, secondData, selectedSecondIndex);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (firstData.isEmpty() || secondData.isEmpty()) {
            return;
        }
        selectedFirstIndex = firstWheel.getValue();
        selectedSecondIndex = secondWheel.getValue();
        if (onPickListener != null) {
            onPickListener.onPicked(selectedFirstIndex, selectedSecondIndex);
        }
    }
}
