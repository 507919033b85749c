/*
 * Holds one cached config: its hash key, the downloaded text, its modification time, and an id
 * that serves as the version part of its file name.
 */
package com.lanrovan.android.configsdk.vo;

/**
 * One cached config download. Its file is named "hash-version" (see ConfigFiles.parseName and
 * parseVersion).
 */
public class CacheData {
    public int id;
    private String hashKay;
    private String data;
    private long lastModified;

    public CacheData(int id) {
        this.id = id;
    }

    public String getHashKay() {
        return hashKay;
    }

    public void setHashKay(String hashKay) {
        this.hashKay = hashKay;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * For hash key "abc" and id 3 this gives "abc-3"; a key that was never set gives "null-3".
     */
    public String getFileName() {
        return hashKay + "-" + id;
    }
}
