// Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview.listener; not served by any registry).
// Own code written from the callers: the confirmed selection, one index
// per wheel, and the view that confirmed it.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
