/*
 * A single rc4 routine serves both directions. encryRC4String turns UTF-8 text into lowercase hex
 * of the cipher bytes, and decryRC4 parses that hex back into bytes and decodes the result as
 * UTF-8. rc4 rebuilds its state table from the key on every call, so the class holds no state and
 * calls are independent.
 */
package com.teldatro.cloud.utils;

import java.nio.charset.StandardCharsets;

/**
 * RC4 加解密(众安通知 bizContent 的编码): 密文为十六进制字符串, 明文与密钥按 UTF-8 编码
 */
public class RC4Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 加密, 返回十六进制密文
     */
    public static String encryRC4String(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        byte[] cipher = rc4(data.getBytes(StandardCharsets.UTF_8), key);
        char[] out = new char[cipher.length * 2];
        for (int i = 0; i < cipher.length; i++) {
            // Example: cipher byte -1 (0xff) gives (-1 >> 4) & 0xf = 15 and -1 & 0xf = 15, so the
            // output is "ff". The mask removes the sign bits that the shift copies in.
            out[2 * i] = HEX[(cipher[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[cipher[i] & 0xf];
        }
        return new String(out);
    }

    /**
     * 解密十六进制密文, 返回明文
     */
    public static String decryRC4(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        // Odd-length input drops its last character, and a pair that is not hex throws
        // NumberFormatException. Example: "ff" parses to 255, which the cast turns into byte -1.
        byte[] cipher = new byte[data.length() / 2];
        for (int i = 0; i < cipher.length; i++) {
            cipher[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(rc4(cipher, key), StandardCharsets.UTF_8);
    }

    /**
     * RC4: 以密钥初始化 256 字节状态表(KSA), 生成密钥流与数据逐字节异或(PRGA); 加解密为同一运算
     */
    private static byte[] rc4(byte[] input, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // An empty key makes i % k.length divide by zero and throw ArithmeticException.
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] output = new byte[input.length];
        for (int n = 0, i = 0, j = 0; n < input.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            output[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return output;
    }
}
