// Stand-in for the BCE SDK's BosProgressCallback (the served bce-java-sdk does not fit the app): told how many bytes
// of a request's body have been sent.
package com.baidubce.services.bos.callback;

public interface BosProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
