package com.brarerio.yikao.server;

/** The small web pages that the app shows from course, live, article and goods fields, made from the state. */
final class Pages {
    private Pages() {
    }

    /** The page /pages/KIND/ID.html, or null when there is no such thing. */
    static String html(State st, String base, String kind, String id) {
        long n;
        try {
            n = Long.parseLong(id);
        } catch (NumberFormatException e) {
            return null;
        }
        String title, text, pic;
        switch (kind) {
            case "course" -> {
                State.Course c = st.course(n);
                if (c == null) return null;
                title = c.vcName; text = c.desc + " 共" + c.chapters.size() + "节，主讲：" + st.user(c.teacherID).name + "。"; pic = c.vcPicture;
            }
            case "live" -> {
                State.Live l = st.live(n);
                if (l == null) return null;
                title = l.lvTitle; text = l.desc + " 时间：" + l.lvBeginTime + " - " + l.lvEndTime + "，主讲：" + st.user(l.teacherID).name + "。"; pic = l.lvPic;
            }
            case "article" -> {
                State.Article a = st.article((int) n);
                if (a == null) return null;
                title = a.title; text = a.content; pic = a.pic;
            }
            case "goods" -> {
                State.Goods g = st.goods((int) n);
                if (g == null) return null;
                title = g.goodsName; text = g.desc; pic = g.pictures.isEmpty() ? null : g.pictures.get(0);
            }
            default -> {
                return null;
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + (pic == null ? "" : "<img src=\"" + base + "/files/" + pic + "\" width=\"100%\">")
                + "<p>" + esc(text) + "</p></body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
