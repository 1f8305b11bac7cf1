// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib, 2.x API; no registry serves a support-library build).
// Own code written from the callers: the media kinds they pick.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;

    public static int ofAll() {
        return TYPE_ALL;
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    private PictureMimeType() {
    }
}
