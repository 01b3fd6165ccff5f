// Stands in for the ride-hailing backend that can't be had: one decoded app.server request and its parameters.
package com.sydetro.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class Req {

    /** A refused request: the client sees the code (non-zero) and the message. */
    static final class Fail extends Exception {
        final int code;

        Fail(String msg) {
            this(1, msg);
        }

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // Values are not URL-encoded by the client, so a value may hold '&': split only where a new "key=" starts.
    private static final Pattern PAIR = Pattern.compile("&(?=[A-Za-z_][A-Za-z0-9_]*=)");

    final Map<String, String> params = new LinkedHashMap<>();
    /** Message sent back on success; handlers set it. */
    String msg = "操作成功";

    Req(String plain) {
        for (String pair : PAIR.split(plain)) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
    }

    String action() {
        String s = params.get("server");
        if (s == null) return "";
        s = s.trim();
        while (s.startsWith("/")) s = s.substring(1);
        return s;
    }

    boolean has(String k) {
        String v = params.get(k);
        return v != null && !v.isEmpty();
    }

    String s(String k) throws Fail {
        if (!has(k)) throw new Fail("缺少参数" + k);
        return params.get(k);
    }

    String opt(String k, String def) {
        return has(k) ? params.get(k) : def;
    }

    int i(String k) throws Fail {
        return (int) Math.round(d(k));
    }

    int optInt(String k, int def) throws Fail {
        return has(k) ? i(k) : def;
    }

    long l(String k) throws Fail {
        String v = s(k);
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return Math.round(d(k));
        }
    }

    double d(String k) throws Fail {
        String v = s(k);
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数格式错误" + k);
        }
    }

    double optD(String k, double def) throws Fail {
        return has(k) ? d(k) : def;
    }

    /** "lon,lat" as {lat, lon}. */
    double[] lonLat(String k) throws Fail {
        String[] p = s(k).split(",");
        try {
            return new double[]{Double.parseDouble(p[1].trim()), Double.parseDouble(p[0].trim())};
        } catch (RuntimeException e) {
            throw new Fail("参数格式错误" + k);
        }
    }

    int pageIndex(String k) throws Fail {
        return Math.max(1, optInt(k, 1));
    }

    static <T> List<T> page(List<T> all, int pageIndex, int pageSize) {
        if (pageSize <= 0) return all;
        int from = (pageIndex - 1) * pageSize;
        if (from >= all.size()) return all.subList(0, 0);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }
}
