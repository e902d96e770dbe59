package com.brarerio.yikao.server;

import com.brarerio.yikao.server.State.Comment;
import com.brarerio.yikao.server.State.Like;
import com.brarerio.yikao.server.State.Post;
import com.brarerio.yikao.server.State.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.brarerio.yikao.server.Server.m;

/** The circle: posts with pictures, likes, comments, reposts and views per post and user; hot and new orders. */
final class CircleApi {
    private CircleApi() {
    }

    static void register(Server s) {
        // searchType 0 all and 2 newest: newest first; 1 hot: by likes, comments, reposts and views
        s.open("/APIPublic/GetFriendsCircleData", r -> {
            List<Post> l = live(r.st);
            if (r.i("searchType") == 1) l.sort(Comparator.comparingInt((Post p) -> heat(r.st, p)).reversed());
            return list(r, l);
        });
        s.post("/APISAndTCom/GetMyFriendsCircleData", r -> {
            List<Post> l = live(r.st);
            l.removeIf(p -> p.userID != r.user.id);
            return list(r, l);
        });
        s.post("/APISAndTCom/GetFriendsCircleDetail", r -> info(r, post(r)));
        s.post("/APISAndTCom/LookFriendsCircle", r -> {
            r.st.postViews.merge(post(r).fcID, 1, Integer::sum);
            return null;
        });
        // a toggle: like, or take the like back
        s.post("/APISAndTCom/LikeFriendsCircle", r -> {
            Post p = post(r);
            if (!r.st.likes.removeIf(l -> l.fcID == p.fcID && l.userID == r.user.id)) {
                Like l = new Like();
                l.clID = r.st.next(); l.fcID = p.fcID; l.userID = r.user.id; l.date = State.now();
                r.st.likes.add(l);
                if (p.userID != r.user.id) r.st.notice(p.userID, 2, "新的点赞", r.user.name + " 赞了你的动态", p.fcID);
            }
            return null;
        });
        s.post("/APISAndTCom/CommentFriendsCircle", r -> {
            Post p = post(r);
            Comment c = new Comment();
            c.ccID = r.st.next(); c.fcID = p.fcID; c.userID = r.user.id; c.text = r.need("comment"); c.date = State.now();
            r.st.comments.add(c);
            if (p.userID != r.user.id) r.st.notice(p.userID, 2, "新的评论", r.user.name + "：" + c.text, p.fcID);
            return null;
        });
        s.post("/APISAndTCom/DeleteFriendsCircle", r -> {
            Post p = post(r);
            if (p.userID != r.user.id) throw Fail.of(Fail.NOT_ALLOWED);
            p.deleted = true;
            return null;
        });
        // a repost of a repost points at the original
        s.post("/APISAndTCom/ZhuanFaFriendsCircle", r -> {
            Post old = r.st.post(r.i("oldFcID"));
            if (old == null) throw Fail.of(Fail.NO_OBJECT);
            Post p = new Post();
            p.fcID = r.st.next(); p.userID = r.user.id; p.date = State.now(); p.remark = r.s("zhuanFaRemark");
            p.oldFcID = old.oldFcID > 0 ? old.oldFcID : old.fcID;
            r.st.posts.add(p);
            return null;
        });
        // addPics: the upload picNames, comma-joined
        s.post("/APISAndTCom/FaBuFriendsCircle", r -> {
            Post p = new Post();
            p.content = r.s("faBuContent");
            for (String pic : r.s("addPics").split(",")) {
                if (pic.isBlank()) continue;
                if (!r.st.uploads.containsKey(pic.trim())) throw Fail.of(Fail.NO_OBJECT);
                p.pics.add(pic.trim());
            }
            if (p.content.isEmpty() && p.pics.isEmpty()) throw Fail.of(Fail.BAD_PARAM);
            if (p.pics.size() > 9) throw Fail.of(Fail.TOO_MANY);
            p.fcID = r.st.next(); p.userID = r.user.id; p.date = State.now();
            r.st.posts.add(p);
            return null;
        });
        s.post("/APISAndTCom/GetCircleCommentDataList", r -> Server.page(comments(r, post(r)), r.pageIndex()));
        s.post("/APISAndTCom/GetLikeCircleDataList", r -> {
            Post p = post(r);
            List<Object> l = new ArrayList<>();
            for (Like x : r.st.likes)
                if (x.fcID == p.fcID) {
                    User u = r.st.user(x.userID);
                    l.add(0, m("clID", x.clID, "likeObjectName", u.name, "likeObjectPic", r.url(u.headImage), "likeDate", x.date, "isRead", 1));
                }
            return Server.page(l, r.pageIndex());
        });
        s.post("/APISAndTCom/GetZhuanFaCircleDataList", r -> {
            Post p = post(r);
            List<Object> l = new ArrayList<>();
            for (Post x : live(r.st))
                if (x.oldFcID == p.fcID) {
                    User u = r.st.user(x.userID);
                    l.add(m("fcID", x.fcID, "zhuanFaObjectName", u.name, "zhuanFaObjectPic", r.url(u.headImage), "zhuanFaDate", x.date,
                            "zhuanFaRemark", x.remark));
                }
            return Server.page(l, r.pageIndex());
        });
    }

