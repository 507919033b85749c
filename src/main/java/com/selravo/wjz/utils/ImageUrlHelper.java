package com.selravo.wjz.utils;

import android.content.Context;
import android.net.Uri;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiUrls;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Where the app keeps its files (sound, pictures, cookies, labels, downloads) and the addresses of
 * its images and web reports. Hosts are read from ApiUrls on every call, so they follow the
 * server setting.
 */
public class ImageUrlHelper {

    /** Folder of each file kind, under the app's base folder. */
    private static final Map<Integer, String> FILE_DIRS = new HashMap<>();
    /** Web report pages by the key the report screens ask for. */
    private static final Map<Integer, String> REPORT_PAGES = new HashMap<>();

    static {
        FILE_DIRS.put(1, "sound/");
        FILE_DIRS.put(3, "apk/");
        FILE_DIRS.put(5, "userinfo/");
        FILE_DIRS.put(7, "label/");
        FILE_DIRS.put(9, "cookies/");
        FILE_DIRS.put(10, "picture/");

        REPORT_PAGES.put(3, "/html/detail_2.0.html");
        REPORT_PAGES.put(5, "/html/grzd_2.0.html");
        REPORT_PAGES.put(7, "/html/islabel_2.0.html");
    }

    private static final String PICTURE_DIR = "picture/";

    private static final ImageUrlHelper INSTANCE = new ImageUrlHelper();

    public static ImageUrlHelper getInstance() {
        return INSTANCE;
    }

    /** The app's own folder on external storage, or its internal files folder. */
    public String getBasePath() {
        Context context = MyApplication.getAppContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return base.getAbsolutePath();
    }

    /** The folder sub (e.g. "picture/") under the base folder, made if missing, ending in "/". */
    public String getDir(String sub) {
        File dir = new File(getBasePath(), sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public String getDirPath(String sub) {
        return getDir(sub);
    }

    public String getPictureDir(String sub) {
        return getDir(sub);
    }

    public String buildExternalPath(String sub) {
        return getDir(sub);
    }

    /** The path of a file called name in the folder of the given kind. */
    public String getFilePath(int type, String name) {
        String sub = FILE_DIRS.get(type);
        return getDir(sub == null ? "" : sub) + name;
    }

    public String getPath(int type, String name) {
        return getFilePath(type, name);
    }

    public String createFilePath(int type, String name) {
        return getFilePath(type, name);
    }

    /** The local path of a bill's sound: kept when it already is a local path. */
    public String getLocalPath(String sound) {
        if (StringUtil.isEmpty(sound)) {
            return sound;
        }
        if (sound.startsWith(getBasePath())) {
            return sound;
        }
        return getFilePath(1, sound.substring(sound.lastIndexOf('/') + 1));
    }

    public String getSoundPath(String sound) {
        return getLocalPath(sound);
    }

    /** A new, not yet written picture file, named by the time. */
    public File createTempFile(int type) {
        return new File(getDir(PICTURE_DIR), "temp_" + type + "_" + System.currentTimeMillis() + ".jpg");
    }

    public File getTempFile(int type) {
        return createTempFile(type);
    }

    public Uri createTempUri(int type) {
        return Uri.fromFile(createTempFile(type));
    }

    public Uri getTempUri(int type) {
        return createTempUri(type);
    }

    public Uri createImageUri(int type) {
        return createTempUri(type);
    }

    public Uri createPhotoUri(int type) {
        return createTempUri(type);
    }

    public Uri getUri(int type) {
        return createTempUri(type);
    }

    /** The address of an image kept on the file host; full addresses stay as they are. */
    public String buildImageUrl(int type, String path) {
        if (StringUtil.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String host = ApiUrls.ossHost;
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        if (!host.endsWith("/") && !path.startsWith("/")) {
            return host + "/" + path;
        }
        return host + path;
    }

    public String buildLocalPath(int type, String path) {
        return buildImageUrl(type, path);
    }

    public String getUrl(int type, String path) {
        return buildImageUrl(type, path);
    }

    public String getImageUrl(int type, String path) {
        return buildImageUrl(type, path);
    }

    public String buildUrl(int type, String path) {
        return buildImageUrl(type, path);
    }

    /**
     * The address of a web report page: 3 the record detail, 5 a member's own bill, 7 the label
     * report. With withHost false only the path is given.
     */
    public String getUrl(int page, boolean withHost) {
        String path = REPORT_PAGES.get(page);
        if (path == null) {
            return null;
        }
        return withHost ? ApiUrls.wjzHost + path : path;
    }
}
