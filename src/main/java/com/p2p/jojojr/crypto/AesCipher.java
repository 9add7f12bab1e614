/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64. encrypt and decrypt each build a 16-byte key from a text through buildKey and use the
 * same IV bytes, so decrypt needs a key text whose first 16 bytes match those given to encrypt.
 * encryptRequest builds a JSON request with the current timestamp, runs it through encrypt and
 * decrypt, prints the results and returns the ciphertext URL-encoded.
 */
package com.p2p.jojojr.crypto;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


public class AesCipher
{

    // 构造一个请求，加密后再解密并输出校验，返回URL编码后的密文
    public static String encryptRequest(String param) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("account","111111");
        jsonObject.put("name","13");
        jsonObject.put("co","gcjj");
        // The timestamp is Date.getTime in milliseconds, so each call encrypts a different
        // plaintext and yields a different ciphertext.
        jsonObject.put("timestamp",new Date().getTime());
        String jsonRequest = jsonObject.toJSONString();

        String enRequest = encrypt("YOUR_AES_KEY",jsonRequest);
        String deRequest = decrypt("YOUR_AES_KEY",enRequest);
        System.out.println("原文：" + jsonRequest);
        System.out.println("密钥：" + "******");
        // The printed length is that of the Base64 text: a 100-byte request pads to 112 bytes,
        // which Base64 turns into 152 characters.
        System.out.println("密文：(" + enRequest.getBytes().length + "):" + enRequest);
        System.out.println("密文：" + URLEncoder.encode(enRequest,"UTF-8"));
        System.out.println("解密：(" + deRequest.getBytes().length + ")：" + deRequest);
        // URL encoding turns the Base64 characters +, / and = into %2B, %2F and %3D, so the result
        // can be placed in a query string.
        return URLEncoder.encode(enRequest,"utf-8");
    }
    /**
     * 加密
     *
     * @param key
     *            密钥
     * @param content
     *            字符串
     * @return Base64加密后的字符串
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     */
    public static String encrypt(String key, String content) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        SecretKeySpec secretKey = buildKey(key);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // 创建密码器
        // AES-CBC needs an IV of exactly 16 bytes, or init throws
        // InvalidAlgorithmParameterException; decrypt builds its IV from the same string, and the
        // two must stay identical.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec("2015@#maizuowang".getBytes())); // 初始化
        return Base64.encodeToString(cipher.doFinal(content.getBytes()), Base64.NO_WRAP);
    }

    /**
     * 解密
     *
     * @param key
     *            密钥
     * @param content
     *            Base64加密后的字符串
     * @return 字符串
     * @throws NoSuchPaddingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IOException
     */
    public static String decrypt(String key, String content) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        SecretKeySpec secretKey = buildKey(key);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // 创建密码器
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec("2015@#maizuowang".getBytes())); // 初始化
        // DEFAULT decoding also accepts the NO_WRAP output of encrypt; a wrong key or altered text
        // usually makes doFinal throw BadPaddingException.
        byte[] plainBytes = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
        // Both this String constructor and getBytes in encrypt use the platform default charset,
        // so the round trip relies on both sides having the same default.
        return new String(plainBytes);
    }

    /**
     * 根据一个字符串生成指定长度的密钥，并返回SecretKeySpec对象
     *
     * @param text
     *            用于生成密钥的字符串
     * @return SecretKeySpec
     */
    private static SecretKeySpec buildKey(String text)
    {
        byte[] textBytes = text.getBytes();
        byte[] keyBytes = new byte[16];
        // Copies at most 16 bytes: a 5-byte text fills bytes 0 to 4 and leaves the other 11 as
        // zero, and a 20-byte text keeps only its first 16, so the key is always AES-128.
        for (int i = 0; i < textBytes.length && i < keyBytes.length; i++)
        {
            keyBytes[i] = textBytes[i];
        }
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        return keySpec;
    }

}
