/*
 * Gathers the values placed in crash and monitoring reports, plus a few network and launcher
 * lookups. collectField maps a ReportField to a single string by reading Build constants, system
 * services, the package manager, StatFs, a dumpsys child process or reflection over static fields
 * and getters. getStackTraceField separately turns a Throwable into either the printed trace or a
 * short hash of its frames. The class holds no state, and apart from the dumpsys process each
 * value comes from an independent call.
 */
package com.lanrovan.android.monitorsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanrovan.android.configsdk.ConfigManager;
import com.lanrovan.android.configsdk.vo.CurrentSDKInfo;
import com.lanrovan.android.monitorsdk.crash.ACRA;
import com.lanrovan.android.monitorsdk.crash.util.IOUtils;
import com.lanrovan.android.monitorsdk.crash.util.Installation;
import com.lanrovan.android.monitorsdk.crash.util.PackageManagerWrapper;
import com.lanrovan.android.monitorsdk.data.ReportField;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * collect device info
 */
public class DeviceInfoCollector {

    /**
     * Returns null for any ReportField that has no case below, and for a case whose source yields
     * null.
     */
    public static String collectField(Context context, ReportField reportField){
        String result = null;
        switch (reportField){
            case PHONE_MODEL:
                result = Build.MODEL;
                break;
            case ANDROID_VERSION:
                result = Build.VERSION.RELEASE;
                break;
            case BRAND:
                result = Build.BRAND;
                break;
            case PRODUCT:
                result = Build.PRODUCT;
                break;
            case FILE_PATH:
                result = getApplicationFilePath(context);
                break;
            // Fallback chain: the telephony device id, then the ANDROID_ID setting, then the SIM
            // serial, then Build.SERIAL, and finally the literal "unknow". Any exception on the
            // way, such as a SecurityException when the phone permission is missing, also gives
            // "unknow".
            case DEVICE_ID:
                try {
                    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    result = tm.getDeviceId();
                    // An id made of all zeros is treated the same as an empty one and moves on to
                    // the next source.
                    if (TextUtils.isEmpty(result) || result.equals("000000000000000")) {
                        result = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (TextUtils.isEmpty(result)) {
                            result = tm.getSimSerialNumber();
                            if (TextUtils.isEmpty(result)) {
                                result = Build.SERIAL;
                                if (TextUtils.isEmpty(result)) {
                                    result = "unknow";
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    result = "unknow";
                }
                break;
            case USER_IP:
                result = getUserIp();
                break;
            case DUMPSYS_MEMINFO:
                result = getDumpsysMemInfo();
                break;
            case VERSION:
                // versionName can be null, in which case the field is null.
                result = new PackageManagerWrapper(context).getPackageInfo().versionName;
                break;
            case APP_VERSION_CODE:
                result = Integer.toString(new PackageManagerWrapper(context).getPackageInfo().versionCode);
                break;
            // One feature per line. Entries with a null name describe the OpenGL ES requirement,
            // so they are printed as "glEsVersion = " followed by that version.
            case DEVICE_FEATURES:
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    PackageManager pm = context.getPackageManager();
                    FeatureInfo[] features = pm.getSystemAvailableFeatures();
                    for (FeatureInfo fi : features) {
                        if (fi.name != null) {
                            stringBuilder.append(fi.name);
                        } else {
                            stringBuilder.append("glEsVersion = ").append(fi.getGlEsVersion());
                        }
                        stringBuilder.append('\n');
                    }
                } catch (Throwable e) {
                    ACRA.log.w(ACRA.LOG_TAG, "Couldn\'t retrieve DeviceFeatures for " + context.getPackageName(), e);
                    stringBuilder.append("Could not retrieve data: ").append(e.getMessage());
                }
                result = stringBuilder.toString();
                break;
            case INSTALLATION_ID:
                result = Installation.id(context);
                break;
            // This is the time this field is collected, in epoch milliseconds.
            case USER_CRASH_DATE:
                result = String.valueOf(System.currentTimeMillis());
                break;
            // Reports the total size in bytes of the data partition from StatFs, not RAM.
            // AVAILABLE_MEM_SIZE likewise reports that partition's free bytes.
            case TOTAL_MEM_SIZE:
                result = Long.toString(getTotalMemSize());
                break;
            case AVAILABLE_MEM_SIZE:
                result = Long.toString(getAvailableMemSize());
                break;
            case PACKAGE_NAME:
                result = context.getPackageName();
                break;
            // A fresh random UUID on each call, so collecting this field twice gives two different
            // ids.
            case REPORT_ID:
                result = UUID.randomUUID().toString();
                break;
            case BUILD_CONFIG:
                // Starts empty so that a missing BuildConfig class leaves "" rather than null.
                result = "";
                try {
                    Class<?> buildConfigClass = loadBuildConfigClass(context);
                    result = dumpBuildFields(buildConfigClass);
                } catch (ClassNotFoundException e) {
                    // already logged; the field stays empty
                }
                break;
            case BUILD:
                // Build's public fields are listed without a prefix, followed by Build.VERSION's
                // fields prefixed "VERSION.", for example "VERSION.SDK_INT=28".
                result = dumpBuildFields(Build.class) + dumpStaticFields(Build.VERSION.class, "VERSION");
                break;
            case ENVIRONMENT:
                result = dumpStaticGetters(Environment.class);
                break;
        }

        return result;
    }

    /**
     * getFilesDir can return null. The report then carries a fixed explanatory message instead of
     * a path, and a warning is logged.
     */
    private static String getApplicationFilePath(Context context) {
        File filesDir = context.getFilesDir();
        String path = "Couldn\'t retrieve ApplicationFilePath";
        if(filesDir != null) {
            path = filesDir.getAbsolutePath();
        } else {
            ACRA.log.w(ACRA.LOG_TAG, "Couldn\'t retrieve ApplicationFilePath for : " + context.getPackageName());
        }

        return path;
    }


    /**
     * Lists every non-loopback address, IPv4 and IPv6, of every interface, one per line. The first
     * flag keeps a separator off the front, so two addresses a and b give "a\nb". On
     * SocketException, whatever was gathered so far is returned.
     */
    private static String getUserIp() {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        try {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            while(interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = (NetworkInterface)interfaces.nextElement();
                Enumeration addresses = networkInterface.getInetAddresses();
                while(addresses.hasMoreElements()) {
                    InetAddress ip = (InetAddress)addresses.nextElement();
                    if(!ip.isLoopbackAddress()) {
                        if(!first) {
                            builder.append('\n');
                        }
                        builder.append(ip.getHostAddress());
                        first = false;
                    }
                }
            }
        } catch (SocketException e) {
            ACRA.log.w(ACRA.LOG_TAG, e.toString());
        }
        return builder.toString();
    }

    /**
     * Only STACK_TRACE and STACK_TRACE_HASH are handled here; any other field throws
     * IllegalArgumentException.
     */
    public static String getStackTraceField(ReportField reportField, Throwable th, String mandatoryMsg){
        String result = null;
        switch (reportField) {
            case STACK_TRACE:
                result = getStackTrace(mandatoryMsg, th);
                break;
            case STACK_TRACE_HASH:
                result = getStackTraceHash(th);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return result;
    }
    /**
     * Prints the optional message line first, then the full trace of th, including its cause
     * chain. Either part is skipped when absent.
     */
    private static String getStackTrace(String mandatoryMessage, Throwable th) {
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        if (mandatoryMessage != null && !TextUtils.isEmpty(mandatoryMessage)) {
            printWriter.println(mandatoryMessage);
        }

        if (th != null) {
            th.printStackTrace(printWriter);
        }
        // The text is taken before closing. Closing the PrintWriter also closes the underlying
        // StringWriter, which does not discard its buffer.
        String stackTraceString = result.toString();
        printWriter.close();
        return stackTraceString;
    }

    /**
     * The hash covers only the class and method names of every frame down the cause chain. It
     * leaves out line numbers and messages, so the same code path hashes alike even when messages
     * differ.
     */
    private static String getStackTraceHash(Throwable th) {
        StringBuilder traceBuilder = new StringBuilder();

        for(Throwable cause = th; cause != null; cause = cause.getCause()) {
            StackTraceElement[] elements = cause.getStackTrace();
            int count = elements.length;

            for(int i = 0; i < count; ++i) {
                StackTraceElement element = elements[i];
                traceBuilder.append(element.getClassName());
                traceBuilder.append(element.getMethodName());
            }
        }

        // The String hashCode is shown in hex: 255 gives "ff", and a negative hash gives eight
        // digits in two's complement, such as -1 giving "ffffffff".
        return Integer.toHexString(traceBuilder.toString().hashCode());
    }

    /**
     * Formats each entry as "key = value" on its own line, in the map's iteration order. A null
     * value is written as the text "null".
     */
    public static String formatMap(Map<String, String> map){
        StringBuilder sb = new StringBuilder();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            sb.append(entry.getKey());
            sb.append(" = ");
            String value = entry.getValue();
            if (value != null) {
                // The regex replacement inserts a literal backslash and n, so a value "a" newline
                // "b" becomes a\nb on one line. This keeps one entry per line.
                sb.append(value.replaceAll("\n", "\\\\n"));
            } else {
                sb.append("null");
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * Runs "dumpsys meminfo" for this process's pid and returns its whole standard output.
     */
    private static String getDumpsysMemInfo() {
        StringBuilder meminfo = new StringBuilder();
        try {
            List<String> commandLine = new ArrayList();
            commandLine.add("dumpsys");
            commandLine.add("meminfo");
            commandLine.add(Integer.toString(android.os.Process.myPid()));
            Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
            try {
                meminfo.append(IOUtils.streamToString(process.getInputStream()));
            } finally {
                process.destroy();
                process.getOutputStream().close();
                process.getErrorStream().close();
                process.getInputStream().close();
            }
        }catch (IOException e){
            ACRA.log.e(ACRA.LOG_TAG, "MemoryInfoCollector.meminfo could not retrieve data", e);
        }
        return meminfo.toString();
    }

    /**
     * Free bytes on the data partition available to apps, computed as block size times available
     * blocks. For example, 4096-byte blocks with 1000 free give 4,096,000.
     */
    private static long getAvailableMemSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long availableBlocks;
        // The long getters exist only from API 18. On older versions the int results are widened
        // into long variables before multiplying, so the product does not overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }

        return blockSize * availableBlocks;
    }

    /**
     * Same calculation as above, but with the total block count, giving the partition's full size
     * in bytes.
     */
    private static long getTotalMemSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long totalBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }

        return blockSize * totalBlocks;
    }

    /**
     * Writes one "prefix.NAME=value" line per public field read with a null receiver, meaning it
     * is read as a static field. An empty or null prefix drops both the prefix and the dot. A null
     * value leaves nothing after '=', and array values are printed element by element.
     */
    private static String dumpStaticFields(Class<?> clazz, String prefix) {
        StringBuilder report = new StringBuilder();
        Field[] fields = clazz.getFields();
        int count = fields.length;

        for(int i = 0; i < count; ++i) {
            Field field = fields[i];
            if(prefix != null && prefix.length() != 0) {
                report.append(prefix).append('.');
            }

            report.append(field.getName()).append('=');

            try {
                Object value = field.get(null);
                if(value != null) {
                    if(field.getType().isArray()) {
                        report.append(Arrays.toString((Object[])value));
                    } else {
                        report.append(value.toString());
                    }
                }
            } catch (IllegalArgumentException e) {
                report.append("N/A");
            } catch (IllegalAccessException e) {
                report.append("N/A");
            }

            report.append('\n');
        }

        return report.toString();
    }

    /**
     * Calls each public no-argument method whose name starts with "get" or "is", except getClass,
     * with a null receiver, and prints "name=value" lines. An example line is
     * "getDataDirectory=/data". A method that fails with one of the caught exceptions is left out
     * entirely, not written as an error.
     */
    private static String dumpStaticGetters(Class<?> clazz) {
        StringBuilder report = new StringBuilder();
        Method[] methods = clazz.getMethods();
        int count = methods.length;

        for(int i = 0; i < count; ++i) {
            Method method = methods[i];
            if(method.getParameterTypes().length == 0 && (method.getName().startsWith("get") || method.getName().startsWith("is")) && !"getClass".equals(method.getName())) {
                try {
                    Object value = method.invoke(null);
                    report.append(method.getName());
                    report.append('=');
                    // The value is appended through StringBuilder, so a null result prints "null".
                    report.append(value);
                    report.append('\n');
                } catch (IllegalArgumentException e) {
                    // skip getters that cannot be invoked statically
                } catch (InvocationTargetException e) {
                    // skip getters that throw
                } catch (IllegalAccessException e) {
                    // skip inaccessible getters
                }
            }
        }

        return report.toString();
    }

    private static String dumpBuildFields(Class<?> buildClass) {
        // An empty prefix, so field names appear without any qualifier.
        return dumpStaticFields(buildClass, "");
    }

    private static Class<?> loadBuildConfigClass(Context context) throws ClassNotFoundException {
        // Assumes the generated BuildConfig lives directly in the application's package name.
        String className = context.getPackageName() + ".BuildConfig";

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            ACRA.log.e(ACRA.LOG_TAG, "Not adding buildConfig to log. Class Not found : " + className + ". Please configure \'buildConfigClass\' in your ACRA config");
            // The failure is logged here and rethrown, so the BUILD_CONFIG case keeps its empty
            // result.
            throw e;
        }
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network reports
     * isConnected with state CONNECTED.
     */
    public static boolean isNetworkConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null){
            NetworkInfo network = cm.getActiveNetworkInfo();
            if (network != null && network.isConnected() && network.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when there is no ConnectivityManager or no active network.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context){
        NetworkInfo info = null;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            info = cm.getActiveNetworkInfo();
        }

        return info;
    }

    /**
     * Queries every MAIN/LAUNCHER activity on the device and returns the class name of the first
     * one owned by this package. Returns null if none match.
     */
    public static String getLauncherActivityName(Context context){
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        if(infos != null && !infos.isEmpty()){
            for(int i = 0; i < infos.size(); i++){
                String launcherClass = infos.get(i).activityInfo.name;
                String launcherPackageName = infos.get(i).activityInfo.packageName;
                if(!TextUtils.isEmpty(launcherPackageName) && launcherPackageName.equals(context.getPackageName())){
                    return launcherClass;
                }
            }
        }
        return null;
    }

    public static CurrentSDKInfo getSdkInfo() {
        // Passes straight through to ConfigManager's current SDK info.
        return ConfigManager.getCurrentSdk();
    }

}
