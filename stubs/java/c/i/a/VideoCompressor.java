// Stand-in for the video compressor the app names c.i.a.VideoCompressor (the library is not served by any registry).
// It CANNOT transcode: without the library there is no re-encoder here, so start() copies the input file to the
// output path unchanged (same size and bitrate; width, height and bitrate are accepted but not applied), reporting
// progress from 0 to 1 as the bytes are copied. Own code written from the caller (common/upload/UpLoadVideo), which
// sets the public fields and runs start() on a worker thread.
package c.i.a;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import c.i.a.f.VideoCompressListener;

public class VideoCompressor {
    public String inputPath;
    public String outputPath;
    public int bitrate;
    public int width;
    public int height;
    public VideoCompressListener progressListener;

    public VideoCompressor(Context context) {
    }

    /** Runs synchronously; progress ends with exactly 1 when the output is complete. */
    public void start() throws IOException {
        File input = new File(inputPath);
        long total = input.length();
        long done = 0;
        report(0f);
        InputStream in = new FileInputStream(input);
        try {
            OutputStream out = new FileOutputStream(outputPath);
            try {
                byte[] buffer = new byte[256 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (done < total) {
                        report((float) done / total);
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        report(1f);
    }

    private void report(float percent) {
        if (progressListener != null) {
            progressListener.onProgress(percent);
        }
    }
}
