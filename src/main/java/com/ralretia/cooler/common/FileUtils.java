/*
 * File-size and directory helpers reached through a lazily created shared instance. The recursive
 * methods walk directories with listFiles, which returns null for plain files and unreadable
 * directories, and each method treats that null as its base case.
 */
package com.ralretia.cooler.common;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class FileUtils {

  private static FileUtils instance;

  public static FileUtils getInstance() {
    if (instance == null) {
      instance = new FileUtils();
    }
    return instance;
  }

  /**
   * Divides by powers of 1024 and formats with two decimals: 1536 gives "1.50K", 512 gives
   * "512.00B", and 0 gives ".00B" because the integer digit is optional.
   */
  public String formatSize(long size) {

    DecimalFormat df = new DecimalFormat("#.00");
    String fileSizeString;
    if (size < 1024) {
      fileSizeString = df.format((double) size) + "B";
    } else if (size < 1048576) {
      fileSizeString = df.format((double) size / 1024) + "K";
    } else if (size < 1073741824) {
      fileSizeString = df.format((double) size / 1048576) + "M";
    } else {
      fileSizeString = df.format((double) size / 1073741824) + "G";
    }

    return fileSizeString;
  }

  /**
   * Deletes everything inside dir, children before their parent, and leaves dir itself in place.
   */
  public void deleteRecursively(File dir) {
    File[] files = dir.listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isDirectory()) {
          deleteRecursively(file);
        } else if (file.exists()) {
          deleteRecursively(file);
        } else {
          continue;
        }
        try {
          file.delete();
        } catch (Exception e) {
        }
      }
    }
  }

  public long getFolderSize(File file) throws Exception {
    long size = 0;
    File[] fileList = file.listFiles();
    if (fileList == null) {
      return file.isDirectory() ? 0 : file.length();
    }
    for (File child : fileList) {
      if (child.isDirectory()) {
        size = size + getFolderSize(child);
      } else {
        size = size + child.length();
      }
    }
    return size;
  }

  public long getFileSize(File file) throws Exception {
    long size = 0;
    if (file.exists()) {
      FileInputStream fis = new FileInputStream(file);
      try {
        size = fis.getChannel().size();
      } finally {
        fis.close();
      }
    } else {
      System.out.println("文件不存在");
    }

    return size;
  }

  /**
   * Counts the non-directory entries in the tree by replacing each subdirectory's own entry with
   * its content count. A folder holding one file and a subfolder with two files yields 2 + (2 − 1)
   * = 3.
   */
  public long countFiles(File file) {
    File[] fileList = file.listFiles();
    if (fileList == null) {
      return 0;
    }
    long count = fileList.length;
    for (File child : fileList) {
      if (child.isDirectory()) {
        count += countFiles(child) - 1;
      }
    }
    return count;
  }
}
