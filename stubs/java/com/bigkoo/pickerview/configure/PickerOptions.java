// Stand-in for Android-PickerView's PickerOptions (com.bigkoo.pickerview.configure; not served by any registry).
// Own code written from the callers: the settings an OptionsPickerView is built from.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;

    public final int type;
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public String textContentTitle;
    public int dividerColor;
    public int textColorCenter;
    /** Text size of the wheel rows, in sp. */
    public int textSizeContent = 18;

    public PickerOptions(int buildType) {
        type = buildType;
    }
}
