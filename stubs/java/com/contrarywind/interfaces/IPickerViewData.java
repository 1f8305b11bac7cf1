// Stand-in for Android-PickerView's IPickerViewData (com.contrarywind.interfaces; not served by any registry), which the
// app's ProvinceEntity implements. Own code written from the callers: the text a picker row shows.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
