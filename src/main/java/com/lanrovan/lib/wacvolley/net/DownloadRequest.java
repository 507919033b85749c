/*
 * A Volley request whose raw answer is either decoded as text or saved to a file, inside
 * parseNetworkResponse on Volley's worker thread. The body, content type and form params each
 * replace Request's default only when set. setResponseListener only sets BaseRequest's listener.
 */
package com.lanrovan.lib.wacvolley.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A download: the answer is written to the file path when one is set, and the listener gets that
 * path; without a path it gets the answer as text.
 */
public class DownloadRequest extends BaseRequest<String> {

    private boolean resume;
    private String filePath;
    private ProgressListener<String> progressListener;
    private Map<String, String> params;
    private byte[] body;
    private String contentType;

    public DownloadRequest(int method, String url, ErrorListener listener) {
        super(method, url, listener);
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setResponseListener(Response.Listener<String> listener) {
        setListener(listener);
    }

    public void setProgressListener(ProgressListener<String> progressListener) {
        this.progressListener = progressListener;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Null params leave Request.getBody with no form fields to encode.
        return params;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body != null ? body : super.getBody();
    }

    @Override
    public String getBodyContentType() {
        return contentType != null ? contentType : super.getBodyContentType();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            if (filePath == null) {
                // The charset comes from the Content-Type header, and is utf-8 when the header
                // names none. For example, "text/plain; charset=ISO-8859-1" is decoded as Latin-1.
                return Response.success(new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, "utf-8")), HttpHeaderParser.parseCacheHeaders(response));
            }
            File file = new File(filePath);
            // If the parent folders cannot be made, opening the stream below throws, and the catch
            // turns that into a ParseError.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // The whole answer is already in memory in response.data. Writing it replaces any
            // earlier content of the file.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(response.data);
            } finally {
                out.close();
            }
            return Response.success(filePath, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }
}
