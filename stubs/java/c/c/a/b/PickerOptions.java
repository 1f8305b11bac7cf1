// Stand-in for Android-PickerView's PickerOptions (com.bigkoo.pickerview.configure; not served by any registry), under the
// obfuscated package the app imports. Own code written from the callers: the settings an OptionsPickerView is built from.
package c.c.a.b;

import android.content.Context;

import c.c.a.c.OnOptionsSelectListener;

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
