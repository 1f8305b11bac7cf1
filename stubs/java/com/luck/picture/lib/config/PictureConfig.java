// Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib, 2.x API; no registry serves a support-library build).
// Own code written from the callers: the request codes and selection modes they use, plus the extra key of the result list.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Request code of the gallery picker; a case label in the callers, so a compile-time constant. */
    public static final int CHOOSE_REQUEST = 188;
    /** Request code of the camera; a case label in the callers, so a compile-time constant. */
    public static final int REQUEST_CAMERA = 909;

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    /** Extra of the result Intent holding the picked media (an ArrayList of LocalMedia). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
