/*
 * Shows option pickers styled with the app's accent and divider colors and passes the user's
 * choice back. The two pickerList overloads build the same single-column picker: one writes the
 * picked item into a TextView and stores its position in the shared static index, and the other
 * hands the position and item to a callback. doublePickerList shows a two-column picker and turns
 * the picked indices back into strings taken from the lists it was given.
 */
package com.pridalor.yyh.utils;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DoublePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.pridalor.yyh.R;

import java.util.List;

public class PickerUtils {

    /**
     * Position of the last item picked through the TextView overload. It is shared by every such
     * picker in the process and never reset, so it is 0 until the first pick.
     */
    public static int index = 0;
    /**
     * The choice arrives later through the listener, so the returned value is whatever index held
     * when show() returned. That is 0 or the position from an earlier pick, not the pick made in
     * this picker.
     */
    public static int pickerList(Activity activity, int title, List<String> itemList, final TextView tvvalue)
    {
        final OptionPicker optionPicker = new OptionPicker(activity,itemList);
        optionPicker.setTitleText(title);
        optionPicker.setTitleTextColor(Color.BLACK);
        optionPicker.setCancelTextColor(Color.BLACK);
        optionPicker.setSubmitTextColor(activity.getResources().getColor(R.color.colorAccent));
        optionPicker.setTopLineColor(activity.getResources().getColor(R.color.colorDivider));
        optionPicker.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        optionPicker.setDividerColor(activity.getResources().getColor(R.color.colorDivider));
        optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener(){

            @Override
            public void onOptionPicked(int i, String item) {
                // The position is stored before the view is updated and the picker closed, so any
                // later read of index sees this pick.
                index = i;
                tvvalue.setText(item);
                optionPicker.dismiss();
            }
        });
        optionPicker.show();
        return index;
    }

    /**
     * Same styling as the overload above. The callback may be null, in which case a pick only
     * closes the picker and nothing is reported.
     */
    public static void pickerList(Activity activity, int title, List<String> itemList, final OnChooseCallback onChooseCallback)
    {
        final OptionPicker optionPicker = new OptionPicker(activity,itemList);
        optionPicker.setTitleText(title);
        optionPicker.setTitleTextColor(Color.BLACK);
        optionPicker.setCancelTextColor(Color.BLACK);
        optionPicker.setSubmitTextColor(activity.getResources().getColor(R.color.colorAccent));
        optionPicker.setTopLineColor(activity.getResources().getColor(R.color.colorDivider));
        optionPicker.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        optionPicker.setDividerColor(activity.getResources().getColor(R.color.colorDivider));
        optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener(){

            @Override
            public void onOptionPicked(int i, String item) {
                optionPicker.dismiss();
                if(onChooseCallback != null){
                    onChooseCallback.onChooseSuccess(i,item);
                }
            }
        });
        optionPicker.show();
    }

    public interface OnChooseCallback{
        void onChooseSuccess(int position, String item);
    }

    /**
     * Unlike pickerList, this keeps the picker library's default colors and takes the title as a
     * String rather than a resource id.
     */
    public static void doublePickerList(Activity activity, String title, final List<String> firstData,final List<String> secondData, final OnDoublePickerCallback onDoublePickerCallback) {

        DoublePicker doublePicker = new DoublePicker(activity, firstData, secondData);
        doublePicker.setTitleText(title);
        doublePicker.setOnPickListener(new DoublePicker.OnPickListener(){

            @Override
            public void onPicked(int selectedFirstIndex, int selectedSecondIndex) {
                if(onDoublePickerCallback != null){
                    // The picker reports only indices, which are mapped back through the lists
                    // given here. For example, a pick of 2 and 0 delivers firstData.get(2) and
                    // secondData.get(0).
                    onDoublePickerCallback.onDoublePickerSuccess(firstData.get(selectedFirstIndex),secondData.get(selectedSecondIndex));
                }
            }
        });
        doublePicker.show();
    }

    public interface OnDoublePickerCallback{
        void onDoublePickerSuccess(String firstName, String secondName);
    }

}
