package com.ralretia.cooler.common;

import android.os.Build;

import lint.LintSuppression;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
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
   * @param encrypted the data to be encrypted
   * @return the encrypted data
   * @throws Exception 抛出异常
   */
  public static byte[] encryptWithPassword(final String password, byte[] encrypted)
      throws Exception {
    byte[] key = generateKey(password.getBytes());
    lastKey = key;
    return encrypt(key, encrypted);
  }

  private static byte[] encrypt(byte[] raw, byte[] data) throws Exception {
    keySpec = new SecretKeySpec(raw, "AES");
    encryptCipher = Cipher.getInstance("AES");
    encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
    return encryptCipher.doFinal(data);
  }

  @LintSuppression("TrulyRandom")
  private static byte[] generateKey(byte[] source) throws Exception {
    KeyGenerator kgen = KeyGenerator.getInstance("AES");
    final int API_LEVEL_JELLY_BEAN_MR1 = 17;
    SecureRandom sr;
    if (Build.VERSION.SDK_INT >= API_LEVEL_JELLY_BEAN_MR1) {
      sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
    } else {
      sr = SecureRandom.getInstance("SHA1PRNG");
    }
    sr.setSeed(source);
    kgen.init(128, sr);
    SecretKey skey = kgen.generateKey();
    return skey.getEncoded();
  }
}
