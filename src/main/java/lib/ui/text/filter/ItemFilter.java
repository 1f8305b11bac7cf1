package lib.ui.text.filter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;

public final class ItemFilter {
    private ItemFilter() {
    }

    /**
     * Sets the check box's text colour to the colour resource colorRes.
     */
    public static void applyColor(Context context, int colorRes, CheckBox checkBox) {
        checkBox.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
