/*
 * Builds and parses the short header placed in front of each cache file. A new instance carries a
 * fresh random token, which FileCache uses as the AesCrypto password for that file. writeHeader
 * emits the magic bytes as they are, then a length byte, the version, the flag and the token, each
 * passed through CommonUtils masking. readHeader reads the same layout back and returns the header
 * size, which is the offset of the encrypted body.
 */
package com.ralretia.cooler.cache;

import com.ralretia.cooler.common.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

/**
 * 缓存头信息
 */
class CacheHeader {

  //格式版本
  private static final int FORMAT_VERSION = 1;

  private static final String VERSION_STRING = FORMAT_VERSION + ".0.0";

  //一个自定义魔法字段，用来表明这是缓存文件
  private static final String FLAG_LK = "LK";

  private static final String FLAG_Y = "Y";

  //魔法字段的长度
  private static final int MAGIC_LEN = FLAG_LK.getBytes().length;

  //版本号长度
  private static final int VERSION_LEN = VERSION_STRING.getBytes().length;

  //标记的长度
  private static final int FLAG_LEN = FLAG_Y.getBytes().length;

  /**
   * The fixed part is 2 magic bytes, 5 bytes for "1.0.0", 1 flag byte and 1 length byte, which
   * makes 9; the token follows it.
   */
  private static final int HEADER_LEN = MAGIC_LEN  // magic
      + VERSION_LEN // version
      + FLAG_LEN // flag
      + 1; // token len

  /**
   * Total header size including the token, held in one byte; a token string has at most 20
   * characters, so the value stays at or below 29.
   */
  private byte length;
  private String magic = FLAG_LK;
  private String version = VERSION_STRING;
  private String flag = FLAG_Y;
  private String token;

  public CacheHeader() {
    reset();
  }

  /**
   * Returns the decimal string of a random long with its sign flipped, so a result of 42 becomes
   * "-42".
   */
  private String createToken() {
    long randomValue = new SecureRandom().nextLong() * -1;
    return randomValue + "";
  }

  private void reset() {
    magic = FLAG_LK;
    version = VERSION_STRING;
    flag = FLAG_Y;
    token = createToken();
  }

  public String getToken() {
    return token;
  }

  /**
   * 读取文件block数据为对象
   *
   * @param is data
   * @return byte count
   */
  public int readHeader(InputStream is) {
    if (is == null) {
      return -1;
    }
    try {
      byte[] headerBytes = new byte[HEADER_LEN];
      is.read(headerBytes);
      byte len = (byte) CommonUtils.maskByte(headerBytes[MAGIC_LEN]);
      this.length = len;
      //可变长参数读取
      byte[] data = new byte[len - HEADER_LEN];
      int count = is.read(data);
      byte[] originBytes = CommonUtils.maskBytes(data);
      this.token = new String(originBytes);
      // The result is where the ciphertext begins; -1 stands for a null stream or an exception.
      return HEADER_LEN + count;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return -1;
  }

  public void writeHeader(OutputStream os) {
    if (os == null) {
      return;
    }
    try {
      byte[] magicData = magic.getBytes();
      byte[] versionData = version.getBytes();
      byte[] flagData = flag.getBytes();

      byte[] tokenData = token.getBytes();
      byte dynamicLength = (byte) tokenData.length;

      this.length = (byte) (dynamicLength + HEADER_LEN);

      ByteArrayOutputStream baos = new ByteArrayOutputStream(
          HEADER_LEN + tokenData.length);
      baos.write(magicData);
      baos.write(CommonUtils.maskByte(length));
      baos.write(CommonUtils.maskBytes(versionData));
      baos.write(CommonUtils.maskBytes(flagData));
      baos.write(CommonUtils.maskBytes(tokenData));

      os.write(baos.toByteArray());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
