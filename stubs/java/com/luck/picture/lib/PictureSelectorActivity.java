// Stand-in for PictureSelector's picker screen (com.luck.picture.lib, 2.x API; no registry serves a support-library build).
// Own code written from the callers. It shows no screen of its own: it hands the request to the system's document
// picker (ACTION_GET_CONTENT with the mime type) or camera app (ACTION_IMAGE_CAPTURE), copies each chosen item into
// the app's files directory (so callers get a plain, writable file path, as the library gave), and returns the list
// through PictureSelector.putIntentResult. Manifest: <activity android:name="com.luck.picture.lib.PictureSelectorActivity"
// android:theme="@android:style/Theme.Translucent.NoTitleBar" />.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MIME_TYPE = "picture_selector.mime_type";
    static final String EXTRA_CAMERA = "picture_selector.camera";
    static final String EXTRA_MAX_COUNT = "picture_selector.max_count";
    static final String EXTRA_GIF = "picture_selector.gif";
    static final String EXTRA_VIDEO_MAX_SECOND = "picture_selector.video_max_second";
    static final String EXTRA_VIDEO_MIN_SECOND = "picture_selector.video_min_second";
    static final String EXTRA_IMAGE_FORMAT = "picture_selector.image_format";

    private static final int REQUEST_SYSTEM = 1;
    private static final String STATE_CAMERA_URI = "camera_uri";

    private Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the system screen was open; its result still comes here.
            mCameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return;
        }
        Intent request;
        try {
            if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                request.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                request.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                request = new Intent(Intent.ACTION_GET_CONTENT);
                request.addCategory(Intent.CATEGORY_OPENABLE);
                if (getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.TYPE_ALL) == PictureMimeType.TYPE_IMAGE) {
                    request.setType("image/*");
                } else {
                    request.setType("*/*");
                    request.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                }
                request.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1) != 1);
            }
            startActivityForResult(request, REQUEST_SYSTEM);
        } catch (RuntimeException e) {
            // No picker or camera app on the device, or the photo entry could not be made.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, mCameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM) {
            return;
        }
        if (resultCode != RESULT_OK) {
            if (mCameraUri != null) {
                try {
                    getContentResolver().delete(mCameraUri, null, null);
                } catch (RuntimeException ignored) {
                }
            }
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        if (mCameraUri != null) {
            uris.add(mCameraUri);
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // Copying may take a while for videos, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> result = collect(uris);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, PictureSelector.putIntentResult(result));
                        finish();
                    }
                });
            }
        }).start();
    }

    private List<LocalMedia> collect(List<Uri> uris) {
        Intent request = getIntent();
        int maxCount = request.getIntExtra(EXTRA_MAX_COUNT, 1);
        boolean imagesOnly = request.getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.TYPE_ALL) == PictureMimeType.TYPE_IMAGE;
        boolean gif = request.getBooleanExtra(EXTRA_GIF, true);
        int videoMaxSecond = request.getIntExtra(EXTRA_VIDEO_MAX_SECOND, 0);
        int videoMinSecond = request.getIntExtra(EXTRA_VIDEO_MIN_SECOND, 0);

        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir = new File(dir, "PictureSelector");
        dir.mkdirs();

        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            // The library's grid stops the user at maxSelectNum and shows a message; here any
            // picked items beyond maxCount are dropped without telling the user.
            if (maxCount > 0 && result.size() >= maxCount) {
                break;
            }
            Uri uri = uris.get(i);
            String mime = mimeTypeOf(uri);
            if (imagesOnly && !mime.startsWith("image")) {
                continue;
            }
            if (!gif && "image/gif".equals(mime)) {
                continue;
            }
            String suffix;
            if (uri.equals(mCameraUri)) {
                suffix = request.getStringExtra(EXTRA_IMAGE_FORMAT);
            } else {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
                suffix = extension == null ? "" : "." + extension;
            }
            File file = new File(dir, System.currentTimeMillis() + "_" + i + (suffix == null ? "" : suffix));
            if (!copy(uri, file)) {
                continue;
            }
            // The library leaves videos outside the length bounds out of its grid. Here a picked
            // video is copied first, then deleted and skipped if its length does not fit, and the
            // user is not told.
            if (mime.startsWith("video") && !durationFits(file, videoMinSecond, videoMaxSecond)) {
                file.delete();
                continue;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setPictureType(mime);
            result.add(media);
        }
        return result;
    }

    private String mimeTypeOf(Uri uri) {
        if (uri.equals(mCameraUri)) {
            return "image/jpeg";
        }
        String mime = null;
        try {
            mime = getContentResolver().getType(uri);
        } catch (RuntimeException ignored) {
        }
        if (mime == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mime == null ? "image/jpeg" : mime;
    }

    private boolean copy(Uri uri, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            target.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** A video is kept when its length is within [min, max] seconds (0 = no bound) or cannot be read. */
    private static boolean durationFits(File file, int minSecond, int maxSecond) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (value == null) {
                return true;
            }
            long millis = Long.parseLong(value);
            return (maxSecond <= 0 || millis <= maxSecond * 1000L) && (minSecond <= 0 || millis >= minSecond * 1000L);
        } catch (RuntimeException e) {
            return true;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
