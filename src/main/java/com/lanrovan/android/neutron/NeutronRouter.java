/*
 * Dispatches routing requests. Each Request2 is rewritten by the active rewrite rules, checked for
 * parse errors and logged as a tracking event. It is then handed either to an interceptor
 * registered for its route type or to the NeutronAction that ProxyRegistry finds for its base URL.
 * An action that returns an Intent gets it launched, and Activity results go back to the request
 * callback. Tables are fetched from RouterConfigLoader on every call, so a remote table installed
 * by the callback set up in init applies from the next request on.
 */
package com.lanrovan.android.neutron;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.jalvotra.point.PointSdk;
import com.lanrovan.lib.common.util.UrlPrefs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanrovan.android.configsdk.ConfigManager;
import com.lanrovan.android.configsdk.ConfigRequest;
import com.lanrovan.android.configsdk.vo.CacheData;
import com.lanrovan.android.console.ConsoleRegistry;
import com.lanrovan.android.console.node.ConsoleGroup;
import com.lanrovan.android.console.node.ConsoleTextNode;
import com.lanrovan.android.neutron.exception.NeutronException;
import com.lanrovan.android.neutron.report.ErrorReporter;
import com.lanrovan.android.neutron.core.ErrorCode;
import com.lanrovan.android.neutron.core.NeutronError;
import com.lanrovan.android.neutron.core.RequestFactory;
import com.lanrovan.android.neutron.core.Request2;
import com.lanrovan.android.neutron.core.SafeCallback;
import com.lanrovan.android.neutron.vo.NeutronConfig;
import com.lanrovan.android.neutron.vo.RewriteConfig;
import com.lanrovan.android.neutron.vo.RouterConfig;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action1;
import rx.Subscriber;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * 统跳接口实现
 */
public class NeutronRouter {
  private static NeutronRouter instance = new NeutronRouter();
  /**
   * Keyed by the route type from the router table. An entry here takes the request before any
   * proxy lookup.
   */
  private Map<String, Interceptor> interceptors = new HashMap<>();
  private Map<String, Object> attributes = new HashMap<>();


  public static NeutronRouter getInstance() {
    return instance;
  }

  private NeutronRouter() {

  }

  /**
   * A second call does nothing, because the null check on configRequest means the remote request
   * is registered with ConfigManager only once. The callback gets the downloaded table as a
   * String, stores it through setRemoteConfig and refreshes the console view. The
   * reportRouterConfig at the end shows whatever is loaded before any download arrives.
   */
  public void init() {
    if (configRequest == null) {
      configRequest = new ConfigRequest();
      configRequest.callback = new Action1() {
        @Override public void call(Object o) {
          applyRouterConfig((String) o);
        }

        public void applyRouterConfig(String value) {
          Log.d("路由生效", "Router data : " + value);
          RouterConfigLoader.getInstance().setRemoteConfig(value);
          reportRouterConfig();
        }
      };
      configRequest.timeout = 30;
      configRequest.name = "Neutron";
      configRequest.url = UrlPrefs.resolve("https://router.example/client/tongtiao/api/router_and_rewrite");
      configRequest.mode = ConfigRequest.RefreshMode.FOREGROUND;

      ConfigManager.register(configRequest);

      reportRouterConfig();
    }
  }

