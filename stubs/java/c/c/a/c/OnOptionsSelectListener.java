// Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview.listener; not served by any registry),
// under the obfuscated package the app imports. Own code written from the callers: the confirmed selection, one index
// per wheel, and the view that confirmed it.
package c.c.a.c;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
