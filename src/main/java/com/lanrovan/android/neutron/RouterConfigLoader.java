/*
 * Supplies the route and rewrite tables and prefers a remote table over the one bundled in the app
 * assets. Both go through parseConfig, which decrypts the text before reading the JSON, and are
 * cached in fields. setRemoteConfig replaces the remote table when a download arrives.
 */
package com.lanrovan.android.neutron;

import android.app.Application;
import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrovan.android.configsdk.ConfigManager;
import com.lanrovan.android.configsdk.vo.CacheData;
import com.lanrovan.android.neutron.rewrite.RegexReplacer;
import com.lanrovan.android.neutron.utils.AesDecrypter;
import com.lanrovan.android.neutron.vo.NeutronConfig;
import com.lanrovan.android.neutron.vo.RewriteConfig;
import com.lanrovan.android.neutron.vo.RouterConfig;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.util.FileUtils;

/**
 * 加载路由表配置
 */
public class RouterConfigLoader {
  private static RouterConfigLoader instance = new RouterConfigLoader();
  private RouterConfigLoader() {
  }

  public static RouterConfigLoader getInstance() {
    return instance;
  }

  NeutronConfig remoteConfig;           //服务器下发的路由表配置
  NeutronConfig bundledConfig;          //assets中的默认路由表配置

  /**
   * 取得路由表配置：优先使用服务器端下发的配置，没有时使用客户端默认配置
   */
  public @NonNull NeutronConfig getConfig() {
    // With nothing held, the cached Neutron download is parsed. A failed parse leaves remoteConfig
    // null, so the cache is parsed again on each call and the bundled table is returned in the
    // meantime.
    if (remoteConfig == null) {
      CacheData data = ConfigManager.getCacheData("Neutron");
      if (data != null && data.getData() != null) {
        remoteConfig = parseConfig(data.getData());
      }
    }
    return remoteConfig == null ? loadBundledConfig() : remoteConfig;
  }

  /**
   * 读取assets中的默认路由表
   */
  public NeutronConfig loadBundledConfig() {
    // Read once from neutron_router_config.json. If reading or parsing fails, null is returned and
    // the read is tried again on the next call.
    if (bundledConfig == null) {
      Application context = (Application) ModuleManager.getInstance().getContext();
      try {
        byte[] bytes =
          FileUtils.readStream(context.getAssets().open("neutron_router_config.json"));
        bundledConfig =
          parseConfig(new String(bytes));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return bundledConfig;
  }

  /**
   * An unparsable string sets remoteConfig to null, so getConfig falls back to the cache and then
   * to the bundled table.
   */
  public void setRemoteConfig(String json) {
    remoteConfig = parseConfig(json);
  }

  NeutronConfig parseConfig(String config) {
    NeutronConfig result = null;
    try {
      // The input is decrypted before parsing, so plain JSON does not load. Any exception here or
      // below makes the method return null.
      String code = AesDecrypter.decrypt(config, "YOUR_CONFIG_KEY_");
      JsonArray routers;
      JsonArray rewrites;
      RouterConfig routerConfig;
      RewriteConfig rewriteConfig;

      JsonElement rootJsonElement = new JsonParser().parse(code);
      // A bare array is read as router entries with no rewrite rules. An object needs both the
      // rewrite and router arrays, because a missing one throws and gives a null result.
      if (rootJsonElement.isJsonArray()) {//只有router数组，没有rewrite规则
        routers = rootJsonElement.getAsJsonArray();
        rewrites = new JsonArray();
      } else if (rootJsonElement.isJsonObject()) {//包含rewrite和router的对象
        JsonObject root = rootJsonElement.getAsJsonObject();
        rewrites = root.getAsJsonArray("rewrite");
        routers = root.getAsJsonArray("router");
      } else {
        return result;
      }

      routerConfig =  parseRouters(routers);
      rewriteConfig = parseRewrites(rewrites);

      result = new NeutronConfig(routerConfig, rewriteConfig);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  private RouterConfig parseRouters(JsonArray routers) {
    RouterConfig result = new RouterConfig();
    for (int i = 0; i < routers.size(); i++) {
      // Each entry needs string source, target and type. For example, {source:a, target:t, type:x}
      // maps a to target t and type x, and one bad entry fails the whole table.
      JsonObject router = routers.get(i).getAsJsonObject();
      String source = router.get("source").getAsString();
      String target = router.get("target").getAsString();
      String type = router.get("type").getAsString();
      result.putTarget(source, target);
      result.putType(source, type);
    }
    return result;
  }

  private RewriteConfig parseRewrites(JsonArray rewrites) {
    RewriteConfig result = new RewriteConfig();

    // Rules are added in array order, each built from its reg pattern and its replace string.
    for (int i = 0; i < rewrites.size(); i++) {
      JsonObject rewrite = rewrites.get(i).getAsJsonObject();
      result.putRewrite(new RegexReplacer(rewrite.get("reg").getAsString(), rewrite.get("replace").getAsString()));
    }
    return result;
  }
}
