/*
 * Builds a multipart/form-data body in memory. addFile appends each part after a boundary line.
 * toByteArray copies the parts and adds the closing line, so more parts can still be added and the
 * body can be built again.
 */
package com.lanrovan.lib.wacvolley.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/** A multipart/form-data body built from file parts. */
public class MultipartBody {

    /**
     * A random UUID is made for each body, so the boundary is unlikely to appear inside the file
     * data.
     */
    private final String boundary = UUID.randomUUID().toString();
    private final ByteArrayOutputStream parts = new ByteArrayOutputStream();

    public void addFile(String name, String fileName, InputStream inputStream, String contentType) throws IOException {
        String head = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: " + (contentType != null ? contentType : "application/octet-stream") + "\r\n\r\n";
        parts.write(head.getBytes("UTF-8"));
        byte[] buffer = new byte[8192];
        int read;
        // Copies the stream to its end in 8 KiB chunks and leaves the stream open.
        while ((read = inputStream.read(buffer)) != -1) {
            parts.write(buffer, 0, read);
        }
        parts.write("\r\n".getBytes("UTF-8"));
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        parts.writeTo(out);
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }
}
