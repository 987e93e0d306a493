package com.ralretia.cooler.common;

import lint.LintSuppression;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AesCrypto公共加密工具类
 */
public class AesCrypto {

  private static SecretKeySpec keySpec;

  private static Cipher decryptCipher;

  private static Cipher encryptCipher;

  private static byte[] lastKey;

  /**
   * 使用密码解密数据
   *
   * @param password 密码
   * @param data 被解密的数据
   * @return 解密的数据
   * @throws Exception 解密异常
   */
  public static byte[] decryptWithPassword(final String password, byte[] data) throws Exception {
    byte[] key = generateKey(password.getBytes());
    lastKey = key;
    return decrypt(key, data);
  }

  private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
    keySpec = new SecretKeySpec(raw, "AES");
    decryptCipher = Cipher.getInstance("AES");
    decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
    return decryptCipher.doFinal(encrypted);
  }

  /**
   * 用密码加密
   *
   * @param password 密码
   * @param data the data to be encrypted
   * @return the encrypted data
   * @throws Exception 抛出异常
   */
  public static byte[] encryptWithPassword(final String password, byte[] data)
      throws Exception {
    byte[] key = generateKey(password.getBytes());
    lastKey = key;
    return encrypt(key, data);
  }

  private static byte[] encrypt(byte[] raw, byte[] data) throws Exception {
    keySpec = new SecretKeySpec(raw, "AES");
    encryptCipher = Cipher.getInstance("AES");
    encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
    return encryptCipher.doFinal(data);
  }

  @LintSuppression("TrulyRandom")
  private static byte[] generateKey(byte[] source) throws Exception {
    // 自 Android N 起 SHA1PRNG 不能由种子复现(Crypto provider 已移除), 128 位密钥取自密码的摘要
    return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(source), 16);
  }
}
