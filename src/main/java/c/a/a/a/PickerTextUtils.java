package c.a.a.a;

public final class PickerTextUtils {
    private PickerTextUtils() {
    }

    /**
     * The two picker texts joined with nothing between them.
     */
    public static String combineText(String first, String second) {
        return first + second;
    }
}
