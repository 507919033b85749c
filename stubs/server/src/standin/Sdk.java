// Part of the stand-in for the app's server (see ApiServer): the paths that the in-house SDKs call
// on their own hosts (which the "wjz.host" setting points here too). Reports (monitor logs,
// analytics events, unique visitors, user actions) are stored in memory and printed as
// "report <path> <what>"; config (the monitor switch, the router table, the web host white list)
// is what the operator put in the files folder: app_switch.json ({"<app name>": 0 or 1}),
// neutron_router_config.json (the router table as plain JSON, sent encrypted as the router SDK
// reads it), white-list.json ({"list": [hosts]}). Without such a file there is no config to give.
// ApiServer reads its own config files (const list, menus, notices, boot pictures, the latest
// release, home cards, operation resources) from the same folder through config().
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Sdk {

    /** The key the router SDK decrypts its table with. */
    static final String ROUTER_KEY = "YOUR_CONFIG_KEY_";

    /** An answer that is not JSON. */
    static final class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private final File filesFolder;
    /** Each report as its path and what came: text, or for user actions the decoded logs. */
    final List<Object[]> reports = new ArrayList<>();

    Sdk(File filesFolder) {
        this.filesFolder = filesFolder;
    }

    /** The answer for an SDK path, or null when the path is not one of them. */
    Object answer(Call c) throws IOException {
        switch (c.path) {
            case "/client/api/logs":
                return report(c, c.path, c.text(), "level " + c.headers.getFirst("X-Log-Level"));
            case "/sakura/api/logs": {
                @SuppressWarnings("unchecked")
                Map<String, Object> event = (Map<String, Object>) Json.read(c.text());
                return report(c, c.path, event, "event " + event.get("event_code") + " app " + event.get("app_key"));
            }
            case "/trackUV": {
                List<?> visitors = (List<?>) Json.read(c.text());
                report(c, c.path, visitors, visitors.size() + " visitors");
                return ApiServer.map("code", 0, "error", "", "data", String.valueOf(visitors.size()));
            }
            case "/upload/useraction":
                return userActions(c);
            case "/client/api/getAppSwitch":
                return appSwitch(c.get("name"));
            case "/client/tongtiao/api/router_and_rewrite":
                return routerConfig();
            case "/trinity/white-list.json": {
                String list = config("white-list.json");
                return list == null ? null : new Raw("application/json; charset=utf-8",
                        list.getBytes(StandardCharsets.UTF_8));
            }
            default:
                return null;
        }
    }

    private Object report(Call c, String path, Object what, String summary) {
        reports.add(new Object[]{path, what});
        System.out.println("report " + path + " " + summary);
        return ApiServer.map("code", 0, "error", "");
    }

    /** The text of a config file in the files folder, or null. */
    String config(String name) throws IOException {
        File file = new File(filesFolder, name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** Monitoring stays on for an app unless app_switch.json sets it to 0. */
    private Object appSwitch(String app) throws IOException {
        String text = config("app_switch.json");
        Object status = text == null ? null : ((Map<?, ?>) Json.read(text)).get(app);
        return ApiServer.map("code", 0, "status", status == null ? 1L : status);
    }

    private Object routerConfig() throws IOException {
        String table = config("neutron_router_config.json");
        if (table == null) {
            return ApiServer.map("code", 1, "error", "没有路由配置");
        }
        Json.read(table);
        return ApiServer.map("code", 0, "error", "", "data", encrypt(table.trim(), ROUTER_KEY));
    }

    /** AES (key: MD5 of the key text) over UTF-8, in hex: the form the router SDK decrypts. */
    static String encrypt(String text, String key) {
        try {
            byte[] md5Key = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5Key, "AES"));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The point SDK's user action upload: a msgpack array [logs], each log [type, time, uid, info];
     * the answer is [[responseCode, responseInfo]], 200 when the logs were stored.
     */
    private Object userActions(Call c) {
        Object request = new Msgpack(c.body).read();
        List<?> logs = request instanceof List && !((List<?>) request).isEmpty()
                ? (List<?>) ((List<?>) request).get(0) : null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x91);
        out.write(0x92);
        if (logs == null) {
            Msgpack.writeInt(out, 400);
            Msgpack.writeString(out, "没有日志");
        } else {
            reports.add(new Object[]{c.path, logs});
            System.out.println("report " + c.path + " " + logs.size() + " actions uid " + c.headers.getFirst("X-UID"));
            Msgpack.writeInt(out, 200);
            Msgpack.writeString(out, "ok");
        }
        return new Raw("application/x-msgpack", out.toByteArray());
    }

    /** The parts of msgpack that the point SDK's messages use. */
    static final class Msgpack {
        private final byte[] data;
        private int at;

        Msgpack(byte[] data) {
            this.data = data;
        }

        private int u8() {
            return data[at++] & 0xff;
        }

        private long be(int bytes) {
            long value = 0;
            for (int i = 0; i < bytes; i++) {
                value = (value << 8) | u8();
            }
            return value;
        }

        Object read() {
            int b = u8();
            if (b <= 0x7f) {
                return (long) b;
            }
            if (b >= 0xe0) {
                return (long) (byte) b;
            }
            if ((b & 0xf0) == 0x90) {
                return list(b & 0x0f);
            }
            if ((b & 0xf0) == 0x80) {
                return list(2 * (b & 0x0f));
            }
            if ((b & 0xe0) == 0xa0) {
                return string(b & 0x1f);
            }
            switch (b) {
                case 0xc0: return null;
                case 0xc2: return false;
                case 0xc3: return true;
                case 0xc4: return bytes((int) be(1));
                case 0xc5: return bytes((int) be(2));
                case 0xc6: return bytes((int) be(4));
                case 0xca: return (double) Float.intBitsToFloat((int) be(4));
                case 0xcb: return Double.longBitsToDouble(be(8));
                case 0xcc: return be(1);
                case 0xcd: return be(2);
                case 0xce: return be(4);
                case 0xcf: return be(8);
                case 0xd0: return (long) (byte) be(1);
                case 0xd1: return (long) (short) be(2);
                case 0xd2: return (long) (int) be(4);
                case 0xd3: return be(8);
                case 0xd9: return string((int) be(1));
                case 0xda: return string((int) be(2));
                case 0xdb: return string((int) be(4));
                case 0xdc: return list((int) be(2));
                case 0xdd: return list((int) be(4));
                case 0xde: return list(2 * (int) be(2));
                case 0xdf: return list(2 * (int) be(4));
                default: throw new IllegalArgumentException("msgpack: type " + b);
            }
        }

        /** Arrays, and maps as their keys and values in turn. */
        private List<Object> list(int size) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                list.add(read());
            }
            return list;
        }

        private byte[] bytes(int size) {
            byte[] bytes = new byte[size];
            System.arraycopy(data, at, bytes, 0, size);
            at += size;
            return bytes;
        }

        private String string(int size) {
            return new String(bytes(size), StandardCharsets.UTF_8);
        }

        static void writeInt(ByteArrayOutputStream out, int value) {
            out.write(0xd2);
            for (int shift = 24; shift >= 0; shift -= 8) {
                out.write(value >>> shift);
            }
        }

        static void writeString(ByteArrayOutputStream out, String text) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            if (bytes.length < 32) {
                out.write(0xa0 | bytes.length);
            } else {
                out.write(0xda);
                out.write(bytes.length >>> 8);
                out.write(bytes.length);
            }
            out.write(bytes, 0, bytes.length);
        }
    }
}
