package com.brarerio.yikao.server;

import com.brarerio.yikao.server.State.Article;
import com.brarerio.yikao.server.State.Live;
import com.brarerio.yikao.server.State.Subject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.brarerio.yikao.server.Server.m;

/** Home page by subject, live classes, headline articles, and the look records of chapters and articles. */
final class HomeApi {
    private HomeApi() {
    }

    static void register(Server s) {
        s.open("/APIPublic/GetIndex", r -> {
            Subject sub = subjectOrDefault(r.st, r.l("vsId"));
            List<Object> subjects = new ArrayList<>(), banners = new ArrayList<>(), menus = new ArrayList<>(), lives = new ArrayList<>(), courses = new ArrayList<>();
            for (Subject x : r.st.seed.subjects)
                subjects.add(m("vsID", x.vsID, "vsName", x.vsName, "vsPic", r.url(x.vsPic), "vsSort", x.vsSort, "vsDesc", x.vsDesc));
            r.st.seed.banners.stream().filter(b -> b.vsID == sub.vsID).sorted(Comparator.comparingInt(b -> b.sort)).forEach(b ->
                    banners.add(m("bannerID", b.bannerID, "bannerTitle", b.bannerTitle, "bannerImage", r.url(b.bannerImage),
                            "bannerDesc", b.bannerDesc, "sort", b.sort, "publishDate", b.publishDate)));
            r.st.seed.menus.stream().sorted(Comparator.comparingInt(x -> x.mpSort)).forEach(x ->
                    menus.add(m("mpID", x.mpID, "mpNiD", x.mpNiD, "mpName", x.mpName, "mpPic", r.url(x.mpPic), "ownPage", x.ownPage,
                            "mpSort", x.mpSort, "mpDesc", x.mpDesc)));
            r.st.seed.lives.stream().filter(l -> l.vsID == sub.vsID).sorted(Comparator.comparing((Live l) -> l.lvBeginTime).reversed())
                    .limit(3).forEach(l -> lives.add(live(r, l)));
            r.st.seed.courses.stream().filter(c -> c.vsID == sub.vsID).sorted(Comparator.comparingLong((State.Course c) -> c.lookCount).reversed())
                    .limit(4).forEach(c -> courses.add(CourseApi.course(r, c)));
            return m("subject", subjects, "banner", banners, "menu", menus, "live", lives, "course", courses, "vsID", sub.vsID);
        });
        s.open("/APIPublic/GetLiveVideoPageData", r -> {
            long vs = r.l("vsID");
            List<Object> l = new ArrayList<>();
            r.st.seed.lives.stream().filter(x -> vs == 0 || x.vsID == vs).sorted(Comparator.comparing((Live x) -> x.lvBeginTime).reversed())
                    .forEach(x -> l.add(live(r, x)));
            return Server.paged(l, r.pageIndex());
        });
        s.post("/APISAndTCom/SeeLiveVideoRecord", r -> {
            Live l = r.st.live(r.l("lvID"));
            if (l == null) throw Fail.of(Fail.NO_OBJECT);
            l.lookCount++;
            return null;
        });
        s.open("/APIPublic/GetTouTiaoPageData", r -> {
            long vs = r.l("vsId");
            String words = r.s("likeWords").toLowerCase();
            List<Object> l = new ArrayList<>();
            r.st.seed.articles.stream().filter(a -> (vs == 0 || a.vsID == vs) && a.title.toLowerCase().contains(words))
                    .sorted(Comparator.comparing((Article a) -> a.createDate).reversed())
                    .forEach(a -> l.add(m("articleID", a.articleID, "niD", a.niD, "articleTitle", a.title, "articlePic", r.url(a.pic),
                            "createDate", a.createDate, "seeCount", a.seeCount)));
            return Server.page(l, r.pageIndex());
        });
        s.post("/APISAndTCom/GetTouTiaoDetail", r -> {
            Article a = r.st.article(r.i("articleID"));
            if (a == null) throw Fail.of(Fail.NO_OBJECT);
            int kept = r.st.kept(r.user, 2, a.niD) ? 1 : 0;
            return m("niD", a.niD, "articleTitle", a.title, "createDate", a.createDate, "seeCount", a.seeCount,
                    "keepCount", r.st.keepCount(2, a.niD), "IsKeep", kept, "articleUrl", r.page("article", a.articleID));
        });
        // fileObject 1: a video chapter watched for a minute or more; 2: an article opened
        s.post("/APISAndTCom/DoLookRecord", r -> {
            String niD = r.need("niD");
            if (r.i("fileObject") == 2) {
                Article a = r.st.articleByNiD(niD);
                if (a == null) throw Fail.of(Fail.NO_OBJECT);
                a.seeCount++;
                r.st.look(r.user.id, 2, a.niD, a.title);
            } else {
                State.Chapter ch = r.st.chapterByNiD(niD);
                if (ch == null) throw Fail.of(Fail.NO_OBJECT);
                ch.lookCount++;
                ch.course.lookCount++;
                r.st.look(r.user.id, 1, ch.niD, ch.vcpName);
            }
            return null;
        });
    }

    /** The subject of that id; 0 or unknown (no subject chosen yet) gives the first one. */
    static Subject subjectOrDefault(State st, long vsID) {
        Subject s = st.subject(vsID);
        return s != null ? s : st.seed.subjects.stream().min(Comparator.comparingLong(x -> x.vsSort)).orElseThrow();
    }

    static Map<String, Object> live(Req r, Live l) {
        State.User t = r.st.user(l.teacherID);
        Subject s = r.st.subject(l.vsID);
        return m("lvID", l.lvID, "lvTitle", l.lvTitle, "vsID", l.vsID, "vsName", s == null ? "" : s.vsName, "teacherID", (long) l.teacherID,
                "teacherName", t.name, "lvPic", r.url(l.lvPic), "lvUrl", r.page("live", l.lvID), "lvDate", l.lvDate,
                "lvBeginTime", l.lvBeginTime, "lvEndTime", l.lvEndTime, "setDateTime", l.setDateTime, "lookCount", l.lookCount,
                "teacherHeadPic", r.url(t.headImage));
    }
}
