/*
 * Encrypts and decrypts strings with Triple DES (DESede), using a key derived from a passphrase.
 * build3DesKey hashes the passphrase with MD5 into an uppercase hex string and keeps 24 of its
 * characters as the 24 key bytes. en3des encrypts the source's default-charset bytes and returns
 * uppercase hex, and de3des turns that hex back into bytes and decrypts them. The cipher helpers
 * print their exceptions and return null, and the public methods then return null through their
 * own catch blocks.
 */
package com.torlenor.wyk88.utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 三重DES算法加密解密
 */
public class Md3desUtils {

    /**
     * The same name is passed to SecretKeySpec and Cipher.getInstance, and no mode or padding is
     * given, so the provider's default mode and padding apply.
     */
    private static final String Algorithm = "DESede"; // 定义 加密算法,可用
    // DES,DESede,Blowfish
    static final int BUFFER_SIZE = 4096;

    // keybyte为加密密钥，长度为24字节
    // src为被加密的数据缓冲区（源）
    private static byte[] encryptMode(byte[] keybyte, byte[] src) {
        // Any failure here, such as a key of the wrong length for DESede, is printed and the
        // method returns null.
        try {
            SecretKeySpec deskey = new SecretKeySpec(keybyte, Algorithm); // 生成密钥
            Cipher c1 = Cipher.getInstance(Algorithm); // 实例化负责加密/解密的Cipher工具类
            c1.init(Cipher.ENCRYPT_MODE, deskey); // 初始化为加密模式
            return c1.doFinal(src);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    // keybyte为加密密钥，长度为24字节
    // src为加密后的缓冲区
    private static byte[] decryptMode(byte[] keybyte, byte[] src) {
        // doFinal throws if the input length is not a whole number of cipher blocks or the padding
        // does not check out, so a wrong key or corrupted hex usually ends in null.
        try {
            SecretKeySpec deskey = new SecretKeySpec(keybyte, Algorithm);
            Cipher c1 = Cipher.getInstance(Algorithm);
            c1.init(Cipher.DECRYPT_MODE, deskey);
            return c1.doFinal(src);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * @param source 要加密的数据
     * @param key    秘钥
     * @return 加密结果的16进制大写字符串，失败时为null
     */
    public static String en3des(String source, String key) {
        try {
            // Encoding uses the platform default charset, and de3des rebuilds the text with the
            // default charset too, so both sides must run with the same default.
            byte[] src = source.getBytes();
            byte[] encoded = encryptMode(build3DesKey(key), src);
            return bytesToHexString(encoded);
        } catch (Exception e) {
            e.getStackTrace();
            return null;
        }
    }

    /**
     * 解密16进制字符串形式的密文
     *
     * @param source 16进制密文
     * @param key    秘钥
     * @return 解密后的字符串，失败时为null
     */
    public static String de3des(String source, String key) {
        try {
            // The hex must decode to exactly the ciphertext bytes, leading zero bytes included, or
            // decryptMode sees a wrong block length.
            byte[] keyBytes = hexStringToBytes(source);
            byte[] srcBytes = decryptMode(build3DesKey(key), keyBytes);
            return new String(srcBytes);
        } catch (Exception e) {
            e.getStackTrace();
            return null;
        }
    }

    /**
     * MD5 yields 32 hex characters, and substring(4, 28) keeps indices 4 to 27, which is 24
     * characters. ISO-8859-1 maps each of them to one byte, so the key is always 24 bytes, each
     * one of '0'-'9' or 'A'-'F'. A null digest makes substring throw, which the public callers
     * catch.
     */
    private static byte[] build3DesKey(String keyStr) throws UnsupportedEncodingException {
        String b = MD5(keyStr);
        // 取MD5十六进制串的第4到28位，共24个字符作为密钥
        b = b.substring(4, 28);

        byte[] key = b.getBytes("ISO-8859-1");
        return key;
    }

    /**
     * 构造 MD5
     *
     * @param pwd 短密码
     * @return MD5摘要的16进制大写字符串，失败时为null
     */
    private static String MD5(String pwd) {
        // The passphrase is hashed as UTF-8, so the key does not depend on the default charset,
        // unlike the data.
        try {
            // 使用UTF-8将此 String 编码为 byte序列
            byte[] btInput = pwd.getBytes("UTF-8");

            // 信息摘要是安全的单向哈希函数，它接收任意大小的数据，并输出固定长度的哈希值。
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // MessageDigest对象通过使用 update方法处理数据， 使用指定的 byte数组更新摘要
            mdInst.update(btInput);
            // 摘要更新之后，通过调用 digest（）执行哈希计算，获得摘要
            byte[] md = mdInst.digest();
            return bytesToHexString(md);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Worked example: byte -1 gives 255 + 256 = 511, which is "1ff" and becomes "ff"; byte 10
     * gives 266, which is "10a" and becomes "0a". So each byte yields exactly two digits.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // 加256保证结果为三位，再去掉首位得到两位十六进制
            String s = Integer
                    .toString((bytes[i] & 0xff) + 256, 16)
                    .substring(1);
            hex.append(s);
        }
        return hex.toString().toUpperCase();
    }

    /**
     * BigInteger drops leading zero digits and may prepend a sign byte, and both steps below undo
     * this. Example: "00FF" parses to 255, toByteArray gives [00, FF], the sign byte is stripped
     * to [FF], then padding restores [00, FF]. An empty string throws NumberFormatException.
     */
    private static byte[] hexStringToBytes(String hexString) {
        BigInteger sourceBigInteger = new BigInteger(hexString, 16);// 先按16进制转成BigInteger
        byte[] bytes = sourceBigInteger.toByteArray();// 转为字节数组，可能带有一个表示符号的前导0字节

        ByteArrayOutputStream bytout = new ByteArrayOutputStream();

        // 去掉符号位产生的前导0字节
        if (bytes[0] == 0) {
            // For "00" the value is zero: toByteArray gives [00], stripping leaves an empty array,
            // and padding to length 1 gives [00] back.
            bytout.write(bytes, 1, bytes.length - 1);
            bytes = bytout.toByteArray();//缓冲字节中转换为字节数组
        }

        // 补回被BigInteger丢弃的数据前导0字节，保持原始长度
        int len = hexString.length() / 2;
        if (bytes.length < len) {
            byte[] padded = new byte[len];
            System.arraycopy(bytes, 0, padded, len - bytes.length, bytes.length);
            bytes = padded;
        }

        return bytes;
    }
}
