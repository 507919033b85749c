// Part of the stand-in for the app's server (see ApiServer): writes answers as JSON and reads the
// JSON that clients send and the data files it serves from.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns maps, collections, numbers, booleans and null into JSON text, and parses JSON text back.
 * write recurses through maps and collections into one StringBuilder; map keys, and any other
 * object through its toString, become quoted strings with quotes, backslashes and control
 * characters escaped. read keeps its position in a one-element int array that value, skip and
 * expect all advance, so each nested call resumes where the last one stopped. Once the top value
 * is parsed, any non-whitespace text left over throws IllegalArgumentException. Parsed objects
 * keep their key order in a LinkedHashMap.
 */
final class Json {

    private Json() {
    }

    static String write(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                string(String.valueOf(entry.getKey()), out);
                out.append(':');
                write(entry.getValue(), out);
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                write(item, out);
            }
            out.append(']');
        } else {
            string(value.toString(), out);
        }
    }

    private static void string(String text, StringBuilder out) {
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }

    /** Reads JSON text: objects as maps, arrays as lists, numbers as Long or Double. */
    static Object read(String text) {
        int[] at = {0};
        Object value = value(text, at);
        skip(text, at);
        if (at[0] != text.length()) {
            throw new IllegalArgumentException("JSON: text after the value at " + at[0]);
        }
        return value;
    }

    private static void skip(String text, int[] at) {
        while (at[0] < text.length() && Character.isWhitespace(text.charAt(at[0]))) {
            at[0]++;
        }
    }

    private static Object value(String text, int[] at) {
        skip(text, at);
        if (at[0] >= text.length()) {
            throw new IllegalArgumentException("JSON: value expected at " + at[0]);
        }
        char c = text.charAt(at[0]);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<>();
            at[0]++;
            skip(text, at);
            if (text.charAt(at[0]) == '}') {
                at[0]++;
                return map;
            }
            while (true) {
                skip(text, at);
                String key = (String) value(text, at);
                skip(text, at);
                expect(text, at, ':');
                map.put(key, value(text, at));
                skip(text, at);
                if (text.charAt(at[0]) == ',') {
                    at[0]++;
                } else {
                    expect(text, at, '}');
                    return map;
                }
            }
        }
        if (c == '[') {
            List<Object> list = new ArrayList<>();
            at[0]++;
            skip(text, at);
            if (text.charAt(at[0]) == ']') {
                at[0]++;
                return list;
            }
            while (true) {
                list.add(value(text, at));
                skip(text, at);
                if (text.charAt(at[0]) == ',') {
                    at[0]++;
                } else {
                    expect(text, at, ']');
                    return list;
                }
            }
        }
        if (c == '"') {
            StringBuilder out = new StringBuilder();
            at[0]++;
            while (text.charAt(at[0]) != '"') {
                char ch = text.charAt(at[0]++);
                if (ch == '\\') {
                    char e = text.charAt(at[0]++);
                    switch (e) {
                        case 'n': out.append('\n'); break;
                        case 'r': out.append('\r'); break;
                        case 't': out.append('\t'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u':
                            out.append((char) Integer.parseInt(text.substring(at[0], at[0] + 4), 16));
                            at[0] += 4;
                            break;
                        default: out.append(e);
                    }
                } else {
                    out.append(ch);
                }
            }
            at[0]++;
            return out.toString();
        }
        for (String word : new String[]{"true", "false", "null"}) {
            if (text.startsWith(word, at[0])) {
                at[0] += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = at[0];
        while (at[0] < text.length() && "+-0123456789.eE".indexOf(text.charAt(at[0])) >= 0) {
            at[0]++;
        }
        String number = text.substring(start, at[0]);
        if (number.isEmpty()) {
            throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + start);
        }
        return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
    }

    private static void expect(String text, int[] at, char c) {
        if (at[0] >= text.length() || text.charAt(at[0]) != c) {
            throw new IllegalArgumentException("JSON: '" + c + "' expected at " + at[0]);
        }
        at[0]++;
    }
}