    private static Post post(Req r) {
        Post p = r.st.post(r.i("fcID"));
        if (p == null) throw Fail.of(Fail.NO_OBJECT);
        return p;
    }

    /** The posts not deleted, newest first. */
    private static List<Post> live(State st) {
        List<Post> l = new ArrayList<>();
        for (Post p : st.posts) if (!p.deleted) l.add(p);
        l.sort(Comparator.comparingInt((Post p) -> p.fcID).reversed());
        return l;
    }

    private static int heat(State st, Post p) {
        return 3 * (int) st.likes.stream().filter(l -> l.fcID == p.fcID).count() + 2 * (int) st.comments.stream().filter(c -> c.fcID == p.fcID).count()
                + 2 * reposts(st, p) + views(st, p);
    }

    private static int reposts(State st, Post p) { return (int) st.posts.stream().filter(x -> !x.deleted && x.oldFcID == p.fcID).count(); }

    private static int views(State st, Post p) { return st.postViews.getOrDefault(p.fcID, 0); }

    private static List<Object> list(Req r, List<Post> posts) {
        List<Object> l = new ArrayList<>();
        for (Post p : Server.page(posts, r.pageIndex())) l.add(info(r, p));
        return l;
    }

    private static List<Object> comments(Req r, Post p) {
        List<Object> l = new ArrayList<>();
        int floor = 0;
        for (Comment c : r.st.comments)
            if (c.fcID == p.fcID) {
                User u = r.st.user(c.userID);
                l.add(m("ccID", c.ccID, "commentObjectName", u.name, "commentObjectPic", r.url(u.headImage), "comment", c.text,
                        "commentDate", c.date, "isRead", 1, "floor", String.valueOf(++floor)));
            }
        return l;
    }

    /** CircleInfo as this user sees it; a repost (fcType 2) shows the original's text and pictures. */
    static Map<String, Object> info(Req r, Post p) {
        State st = r.st;
        User u = st.user(p.userID);
        Post orig = p.oldFcID > 0 ? st.posts.stream().filter(x -> x.fcID == p.oldFcID).findFirst().orElse(p) : p;
        User ou = st.user(orig.userID);
        List<Object> comments = comments(r, p);
        return m("fcID", p.fcID, "fcType", p.fcType(), "faBuContent", orig.content == null ? "" : orig.content, "faBuDate", p.date,
                "fbrSf", u.identity, "fbrID", u.id, "fbrName", u.name, "fbrHeadImage", r.url(u.headImage), "lookCount", views(st, p),
                "likeCount", st.likes.stream().filter(l -> l.fcID == p.fcID).count(), "zhuanFaCount", reposts(st, p),
                "commentCount", comments.size(),
                "isDianZan", r.user != null && st.likes.stream().anyMatch(l -> l.fcID == p.fcID && l.userID == r.user.id) ? 1 : 0,
                "isSelfFaBu", r.user != null && r.user.id == p.userID ? 1 : 0, "oldFcID", p.oldFcID, "yuanChuangSf", ou.identity,
                "yuanChuangID", ou.id, "yuanChuangName", ou.name, "yuanChuangPic", r.url(ou.headImage), "zhuanFaRemark", p.remark,
                "addPics", StoreApi.pics(r, orig.pics), "pinLunList", comments.subList(0, Math.min(3, comments.size())));
    }
}
