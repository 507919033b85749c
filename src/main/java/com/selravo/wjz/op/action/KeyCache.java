/*
 * Produces a 32-character string per user id and keeps it in a memory map and in the bill cache
 * store, so the same id gives the same string on later calls and, through the store, across
 * instances. A missing value is seeded from a device fingerprint for id 0, or from the id itself,
 * and then padded with SecureRandom letters and digits.
 */
package com.selravo.wjz.op.action;

import android.content.Context;
import android.text.TextUtils;

import com.selravo.wjz.op.billcache.BillCacheManager;
import com.selravo.wjz.utils.DeviceUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

public class KeyCache {

  /**
   * In-memory layer checked before the store; an entry is added on every store hit and for every
   * newly built value.
   */
  private HashMap<Long, String> cache = new HashMap<>();

  private BillCacheManager store;

  private Context context;

  private Random random;

  public KeyCache(Context context, BillCacheManager store) {
    this.store = store;
    this.context = context;
    random = new SecureRandom();
  }

  public String getKeyForId(long uid) {
    String key;
    if (cache.containsKey(uid)) {
      key =  cache.get(uid);
    } else {
      key = store.getUuid(uid);
      if (TextUtils.isEmpty(key)) {
        StringBuilder sb = new StringBuilder();
        if (uid == 0) {
          sb.append(DeviceUtils.buildFingerprint());
        } else {
          sb.append(String.valueOf(uid)).append("WJZ");
        }
        // For uid 42 the seed "42WJZ" is 5 characters, so 27 random characters are appended; a
        // seed of 32 or more characters is kept unchanged.
        key = padToLength(sb.toString(), 32);
        store.saveUuid(uid, key);
        cache.put(uid, key);
      } else {
        cache.put(uid, key);
      }
    }
    return key;
  }

  private String padToLength(String key, int len) {
    if (TextUtils.isEmpty(key)) {
      key = randomAlphanumeric(len);
    } else if (key.length() < len) {
      StringBuilder sb = new StringBuilder(key);
      sb.append(randomAlphanumeric(len - key.length()));
      key = sb.toString();
    }
    return key;
  }

  private String randomAlphanumeric(int count) {
    String key;
    if (count == 0) {
      key = null;
    } else {
      final String ALPHA_STRING = "aAbBcCdDeEfFgGhHiIjJkKlLmMnNoOpPqQrRsStTuUvVwWxXyYzZ0123456789";
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < count; i++) {
        int number = random.nextInt(ALPHA_STRING.length());
        char ch = ALPHA_STRING.charAt(number);
        sb.append(ch);
      }
      key = sb.toString();
    }
    return key;
  }
}
