package com.brarerio.yikao.server;

import java.math.BigDecimal;
import java.util.Map;

/** One request: its form fields, the address it came to (for the URLs in answers) and the user of its token. */
final class Req {
    final Server server;
    final State st;
    final String base;
    final Map<String, String> form;
    State.User user;

    Req(Server server, String base, Map<String, String> form) {
        this.server = server;
        this.st = server.state();
        this.base = base;
        this.form = form;
    }

    /** The logged-in user; 4003 without one (for open endpoints that need it). */
    State.User me() {
        if (user == null) throw Fail.of(Fail.NOT_LOGGED_IN);
        return user;
    }

    String s(String k) {
        String v = form.get(k);
        return v == null ? "" : v.trim();
    }

    /** A required text field: 414 when empty. */
    String need(String k) {
        String v = s(k);
        if (v.isEmpty()) throw Fail.of(Fail.BAD_PARAM);
        return v;
    }

    long l(String k) {
        String v = s(k);
        if (v.isEmpty()) return 0;
        try {
            return new BigDecimal(v).longValue();
        } catch (NumberFormatException e) {
            throw Fail.of(Fail.BAD_PARAM);
        }
    }

    int i(String k) { return (int) l(k); }

    BigDecimal d(String k) {
        try {
            return s(k).isEmpty() ? BigDecimal.ZERO : new BigDecimal(s(k));
        } catch (NumberFormatException e) {
            throw Fail.of(Fail.BAD_PARAM);
        }
    }

    int pageIndex() { return Math.max(1, i("pageIndex")); }

    /** The URL of a served file (an image, the video, an upload), built on the address the request came to. */
    String url(String file) {
        if (file == null || file.isEmpty()) return "";
        return file.startsWith("http://") || file.startsWith("https://") ? file : base + "/files/" + file;
    }

    /** The URL of a served web page, /pages/KIND/ID.html. */
    String page(String kind, Object id) { return base + "/pages/" + kind + "/" + id + ".html"; }
}
