package com.brarerio.yikao.server;

import com.brarerio.yikao.server.State.Chapter;
import com.brarerio.yikao.server.State.Course;
import com.brarerio.yikao.server.State.Order;
import com.brarerio.yikao.server.State.OrderLine;
import com.brarerio.yikao.server.State.Rule;
import com.brarerio.yikao.server.State.Study;
import com.brarerio.yikao.server.State.User;
import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.brarerio.yikao.server.Server.m;

/** Video courses: catalogue, chapters and their rules per user, shares, downloads, study time, video orders, purchases. */
final class CourseApi {
    private CourseApi() {
    }

    static void register(Server s) {
        s.open("/APIPublic/GetSubjectClassData", r -> {
            long vs = r.l("vsID");
            List<Object> l = new ArrayList<>();
            for (State.SubjectClass c : r.st.seed.subjectClasses) if (vs == 0 || c.vsID == vs) l.add(m("scID", c.scID, "scName", c.scName));
            return l;
        });
        // orderBy 1 newest, 2 price; byMothed 1 descending, 2 ascending
        s.open("/APIPublic/GetVideoCoursePageData", r -> {
            long vs = r.l("vsID");
            int sc = r.i("scID");
            String words = r.s("likeWords").toLowerCase();
            Comparator<Course> by = r.i("orderBy") == 2 ? Comparator.comparing(CourseApi::sumPrice) : Comparator.comparing((Course c) -> c.setDateTime);
            if (r.i("byMothed") != 2) by = by.reversed();
            List<Object> l = new ArrayList<>();
            r.st.seed.courses.stream().filter(c -> (vs == 0 || c.vsID == vs) && (sc == 0 || c.scID == sc) && c.vcName.toLowerCase().contains(words))
                    .sorted(by).forEach(c -> l.add(course(r, c)));
            return Server.paged(l, r.pageIndex());
        });
        // vcId is a course id, or (from the video favourites) a chapter id: its course then
        s.post("/APISAndTCom/GetVideoCourseDetail", r -> {
            Course c = r.st.course(r.l("vcId"));
            if (c == null && r.st.chapter(r.l("vcId")) != null) c = r.st.chapter(r.l("vcId")).course;
            if (c == null) throw Fail.of(Fail.NO_OBJECT);
            Course course = c;
            List<Object> others = new ArrayList<>(), chapters = new ArrayList<>();
            r.st.seed.courses.stream().filter(x -> x.vsID == course.vsID && x != course).limit(4).forEach(x -> others.add(course(r, x)));
            for (Chapter ch : c.chapters) chapters.add(chapter(r, ch));
            return m("vcName", c.vcName, "vcPicture", r.url(c.vcPicture), "sumChapter", (long) c.chapters.size(), "sumPrice", sumPrice(c),
                    "studyPeople", String.valueOf(studyPeople(r.st, c)), "teacherName", r.st.user(c.teacherID).name,
                    "vcDesc", r.page("course", c.vcID), "vcList", others, "vcpList", chapters);
        });
        // vcpNiD carries the chapter's numeric vcpID (or its niD)
        s.post("/APISAndTCom/DoShareRecord", r -> {
            Chapter ch = r.st.chapterByNiD(r.s("vcpNiD"));
            if (ch == null) ch = r.st.chapter(r.l("vcpNiD"));
            if (ch == null) throw Fail.of(Fail.NO_OBJECT);
            r.st.share(r.user.id, 1, ch.vcpID);
            return null;
        });
        s.post("/APISAndTCom/DoDownLoadRecord", r -> {
            Chapter ch = r.st.chapterByNiD(r.s("vcpNiD"));
            if (ch == null) throw Fail.of(Fail.NO_OBJECT);
            if (!ch.download || r.st.videoStatus(r.user, ch) != 0) throw Fail.of(Fail.NOT_ALLOWED);
            return null;
        });
        // the chapter vcpID of the course vcID
        s.post("/APISAndTCom/StudyVideoChapterRecord", r -> {
            Chapter ch = r.st.chapter(r.l("vcpID"));
            if (ch == null || ch.course.vcID != r.l("vcID")) throw Fail.of(Fail.NO_OBJECT);
            Study st = new Study();
            st.studyNiD = State.hex(); st.userID = r.user.id; st.vcpID = ch.vcpID; st.date = State.now();
            r.st.studies.add(st);
            return m("studyNiD", st.studyNiD);
        });
        s.post("/APISAndTCom/EndStudyVideoChapterRecord", r -> {
            Study st = r.st.studies.stream().filter(x -> x.studyNiD.equals(r.s("studyNiD")) && x.userID == r.user.id).findFirst()
                    .orElseThrow(() -> Fail.of(Fail.NO_OBJECT));
            if (st.ended) throw Fail.of(Fail.NOT_ALLOWED);
            int minutes = r.i("studyTime");
            if (minutes < 0) throw Fail.of(Fail.BAD_PARAM);
            st.minutes = minutes;
            st.ended = true;
            return null;
        });
        s.post("/APISAndTCom/GetStudyTimeRecordPageData", r -> {
            List<Object> l = new ArrayList<>();
            for (Study st : r.st.studies)
                if (st.userID == r.user.id && st.ended) {
                    Chapter ch = r.st.chapter(st.vcpID);
                    l.add(0, m("studyDate", st.date, "studyTime", st.minutes, "vcName", ch.course.vcName, "vcpName", ch.vcpName));
                }
            int total = r.st.studyMinutes(r.user.id);
            return m("hours", total / 60, "minutes", total % 60, "recordList", Server.page(l, r.pageIndex()));
        });
        // one row per chapter: its minutes summed, the last day studied
        s.post("/APISAndTCom/GetStudentVcStudyDataList", r -> {
            int id = r.i("studentID");
            Map<Long, Map<String, Object>> rows = new LinkedHashMap<>();
            for (int i = r.st.studies.size() - 1; i >= 0; i--) {
                Study st = r.st.studies.get(i);
                if (st.userID != id || !st.ended) continue;
                Chapter ch = r.st.chapter(st.vcpID);
                Map<String, Object> row = rows.computeIfAbsent(st.vcpID, k -> m("vcpName", ch.vcpName, "vcName", ch.course.vcName,
                        "studyDate", st.date, "studyTime", 0));
                row.put("studyTime", (Integer) row.get("studyTime") + st.minutes);
            }
            return Server.page(new ArrayList<>(rows.values()), r.pageIndex());
        });
        s.open("/APIPublic/GetFullCutMoneyRuleData", r -> {
            List<Object> l = new ArrayList<>();
            for (Rule x : rules(r.st))
                l.add(m("ruleID", x.ruleID, "ruleName", x.ruleName, "minValue", x.minValue, "maxValue", x.maxValue, "cutMoney", x.cutMoney));
            return l;
        });
        // oxJson: [{"vcpNiD":..,"vcpName":..,"vcpPrice":..}]; the prices are the server's own
        s.post("/APISAndTCom/BirthVideoOrder", r -> {
            Order o = new Order();
            Set<Long> seen = new HashSet<>();
            for (JsonElement e : r.jsonArray("oxJson")) {
                Chapter ch = r.st.chapterByNiD(e.isJsonObject() && e.getAsJsonObject().has("vcpNiD") ? e.getAsJsonObject().get("vcpNiD").getAsString() : "");
                if (ch == null) throw Fail.of(Fail.NO_OBJECT);
                if (ch.price.signum() <= 0 || r.st.isBought(r.user.id, ch.vcpID)) throw Fail.of(Fail.NOT_ALLOWED);
                if (!seen.add(ch.vcpID)) continue;
                OrderLine l = new OrderLine();
                l.vcpID = ch.vcpID; l.name = ch.vcpName; l.pic = ch.course.vcPicture; l.price = ch.price; l.count = 1;
                o.lines.add(l);
                o.price = o.price.add(ch.price);
            }
            for (Rule x : rules(r.st))
                if (x.minValue.compareTo(o.price) <= 0) {
                    o.cut = x.cutMoney;
                    break;
                }
            o.orderNo = r.st.newOrderNo("V");
            o.type = 1; o.userID = r.user.id; o.state = 1; o.date = State.now();
            r.st.orders.add(o);
            return videoOrder(r, o);
        });
        // orderState: 0 all, 1 unpaid, 2 done (3 cancelled shows under all)
        s.post("/APISAndTCom/GetVideoOrderPageData", r -> {
            int state = r.i("orderState");
            List<Object> l = new ArrayList<>();
            for (Order o : r.st.ordersOf(r.user.id, 1)) if (state == 0 || o.state == state) l.add(videoOrder(r, o));
            return Server.paged(l, r.pageIndex());
        });
        s.post("/APISAndTCom/GetVideoOrderDetail", r -> {
            Order o = StoreApi.own(r, r.s("videoOrderNo"), 1);
            List<Object> lines = new ArrayList<>();
            for (OrderLine l : o.lines) lines.add(m("vcpName", l.name, "vcpPrice", l.price));
            Map<String, Object> d = videoOrder(r, o);
            d.putAll(m("payMothed", o.payType, "payDate", o.payDate, "payOrderNo", o.payOrderNo,
                    "truePayMoney", o.state == 2 ? o.needPay() : BigDecimal.ZERO, "orderDesc", "视频章节" + o.lines.size() + "节",
                    "orderList", lines, "orderDataList", StoreApi.orderData(o)));
            return d;
        });
        // per course, the chapters this user owns
        s.post("/APISAndTCom/GetBuyVideoChapterData", r -> {
            List<Object> l = new ArrayList<>();
            for (Course c : r.st.seed.courses) {
                long n = c.chapters.stream().filter(ch -> r.st.isBought(r.user.id, ch.vcpID)).count();
                if (n > 0) l.add(m("vcID", c.vcID, "vcName", c.vcName, "vcPicture", r.url(c.vcPicture), "sumChapters", c.chapters.size(), "buyChapters", n));
            }
            return l;
        });
    }