  /**
   * 按路由表分发统跳请求，分发成功时返回true
   */
  public boolean route(Request2 request) {
    // Every later step, the parse check included, looks at the rewritten request, not the
    // original.
    Request2 rewritten = rewrite(request);
    boolean result;
    if (isParseFailed(rewritten)) {
      notifyError(rewritten);
      result = false;
    } else {
      logInvocation(rewritten);
      // An interceptor found for the request's type handles it fully, and the route counts as
      // successful without a proxy lookup.
      Interceptor interceptor = interceptors.get(resolveType(rewritten));
      if (interceptor != null) {
        interceptor.intercept(rewritten);
        result = true;
      } else {
        NeutronAction action = null;
        try {
          // A source without an implemented target throws. The error goes to the callback and is
          // reported, and action stays null, so route returns false.
          action = ProxyRegistry.getInstance().getProxy(rewritten.getBaseUrl());
        } catch (NeutronException e) {
          e.printStackTrace();
          if (rewritten.getCallback() != null) {
            ((SafeCallback) rewritten.getCallback()).dispatchError(e.getError());
          }
          new ErrorReporter().setError(ErrorCode.TARGET_NOT_IMPLEMENT).setRequest(rewritten).report();
        }

        // A null action also comes back when ProxyRegistry could not load its proxy map, and in
        // that case no error reaches the callback.
        if (action == null) {
          result = false;
        } else {
          Object intent = action.invoke(rewritten);
          // Only an Intent result is launched. The proxies in NeutronManages return null, so for
          // them the service call alone does the work.
          if (intent != null && intent instanceof Intent) {
            reportRouteHost(rewritten);

            // The requestCode parameter must parse as an int. With requestCode=5,
            // startActivityForResult is used and the result goes to the calling Activity, not the
            // request callback. A missing or 0 value goes through startIntent, which feeds the
            // callback.
            String requestCode = rewritten.getParams().getOrDefault("requestCode", String.valueOf(0));
            int req = Integer.valueOf(requestCode);
            if (req != 0) {
              startActivityWithCode(rewritten.getActivity(), (Intent) intent, req);
            } else {
              startIntent(rewritten, (Intent) intent);
            }
          }
          result = true;
        }
      }
    }
    return result;
  }

  private void reportRouteHost(Request2 request) {
    ConfigManager.fetchCurrentSdk(request.getUri().getHost());
  }

  private String resolveType(Request2 request) {
    RouterConfigLoader loader = RouterConfigLoader.getInstance();
    final NeutronConfig neutronConfig = loader.getConfig();
    RouterConfig routerConfig = neutronConfig.getRouter();

    return routerConfig.getType(request.getBaseUrl());
  }

  /**
   * Launches through RxActivityResult so that the result comes back to this subscriber. Launch
   * errors become UNKNOW_ERROR on the callback.
   */
  private void startIntent(final Request2 request, Intent intent) {
    RxActivityResult.on(request.getActivity())
      .startIntent(intent)
      .subscribe(new Subscriber() {
        @Override public void onCompleted() {

        }

        @Override public void onError(Throwable throwable) {
          throwable.printStackTrace();
          if (request.getCallback() != null) {
            ((SafeCallback) request.getCallback()).dispatchError(new NeutronError(ErrorCode.UNKNOW_ERROR.getCode(), ErrorCode.UNKNOW_ERROR.getMessage()));
          }
        }

        @Override public void onNext(Object object) {
          handleResult((Result) object);
        }

        public void handleResult(Result<Activity> result) {
          if (request.getCallback() != null) {
            // RESULT_OK calls onDone with the result extras, or with null when no data Intent came
            // back. Other result codes besides -100, such as a cancel, leave the callback
            // uncalled.
            if (result.resultCode() == Activity.RESULT_OK) {
              Intent data = result.data();
              if (data == null) {
                request.getCallback().onDone(null);
              } else {
                request.getCallback().onDone(data.getExtras());
              }
            } else if (result.resultCode() == -100) {//页面返回的错误码和错误信息
              Intent data = result.data();
              Bundle args = data.getExtras();
              int code = args.getInt("NB_CODE", 0);
              String message = args.getString("NB_MESSAGE");
              request.getCallback().onError(new NeutronError(code, message));
            }
          }
        }
      });
  }

  public void open(Request2 request) {
    route(request);
  }

  private Request2 rewrite(Request2 request) {
    RouterConfigLoader loader = RouterConfigLoader.getInstance();
    final NeutronConfig neutronConfig = loader.getConfig();
    RewriteConfig rewriteConfig = neutronConfig.getRewrite();

    return rewriteConfig.rewrite(request);
  }

  private void startActivityWithCode(Activity activity, Intent intent, int req) {
    if (activity != null) {
      activity.startActivityForResult(intent, req);
    }
  }

