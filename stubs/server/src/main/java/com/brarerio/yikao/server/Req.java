package com.brarerio.yikao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Map;

/** One request: its form fields, the address it came to (for the URLs in answers) and the user of its token. */
final class Req {
    final State st;
    final String base;
    final Map<String, String> form;
    State.User user;

    Req(State st, String base, Map<String, String> form) {
        this.st = st;
        this.base = base;
        this.form = form;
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

    /** A required JSON array field (parsed leniently: the client sends some without quotes): 414 when it is not one or is empty. */
    JsonArray jsonArray(String k) {
        JsonElement json;
        try {
            json = new JsonParser().parse(need(k));
        } catch (RuntimeException e) {
            throw Fail.of(Fail.BAD_PARAM);
        }
        if (!json.isJsonArray() || json.getAsJsonArray().size() == 0) throw Fail.of(Fail.BAD_PARAM);
        return json.getAsJsonArray();
    }

    int pageIndex() { return Math.max(1, i("pageIndex")); }

    /** The URL of a served file (an image, the video, an upload), built on the address the request came to. */
    String url(String file) {
        if (file == null || file.isEmpty()) return "";
        return file.startsWith("http://") || file.startsWith("https://") ? file : base + "/files/" + file;
    }

    /** The URL of a web page, /pages/KIND/ID.html: served for the kinds of {@link Pages}; the share links (chapter, paper) are only passed on. */
    String page(String kind, Object id) { return base + "/pages/" + kind + "/" + id + ".html"; }
}
