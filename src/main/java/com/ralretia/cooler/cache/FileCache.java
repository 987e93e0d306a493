/*
 * Stores one serialized object per file, named by its key, in a directory chosen when the instance
 * is built. write serializes through the given Serializer and encrypts the bytes with AesCrypto,
 * using the token of a fresh CacheHeader as the password; it then writes the header and the
 * ciphertext. read parses the header to get that token and the body offset, then decrypts and
 * deserializes. A file that is empty, too short, or fails to decrypt or deserialize is deleted,
 * and read returns null. read, write and remove are synchronized on the instance, and CacheFactory
 * shares single instances.
 */
package com.ralretia.cooler.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ralretia.cooler.common.AesCrypto;
import serialization.Serializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 二进制数据存储,以key - value方式维护文件数据
 *
 * @see SharedFileCache
 */
public class FileCache extends CacheStorage {

  public static final String ROOT_DIR_NAME = "CoolerDownloads";

  public String cacheDir;

  public FileCache(Context context, String dir) {
    super();

    cacheDir = resolveCacheDir(context, dir);
  }

  /**
   * 读取缓存对象
   *
   * @param key key
   * @param converter 转化器
   * @return value 缓存数据，若不存在，则返回null
   */
  @SuppressWarnings("ResultOfMethodCallIgnored")
  public synchronized Object read(String key, Serializer converter) {
    // The key is used verbatim as the file name under cacheDir.
    File file = new File(cacheDir + "/" + key);

    InputStream inputStream = null;

    try {
      if (!file.exists() || file.length() <= 0) {
        file.delete();
        return null;
      } else {
        byte[] allData = new byte[(int) file.length()];
        inputStream = new FileInputStream(file);
        inputStream.read(allData);

        CacheHeader header = new CacheHeader();
        // offset is the header size, for example 9 + 19 = 28 for a 19-character token, and marks
        // where the ciphertext starts.
        int offset = header.readHeader(new ByteArrayInputStream(allData));

        // A file no longer than its header has no body to decrypt, so it is removed.
        if (allData.length <= offset) {
          if (inputStream != null) {
            try {
              inputStream.close();
            } catch (IOException e1) {
            }
          }
          file.delete();
          return  null;
        }

        try {
          // 把data减去header
          byte[] realData = new byte[allData.length - offset];
          System.arraycopy(allData, offset, realData, 0, realData.length);
          byte[] decryptData = AesCrypto
              .decryptWithPassword(header.getToken(), realData);
          inputStream.close();
          inputStream = new ByteArrayInputStream(decryptData);
          return converter.deserialize(inputStream);
        } catch (Exception e) {
          e.printStackTrace();
          file.delete();
          return  null;
        }

      }

    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
        }
      }
    }

    // Reached only after an IOException; every other path has already returned.
    file.delete();// Delete broken file;
    return null;
  }

  @Override
  public String getPath() {
    return cacheDir;
  }

  /**
   * 从缓存中移除T数据
   *
   * @param key key
   */
  public synchronized void remove(String key) {
    File file = new File(cacheDir + "/" + key);
    if (file.exists()) {
      file.delete();
    }
  }

  /**
   * The constructor calls this method and it can be overridden, so an override runs before any
   * subclass constructor body. It uses external storage when that is mounted, else the app cache
   * directory. It then builds base/CoolerDownloads/dir/packageName, for example
   * .../CoolerDownloads/file/<package> for CacheFactory's file cache. It sets cacheDir as well as
   * returning it.
   */
  public String resolveCacheDir(Context ctx, String dir) {

    File baseDir = null;

    if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
      baseDir = Environment.getExternalStorageDirectory();
    }

    if (baseDir == null) {
      baseDir = ctx.getApplicationContext().getCacheDir();
    }

    cacheDir = baseDir.getAbsolutePath();
    String packageName = ctx.getPackageName();

    cacheDir = cacheDir + "/" + ROOT_DIR_NAME + "/" + dir;
    if (!TextUtils.isEmpty(packageName)) {
      cacheDir = cacheDir + "/" + packageName;
    }
    new File(cacheDir).mkdirs();
    return cacheDir;
  }

  /**
   * Write data into cache.
   *
   * @param key key
   * @param obj object need save
   * @param converter serialize
   */
  @SuppressWarnings("ResultOfMethodCallIgnored")
  public synchronized void write(String key, Object obj, Serializer converter) {

    File dir = new File(cacheDir);

    if (!dir.exists()) {
      dir.mkdirs();
    }
    File file = new File(cacheDir + "/" + key);

    OutputStream outputStream = null;
    try {
      if (!file.exists()) {
        file.createNewFile();
      }

      // Each write gets a new CacheHeader and therefore a new token; read can only decrypt with
      // the token stored in this header.
      ByteArrayOutputStream headerOs = new ByteArrayOutputStream();
      CacheHeader header = new CacheHeader();
      header.writeHeader(headerOs);
      byte[] headerData = headerOs.toByteArray();
      headerOs.close();

      ByteArrayOutputStream dataOs = new ByteArrayOutputStream();
      // If serialization throws, the file keeps its old bytes, or stays empty if it was just
      // created; read deletes empty files.
      converter.serialize(dataOs, obj);
      byte[] realData = dataOs.toByteArray();
      try {
        realData = AesCrypto.encryptWithPassword(header.getToken(), realData);
      } catch (Exception e) {
        e.printStackTrace();
        file.delete();
        return;
      }

      // FileOutputStream truncates the file, so the new header and ciphertext replace any old
      // content.
      outputStream = new FileOutputStream(file);
      outputStream.write(headerData);
      outputStream.write(realData);

    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
        }
      }
    }
  }
}
