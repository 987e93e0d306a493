/*
 * Serializable record of one download: file name, source URL, expected size, local and large-file
 * paths, a completion flag and a last-modified time.
 */
package com.ralretia.cooler.data;

import java.io.Serializable;

public class DownloadItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String fileName;
    private String url;
    public long fileSize;
    private  int loadsize;
    public String path;
    public String largePath;
    /**
     * False until a caller sets it, since no constructor touches it.
     */
    public boolean downloadComplete;
    private long lastModified;

    public DownloadItem() {
        loadsize = 0;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getUrl() {
        return url;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Reports only the name, size and loaded amount.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("fileName:").append(fileName).append(";fileSize:").append(fileSize).append("loadsize:").append(loadsize);
        return sb.toString();
    }

    public DownloadItem(String name, String url, String path, long loadsize,
                        long size, long lastModified) {
        this.fileName = name;
        this.path = path;
        this.fileSize = size;
        this.url = url;
        this.lastModified = lastModified;
    }

    /**
     * Sets only the URL; every other field keeps its default, so fileSize is 0 and the strings are
     * null.
     */
    public DownloadItem(String url) {
        this.url = url;
    }
}