    static BigDecimal sumPrice(Course c) {
        BigDecimal s = BigDecimal.ZERO;
        for (Chapter ch : c.chapters) s = s.add(ch.price);
        return s;
    }

    /** Users who studied or own a chapter of the course. */
    private static int studyPeople(State st, Course c) {
        Set<Integer> people = new HashSet<>();
        for (Chapter ch : c.chapters) {
            for (Study s : st.studies) if (s.vcpID == ch.vcpID) people.add(s.userID);
            for (User u : st.users.values()) if (st.isBought(u.id, ch.vcpID)) people.add(u.id);
        }
        return people.size();
    }

    private static List<Rule> rules(State st) {
        List<Rule> l = new ArrayList<>(st.seed.rules);
        l.sort(Comparator.comparing((Rule x) -> x.minValue).reversed());
        return l;
    }

    static Map<String, Object> course(Req r, Course c) {
        User t = r.st.user(c.teacherID);
        State.Subject s = r.st.subject(c.vsID);
        boolean free = c.chapters.stream().allMatch(ch -> "free".equals(ch.kind));
        return m("vcID", c.vcID, "vsID", c.vsID, "vsName", s == null ? "" : s.vsName, "vcName", c.vcName, "vcPicture", r.url(c.vcPicture),
                "vcPictureUrl", r.url(c.vcPicture), "vcDesc", r.page("course", c.vcID), "studyPeople", String.valueOf(studyPeople(r.st, c)),
                "teacherID", (long) t.id, "teacherName", t.name, "teacherSex", t.sex, "teacherPic", r.url(t.headImage), "setDateTime", c.setDateTime,
                "sumChapter", (long) c.chapters.size(), "sumPrice", sumPrice(c), "isFree", free ? 0 : 1, "lookCount", c.lookCount);
    }

