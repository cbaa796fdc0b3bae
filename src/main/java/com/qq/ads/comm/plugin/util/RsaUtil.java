/*
 * Encrypts text with a built-in public key and returns the result as Base64. Input longer than 245
 * bytes is split into pieces that are encrypted separately and joined in order. encryptToBase64
 * supplies the key and swallows errors, while rsaEncrypt parses the key, sets up the cipher, runs
 * the block loop and lets every checked exception propagate.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
    /**
     * 用公钥加密文本并转换为 base64 字符串
     *
     * @param text    待加密的文本
     * @return  base64编码的加密文本
     */
    public static String encryptToBase64(String text) {
        // getBytes uses the platform default charset; a null text throws here, outside the try.
        byte[] dataSource = text.getBytes();
        // Stays empty if encryption fails, so the method then returns an empty Base64 string
        // rather than throwing.
        byte[] finalData = new byte[0];
        try {
            finalData = RsaUtil.rsaEncrypt(dataSource, Base64DecryptUtils.decrypt(new byte[]{}, 28));
        } catch (Exception e) {
            AdLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 143) + e.getMessage(), new Object[0]);
        }
        // base64转换
        return Base64.encodeToString(finalData, Base64.NO_WRAP);
    }

    /**
     * 公钥分段加密
     *
     * @param data 加密前的数据
     * @param key  公钥
     * @return 返回加密后的字节数组
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws IOException
     */
    public static byte[] rsaEncrypt(byte[] data, String key)
            throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException,
            IOException {
        // Base64 解码公钥串
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        // 创建 X509 密钥规范实例
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        // 密钥工厂实例
        KeyFactory keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 73));
        // 生成公钥对象
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        // 获取密码实例
        Cipher cp = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 239));
        // 初始化加密模式并设置公钥
        cp.init(Cipher.ENCRYPT_MODE, publicKey);
        // 分段加密
        int inputLen = data.length;
        // 每段最多加密245字节
        int MAX_ENCRYPT_BLOCK = 245;
        int offSet = 0;        // 加密的数据偏移
        byte[] cache;
        int i = 0;            // 表示第几段加密
        ByteArrayOutputStream out = new ByteArrayOutputStream(); // 用于缓存加密后生成数据
        // 循环分块加密
        while (inputLen - offSet > 0) {  // 如果剩余待加密的数据长度大于0
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {    // 如果剩余数据大于最大加密大小 MAX_ENCRYPT_BLOCK
                // Each doFinal resets the cipher, so the same instance can encrypt the next block;
                // each block's output is appended in order.
                cache = cp.doFinal(data, offSet, MAX_ENCRYPT_BLOCK); // 加密单段数据
            } else {
                cache = cp.doFinal(data, offSet, inputLen - offSet); // 加密
            }
            out.write(cache, 0, cache.length);  // 写入加密后的数据
            i++;                                  // 增加加密段数
            // The offset is recomputed from the block count; for 600 bytes it goes 245, 490, 735,
            // giving blocks of 245, 245 and 110 bytes before the loop ends.
            offSet = i * MAX_ENCRYPT_BLOCK;       // 更新加密偏移量
        }
        // Empty input skips the loop and yields an empty array.
        byte[] output = out.toByteArray(); // 获取加密后的数据
        out.close();  // 关闭输出流
        return output;
    }


}
