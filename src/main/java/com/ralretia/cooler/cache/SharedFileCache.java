/*
 * FileCache variant whose directory ends in a fixed shared folder in place of the package name, so
 * the path depends only on the storage root and dir.
 */
package com.ralretia.cooler.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class SharedFileCache extends FileCache {

  public static final String SHARED_DIR_NAME = "shared";

  public SharedFileCache(Context context, String dir) {
    super(context, dir);
  }

  @Override
  public String resolveCacheDir(Context ctx, String dir) {

    File baseDir = null;

    if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
      baseDir = Environment.getExternalStorageDirectory();
    }

    if (baseDir == null) {
      baseDir = ctx.getApplicationContext().getCacheDir();
    }

    cacheDir = baseDir.getAbsolutePath();

    cacheDir = cacheDir + "/" + ROOT_DIR_NAME + "/" + dir;
    // For example, dir "obj" gives .../CoolerDownloads/obj/shared.
    cacheDir = cacheDir + "/" + SHARED_DIR_NAME;
    new File(cacheDir).mkdirs();
    return cacheDir;
  }

}
