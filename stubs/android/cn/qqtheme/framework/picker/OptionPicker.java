/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework.picker.OptionPicker): a small working
 * replacement. A one-wheel dialog over the given options; "确定" reports the index and text of the
 * option on the wheel through OnOptionPickListener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionPicker extends WheelPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private NumberPicker wheel;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        // The wheel in this stub is an android.widget.NumberPicker, unlike AndroidPicker, which
        // draws its own WheelView.
        LinearLayout row = makeWheelRow();
        wheel = addWheel(row, null);
        setWheelItems(wheel, items, selectedIndex);
        return row;
    }

    @Override
    protected void onSubmit() {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = wheel == null ? selectedIndex : wheel.getValue();
        if (onOptionPickListener != null) {
            onOptionPickListener.onOptionPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}
