/*
 * Filter stream that XORs each byte returned by the bulk read with one fixed constant, so data
 * stored with the same XOR comes back as the original bytes. Only the len bytes filled from offset
 * onward are changed. End of stream (-1) is passed through untouched.
 */
package com.lordatec.flynavi.common.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 对输入流进行XOR算法解密
 * <p/>
 *
 */

public final class XorInputStream extends FilterInputStream {
    private static final int XOR_MAGIC_NUM = 110;

    public XorInputStream(InputStream inputstream) {
        super(inputstream);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int len = 0;
        if ((len = super.read(buffer, offset, length)) != -1) {
            // 只解密本次读入的字节
            for (int i = offset; i < offset + len; i++) {
                buffer[i] = (byte) (buffer[i] ^ XOR_MAGIC_NUM);
            }
        }
        return len;
    }
}