  /**
   * True when the rewritten URN's base URL has a target code. It does not check that a proxy
   * exists for that target, so route can still fail for a URN accepted here.
   */
  public boolean canHandle(String urn) {
    Request2 request = RequestFactory.getInstance().createRequest(urn);
    request = rewrite(request);
    RouterConfigLoader loader = RouterConfigLoader.getInstance();
    final NeutronConfig neutronConfig = loader.getConfig();
    RouterConfig routerConfig = neutronConfig.getRouter();
    return (routerConfig.getTargetCode(request.getBaseUrl()) != null);
  }

  /**
   * Runs only when the debug console is enabled. It registers a Neutron group with three children:
   * the active table, titled default or downloaded depending on whether remoteConfig is set; the
   * bundled table; and each cached download as JSON with its last-modified time.
   */
  private void reportRouterConfig() {
    if (ConsoleRegistry.enabled) {
      List<CacheData> list = ConfigManager.getCacheDataList("Neutron");

      ConsoleGroup root = new ConsoleGroup("Neutron");
      Gson gson = new GsonBuilder().create();

      //当前生效规则
      ConsoleTextNode remote = new ConsoleTextNode("生效路由表-" + (RouterConfigLoader.getInstance().remoteConfig == null ? "默认" : "下发"));
      NeutronConfig config = RouterConfigLoader.getInstance().getConfig();
      remote.setText(gson.toJson(config));

      //默认规则
      NeutronConfig bundle = RouterConfigLoader.getInstance().loadBundledConfig();
      ConsoleTextNode bundleNode = new ConsoleTextNode("默认路由表");
      bundleNode.setText(gson.toJson(bundle));

      //下发的配置列表
      ConsoleGroup downloadGroup = new ConsoleGroup("下发目录");

      if (list != null) {
        for (CacheData data : list) {
          ConsoleTextNode textNode = new ConsoleTextNode(data.getFileName());
          NeutronConfig cachedConfig = RouterConfigLoader.getInstance().parseConfig(data.getData());
          textNode.setText(gson.toJson(cachedConfig));
          textNode.addLine("下发时间：" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(data.getLastModified()));
          downloadGroup.addChild(textNode);
        }
      }

      root.addChild(remote);
      root.addChild(bundleNode);
      root.addChild(downloadGroup);

      ConsoleRegistry.getInstance().register(root);
    }
  }

  /**
   * Target and type are looked up here with the full URI string, whereas dispatch uses the base
   * URL, which is recorded as source.
   */
  private void logInvocation(Request2 request) {
    RouterConfig routerConfig = RouterConfigLoader.getInstance().getConfig().getRouter();
    String url = request.getUri().toString();
    String target = routerConfig.getTargetCode(url);
    String type = routerConfig.getType(url);

    Map<String,String> event = new HashMap<>();
    event.put("url", url);
    event.put("source", request.getBaseUrl());
    event.put("target", target);
    event.put("type", type);
    event.put("parameters",request.getParams().getTarget());
    PointSdk.trackEvent("NeutronInvoking", event);
  }

  private ConfigRequest configRequest;

  private void notifyError(Request2 request) {
    NeutronError error = buildError(request);
    if (request.getCallback() != null) {
      ((SafeCallback) request.getCallback()).dispatchError(error);
    }
  }

  /**
   * A URL_ERROR state maps to URL_ERROR and every other non-OK state maps to URL_PARAMETER_ERROR.
   * Both are also sent through ErrorReporter.
   */
  @NonNull private NeutronError buildError(Request2 request) {
    NeutronError error;
    if (request.getState() == Request2.ParseResult.URL_ERROR) {
      error = new NeutronError(ErrorCode.URL_ERROR.getCode(), ErrorCode.URL_ERROR.getMessage());
      new ErrorReporter().setError(ErrorCode.URL_ERROR).setRequest(request).report();
    } else {
      error = new NeutronError(ErrorCode.URL_PARAMETER_ERROR.getCode(), ErrorCode.URL_PARAMETER_ERROR.getMessage());
      new ErrorReporter().setError(ErrorCode.URL_PARAMETER_ERROR).setRequest(request).report();
    }
    return error;
  }

  private boolean isParseFailed(Request2 request) {
    return request.getState() != Request2.ParseResult.PARSE_OK;
  }
  }
