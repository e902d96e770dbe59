package com.brarerio.yikao.server;

import com.brarerio.yikao.server.State.Keep;
import com.brarerio.yikao.server.State.Look;
import com.brarerio.yikao.server.State.Reward;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.brarerio.yikao.server.Server.m;

/** Mine: check-in, points and their records, rewards for points, favourites, watch history and browse records. */
final class MineApi {
    static final int CHECK_IN_SCORE = 5;

    private MineApi() {
    }

    static void register(Server s) {
        s.post("/APISAndTCom/ExcuteCheckIn", r -> {
            LocalDate today = LocalDate.now();
            if (today.equals(r.st.checkIns.get(r.user.id))) throw Fail.of(Fail.NOT_ALLOWED, "今日已经签到，不能再次签到。");
            r.st.checkIns.put(r.user.id, today);
            r.st.trade(r.user.id, 1, "每日签到", CHECK_IN_SCORE);
            return m("getScore", CHECK_IN_SCORE);
        });
        s.post("/APISAndTCom/GetScoreTradeRecordPageData", r -> {
            List<Object> l = new ArrayList<>();
            for (State.Trade t : r.st.trades)
                if (t.userID == r.user.id)
                    l.add(0, m("tradeType", t.tradeType, "tradeName", t.tradeName, "tradeValue", t.tradeValue, "tradeDate", t.date));
            return m("sumScore", r.st.score(r.user.id), "tradeList", Server.page(l, r.pageIndex()));
        });
        s.post("/APISAndTCom/GetVCourseChangeDataList", r -> {
            List<Object> l = new ArrayList<>();
            for (Reward w : r.st.seed.rewards) {
                State.Chapter ch = r.st.chapter(w.vcpID);
                l.add(m("vcrID", w.vcrID, "vcrNiD", w.vcrNiD, "changeScore", w.changeScore, "createDate", w.createDate, "changeDesc", w.changeDesc,
                        "vcName", ch.course.vcName, "vcPicture", r.url(ch.course.vcPicture), "vcpID", (int) ch.vcpID, "vcpNiD", ch.niD,
                        "vcpName", ch.vcpName, "vcpPicture", r.url(ch.vcpPicture), "vcpPrice", ch.price,
                        "isChanged", r.st.isBought(r.user.id, ch.vcpID) ? 1 : 0));
            }
            return Server.page(l, r.pageIndex());
        });
        // the chapter becomes the user's for the points; refused without enough points or when it is owned
        s.post("/APISAndTCom/ExcuteVCourseChange", r -> {
            Reward w = r.st.seed.rewards.stream().filter(x -> x.vcrNiD.equals(r.s("vcrNiD"))).findFirst().orElseThrow(() -> Fail.of(Fail.NO_OBJECT));
            State.Chapter ch = r.st.chapter(w.vcpID);
            if (r.st.isBought(r.user.id, ch.vcpID)) throw Fail.of(Fail.NOT_ALLOWED, "已兑换过此课程");
            if (r.st.score(r.user.id) < w.changeScore) throw Fail.of(Fail.NOT_ALLOWED, "积分不足，无法兑换");
            r.st.trade(r.user.id, 2, "兑换课程：" + ch.vcpName, w.changeScore);
            r.st.bought.add(State.key(r.user.id, ch.vcpID));
            return null;
        });
        // a toggle; keepType 1 video chapter (or video goods), 2 article, 3 goods
        s.post("/APISAndTCom/ExcuteKeepRecord", r -> {
            int type = r.i("keepType");
            String niD = r.need("keepZyNiD");
            boolean known = type == 1 ? r.st.chapterByNiD(niD) != null || r.st.goodsByNiD(niD) != null
                    : type == 2 ? r.st.articleByNiD(niD) != null : type == 3 && r.st.goodsByNiD(niD) != null;
            if (!known) throw Fail.of(Fail.NO_OBJECT);
            Keep k = r.st.keep(r.user.id, type, niD);
            if (k != null) {
                r.st.keeps.remove(k);
            } else {
                k = new Keep();
                k.keepID = r.st.next(); k.userID = r.user.id; k.keepType = type; k.niD = niD; k.date = State.now();
                r.st.keeps.add(k);
            }
            return null;
        });
        // vcpID: the chapter's id (or a video goods' course), which the course detail accepts
        s.post("/APISAndTCom/KeepVideoCourseDataList", r -> keepList(r, 1, niD -> {
            State.Chapter ch = r.st.chapterByNiD(niD);
            State.Goods g = r.st.goodsByNiD(niD);
            return ch != null
                    ? m("vcpID", ch.vcpID, "vcpNiD", ch.niD, "vcpName", ch.vcpName,
                    "vcpPrice", ch.price.doubleValue(), "lookCount", ch.lookCount, "vcpPicture", r.url(ch.vcpPicture))
                    : m("vcpID", g.vcID, "vcpNiD", g.goodsNiD, "vcpName", g.goodsName,
                    "vcpPrice", g.price.doubleValue(), "lookCount", g.payedCount, "vcpPicture", r.url(g.pictures.get(0)));
        }));
        s.post("/APISAndTCom/KeepArticleDataList", r -> keepList(r, 2, niD -> {
            State.Article a = r.st.articleByNiD(niD);
            return m("articleID", a.articleID, "articleNiD", a.niD, "articleTitle", a.title, "lookCount", a.seeCount, "articlePicture", r.url(a.pic));
        }));
        s.post("/APISAndTCom/KeepGoodsDataList", r -> keepList(r, 3, niD -> {
            State.Goods g = r.st.goodsByNiD(niD);
            return m("goodsID", g.goodsID, "goodsNiD", g.goodsNiD, "goodsName", g.goodsName, "goodsPrice", g.price.doubleValue(), "lookCount", g.payedCount);
        }));
        // the chapters watched (DoLookRecord fileObject 1)
        s.post("/APISAndTCom/GetLookHistoryPageData", r -> {
            List<Object> l = new ArrayList<>();
            for (Look k : r.st.looks)
                if (k.userID == r.user.id && k.type == 1) {
                    State.Chapter ch = r.st.chapterByNiD(k.ref);
                    l.add(0, m("lookID", (long) k.lookID, "vcName", ch.course.vcName, "vcpID", (int) ch.vcpID, "vcpName", ch.vcpName,
                            "vcpNiD", ch.niD, "lookDate", k.date));
                }
            return Server.page(l, r.pageIndex());
        });
        s.post("/APISAndTCom/DeleteLookHistory", r -> {
            if (!r.st.looks.removeIf(k -> k.lookID == r.l("lookID") && k.userID == r.user.id)) throw Fail.of(Fail.NO_OBJECT);
            return null;
        });
        // everything looked at: 1 video, 2 article, 3 goods, 4 paper
        s.post("/APISAndTCom/GetStudentLookDataList", r -> {
            int id = r.i("studentID");
            List<Object> l = new ArrayList<>();
            for (Look k : r.st.looks)
                if (k.userID == id) l.add(0, m("lookObjectName", k.name, "lookDateTime", k.date, "lookObjectType", k.type));
            return Server.page(l, r.pageIndex());
        });
    }

    /** A page of this user's favourites of a keepType, newest first: keepID, keepDate, then the fields row gives for the kept niD. */
    private static List<Object> keepList(Req r, int type, Function<String, Map<String, Object>> row) {
        List<Object> l = new ArrayList<>();
        for (Keep k : r.st.keeps)
            if (k.userID == r.user.id && k.keepType == type) {
                Map<String, Object> o = m("keepID", k.keepID, "keepDate", k.date);
                o.putAll(row.apply(k.niD));
                l.add(0, o);
            }
        return Server.page(l, r.pageIndex());
    }
}
