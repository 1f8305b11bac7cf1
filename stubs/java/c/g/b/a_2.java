// Stand-in for Android-PickerView's IPickerViewData (com.contrarywind.interfaces; not served by any registry), under the
// obfuscated name the app's ProvinceEntity implements. Own code written from the callers: the text a picker row shows.
package c.g.b;

public interface a_2 {
    String getPickerViewText();
}
