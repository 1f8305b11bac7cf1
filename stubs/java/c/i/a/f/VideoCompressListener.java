// Stand-in for the video compressor's progress listener (obfuscated c.i.a.f as the app names it; the library is
// not served by any registry). Own code written from the caller: progress as a fraction from 0 to 1.
package c.i.a.f;

public interface VideoCompressListener {
    void onProgress(float percent);
}
