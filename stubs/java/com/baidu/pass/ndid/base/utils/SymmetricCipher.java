// Stand-in for the Baidu Pass SDK's SymmetricCipher (not served by any registry): decrypts with the given
// javax.crypto transformation (e.g. "AES/CBC/NoPadding"), the UTF-8 bytes of key as the key and iv as the IV.
package com.baidu.pass.ndid.base.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SymmetricCipher {
    private final String transformation;

    public SymmetricCipher(String transformation) {
        this.transformation = transformation;
    }

    public byte[] decrypt(byte[] data, String key, byte[] iv) throws Exception {
        String algorithm = transformation.split("/")[0];
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), algorithm), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
