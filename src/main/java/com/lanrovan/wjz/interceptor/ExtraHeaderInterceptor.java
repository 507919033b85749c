/*
 * Puts the stored key/value pairs into multipart request bodies as extra form fields, not as HTTP
 * headers. Requests with any other kind of body pass through unchanged.
 */
package com.lanrovan.wjz.interceptor;

import okhttp3.MultipartBody;
import okhttp3.Request;

import com.lanrovan.wjz.http.HeaderStore;
import com.lanrovan.wjz.cookie.HeaderInterceptor;

import java.util.Map;

public class ExtraHeaderInterceptor extends HeaderInterceptor {

    @Override
    protected Request rewrite(Request original) {
        Map<String, String> map = getHeaders();
        Request.Builder requestBuilder = original.newBuilder();
        if(original.body() instanceof MultipartBody) {
            // The rebuilt body is always typed FORM and gets a new boundary. The original parts
            // are copied in their order before the extra fields.
            MultipartBody.Builder newFormBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
            MultipartBody oidFormBody = (MultipartBody) original.body();
            for (int i = 0; i < oidFormBody.size(); i++) {
                newFormBody.addPart(oidFormBody.part(i));
            }

            if (map != null) {
                for (Map.Entry<String, String> item : map.entrySet()) {
                    // Each pair becomes a form-data part named by its key and is added after the
                    // original parts.
                    newFormBody.addFormDataPart(item.getKey(), item.getValue());
                }
            }
            MultipartBody formBody = newFormBody.build();
            requestBuilder.method(original.method(), formBody);
        }
        return requestBuilder.build();
    }

    /**
     * 设置HeaderStore，其中的参数会添加到请求表单中
     */
    public void setHeaderStore(HeaderStore headerStore) {
        // Entries are merged into the shared map, so a later store adds keys or overwrites
        // existing ones instead of replacing the map.
        if (headerStore != null) {
            addHeaders(headerStore.getHeaders());
        }
    }
}