    /**
     * A chapter (VideoContensBean) as this user may see it: videoStatus 0 watch, 1 share first, 2 buy first.
     * The chapters share one video file; the query gives each its own address, which downloads are keyed by.
     */
    static Map<String, Object> chapter(Req r, Chapter ch) {
        int status = r.st.videoStatus(r.user, ch);
        return m("vcpID", ch.vcpID, "niD", ch.niD, "vcpName", ch.vcpName, "vcpPicture", r.url(ch.vcpPicture), "vcpPrice", ch.price,
                "vcpHour", (long) ch.minutes / 60, "vcpMinute", (long) ch.minutes % 60, "vcpSecond", (long) ch.seconds,
                "freeMinute", ch.freeMinute, "vcpUrl", r.url("lesson.mp4") + "?vcpID=" + ch.vcpID, "videoTime", (ch.minutes * 60L + ch.seconds) * 1000,
                "isPlay", false, "isDownLoad", status == 0 && ch.download ? 1 : 0, "shareLimint", ch.shareLimit,
                "isKeep", r.st.kept(r.user, 1, ch.niD) ? 1 : 0, "isCanSee", status == 0 ? 1 : 0, "videoStatus", status,
                "isFree", "free".equals(ch.kind) ? 0 : 1, "lookCount", ch.lookCount, "shareTitle", ch.vcpName,
                "shareContent", ch.course.vcName, "sharePic", r.url(ch.vcpPicture), "shareBackUrl", r.page("chapter", ch.vcpID));
    }

    static Map<String, Object> videoOrder(Req r, Order o) {
        Set<String> names = new java.util.LinkedHashSet<>();
        for (OrderLine l : o.lines) names.add(r.st.chapter(l.vcpID).course.vcName);
        return m("orderNo", o.orderNo, "orderPrice", o.price, "cutMoney", o.cut, "needPayMoney", o.needPay(), "orderDate", o.date,
                "orderState", o.state, "sumChapter", o.lines.size(), "vcName", String.join("、", names),
                "vcPicture", r.url(o.lines.get(0).pic));
    }
}
