package com.lanrovan.lib.wacvolley.net;

/** Follows the transfer of a long request (download or upload). */
public interface ProgressListener<T> {
}
