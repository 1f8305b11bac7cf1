// Stand-in for the Baidu common library's Base64 (not served by any registry): standard Base64 decoding (line breaks
// and padding accepted), as android.util.Base64 does it.
package com.baidu.android.common.security;

public class Base64 {
    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
