package com.brarerio.yikao.server;

import com.brarerio.yikao.server.State.Chat;
import com.brarerio.yikao.server.State.Clazz;
import com.brarerio.yikao.server.State.Notice;
import com.brarerio.yikao.server.State.Order;
import com.brarerio.yikao.server.State.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.brarerio.yikao.server.Server.m;

/** Messages: conversations (one-to-one and class), system notices, classes, teacher-student links, a student's orders. */
final class MessageApi {
    private MessageApi() {
    }

    static void register(Server s) {
        s.post("/APISAndTCom/GetMyClassDataList", r -> {
            List<Object> l = new ArrayList<>();
            for (Clazz c : r.st.classesOf(r.user))
                l.add(m("classID", c.classID, "className", c.className, "classPic", r.url(c.classPic),
                        "bzrTeacher", c.teacherIDs.isEmpty() ? 0 : c.teacherIDs.get(0), "haveStudent", c.studentIDs.size(), "classTalkID", c.classID));
            return Server.page(l, r.pageIndex());
        });
        s.post("/APISAndTCom/GetClassDetail", r -> {
            Clazz c = myClass(r, r.i("classID"));
            List<Object> members = new ArrayList<>();
            List<User> students = new ArrayList<>();
            for (int id : c.teacherIDs) members.add(member(r, r.st.user(id)));
            for (int id : c.studentIDs) {
                members.add(member(r, r.st.user(id)));
                students.add(r.st.user(id));
            }
            return m("memberList", members, "studentList", grouped(r, students), "classID", c.classID, "className", c.className,
                    "classPic", r.url(c.classPic), "classTeacher", c.teacherIDs.isEmpty() ? 0 : c.teacherIDs.get(0),
                    "memberSumCount", members.size(), "studentCount", c.studentIDs.size(), "teacherCount", c.teacherIDs.size());
        });
        // teacherMothed 1 head teacher of the class, 2 the teacher the student registered with, 3 other class teacher
        s.post("/APIStudent/GetMyTeacherDataList", r -> {
            Map<Integer, Integer> how = new LinkedHashMap<>();
            for (Clazz c : r.st.classesOf(r.user))
                for (int i = 0; i < c.teacherIDs.size(); i++) how.merge(c.teacherIDs.get(i), i == 0 ? 1 : 3, Math::min);
            if (r.user.teacherID > 0) how.putIfAbsent(r.user.teacherID, 2);
            List<Object> l = new ArrayList<>();
            how.forEach((id, mothed) -> {
                User t = r.st.user(id);
                l.add(m("teacherID", t.id, "teacherNiD", t.niD, "teacherName", t.name, "teacherSex", t.sex, "teacherMothed", mothed,
                        "teacherHeadPic", r.url(t.headImage), "teacherMobile", t.mobile));
            });
            return l;
        });
        // a teacher's students: those who registered with the teacher and those of the teacher's classes
        s.post("/APITeacher/GetMyStudentDataList", r -> {
            if (r.user.identity != 2) throw Fail.of(Fail.NOT_ALLOWED);
            List<User> l = new ArrayList<>();
            for (User u : r.st.users.values()) {
                boolean mine = u.identity == 1 && u.teacherID == r.user.id;
                for (Clazz c : r.st.classesOf(r.user)) mine |= c.studentIDs.contains(u.id);
                if (mine) l.add(u);
            }
            return grouped(r, l);
        });
        s.post("/APIChat/GetMyMsgIndexData", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            Map<Integer, List<Chat>> peers = new LinkedHashMap<>();
            for (Chat c : r.st.chats)
                if (c.chatType == 1 && (c.from == r.user.id || c.to == r.user.id))
                    peers.computeIfAbsent(c.from == r.user.id ? c.to : c.from, k -> new ArrayList<>()).add(c);
            peers.forEach((id, msgs) -> {
                User p = r.st.user(id);
                l.add(tj(r, 1, p.niD, p.name, r.url(p.headImage), msgs));
            });
            for (Clazz c : r.st.classesOf(r.user)) {
                List<Chat> msgs = new ArrayList<>();
                for (Chat x : r.st.chats) if (x.chatType == 2 && x.to == c.classID) msgs.add(x);
                l.add(tj(r, 2, String.valueOf(c.classID), c.className, r.url(c.classPic), msgs));
            }
            l.sort((a, b) -> ((String) b.get("lastMsgDate")).compareTo((String) a.get("lastMsgDate")));
            int sys = 0;
            for (Notice n : r.st.noticesOf(r.user)) if (!n.readBy.contains(r.user.id)) sys++;
            return m("sumSysMsgCount", sys, "chatTjList", Server.page(l, r.pageIndex()));
        });
        // the page shown counts as read
        s.post("/APIChat/GetSystemMsgDataList", r -> {
            List<Notice> l = r.st.noticesOf(r.user);
            List<Object> out = new ArrayList<>();
            for (Notice n : Server.page(l, r.pageIndex())) {
                n.readBy.add(r.user.id);
                out.add(m("msgID", n.msgID, "msgType", n.msgType, "msgBj", n.title, "msgNr", n.body, "msgDate", n.date, "fcID", n.fcID));
            }
            return out;
        });
        // chatType 1 to targetNiD, 2 to classID; msgType 1 text, 2 image (msgContent = the upload's picName)
        s.post("/APIChat/ExcuteSendChatMsg", r -> {
            Chat c = new Chat();
            c.chatType = r.i("chatType");
            c.to = target(r, c.chatType);
            c.msgType = r.i("msgType") == 2 ? 2 : 1;
            c.content = r.need("msgContent");
            if (c.msgType == 2 && !r.st.uploads.containsKey(c.content)) throw Fail.of(Fail.NO_OBJECT);
            c.msgID = r.st.next(); c.from = r.user.id; c.date = State.now();
            c.readBy.add(r.user.id);
            r.st.chats.add(c);
            return m("msgID", c.msgID);
        });
        // page 1: the latest messages, oldest first; the page shown counts as read
        s.post("/APIChat/GetChatMsgDataList", r -> {
            int type = r.i("chatType"), to = target(r, type);
            List<Chat> all = new ArrayList<>();
            for (Chat c : r.st.chats)
                if (c.chatType == type && (type == 2 ? c.to == to : (c.from == r.user.id && c.to == to) || (c.from == to && c.to == r.user.id)))
                    all.add(0, c);
            List<Chat> page = Server.page(all, r.pageIndex());
            List<Object> out = new ArrayList<>();
            for (int i = page.size() - 1; i >= 0; i--) {
                Chat c = page.get(i);
                c.readBy.add(r.user.id);
                User u = r.st.user(c.from);
                out.add(m("picWidth", c.msgType == 2 ? 200 : 0, "picHeight", c.msgType == 2 ? 200 : 0, "msgID", c.msgID,
                        "sendObject", c.from == r.user.id ? 2 : 1, "sendObjectID", u.id, "sendObjectNiD", u.niD, "sendObjectName", u.name,
                        "sendObjectPic", r.url(u.headImage), "msgType", c.msgType, "msgContent", c.msgType == 2 ? r.url(c.content) : c.content,
                        "sendDate", c.date));
            }
            return out;
        });
        // a student's paid orders
        s.post("/APISAndTCom/GetStudentOrdersSumMoney", r -> {
            BigDecimal sum = BigDecimal.ZERO;
            int id = student(r);
            for (Order o : r.st.ordersOf(id, 1)) if (o.state == 2) sum = sum.add(o.needPay());
            for (Order o : r.st.ordersOf(id, 2)) if (o.state != 0 && o.state != 2) sum = sum.add(o.needPay());
            return m("ordersSumMoney", sum.intValue());
        });
        s.post("/APISAndTCom/GetStudentVcOrderData", r -> {
            List<Object> l = new ArrayList<>();
            for (Order o : r.st.ordersOf(student(r), 1)) {
                Map<String, Object> t = CourseApi.videoOrder(r, o);
                State.Course c = r.st.chapter(o.lines.get(0).vcpID).course;
                t.put("vcID", (int) c.vcID);
                l.add(t);
            }
            return Server.page(l, r.pageIndex());
        });
        // orderState as a transaction's: 1 unpaid, 2 paid, 3 cancelled
        s.post("/APISAndTCom/GetStudentShopOrderData", r -> {
            List<Object> l = new ArrayList<>();
            for (Order o : r.st.ordersOf(student(r), 2))
                l.add(m("orderNo", o.orderNo, "orderPrice", o.price, "cutMoney", o.cut, "needPayMoney", o.needPay(), "orderDate", o.date,
                        "orderState", o.state == 0 ? 1 : o.state == 2 ? 3 : 2, "sumChapter", 0, "vcID", 0, "vcName", "", "vcPicture", "", "mxList", StoreApi.lines(r, o, false)));
            return Server.page(l, r.pageIndex());
        });
    }

    private static int student(Req r) { return r.i("studentID"); }

    /** The class (a member's only: 403 otherwise) or the peer of a conversation, by chatType. */
    private static int target(Req r, int chatType) {
        if (chatType == 2) return myClass(r, r.i("classID")).classID;
        if (chatType != 1) throw Fail.of(Fail.BAD_PARAM);
        User p = r.st.userByNiD(r.s("targetNiD"));
        if (p == null || p.id == r.user.id) throw Fail.of(Fail.NO_OBJECT);
        return p.id;
    }

    private static Clazz myClass(Req r, int classID) {
        Clazz c = r.st.clazz(classID);
        if (c == null) throw Fail.of(Fail.NO_OBJECT);
        if (!c.teacherIDs.contains(r.user.id) && !c.studentIDs.contains(r.user.id)) throw Fail.of(Fail.NOT_ALLOWED);
        return c;
    }

    private static Map<String, Object> tj(Req r, int type, String niD, String name, String pic, List<Chat> msgs) {
        Chat last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        int unread = 0;
        for (Chat c : msgs) if (!c.readBy.contains(r.user.id)) unread++;
        return m("chatType", type, "objectNiD", niD, "objectName", name, "objectPic", pic, "noReadCount", unread,
                "lastMsgType", last == null ? 1 : last.msgType, "lastMsgContent", last == null ? "" : last.msgType == 2 ? r.url(last.content) : last.content,
                "lastMsgDate", last == null ? "" : last.date);
    }

    private static Map<String, Object> member(Req r, User u) {
        return m("memberID", u.id, "memberSf", u.identity, "memberName", u.name, "memberPic", r.url(u.headImage));
    }

    /** Students grouped by keyWord (StudentList), groups in letter order. */
    private static List<Object> grouped(Req r, List<User> students) {
        Map<String, List<Object>> groups = new TreeMap<>();
        for (User u : students)
            groups.computeIfAbsent(u.keyWord, k -> new ArrayList<>()).add(m("studentID", u.id, "studentNiD", u.niD, "studentName", u.name,
                    "firstKeyWord", u.keyWord, "studentSex", u.sex, "studentPic", r.url(u.headImage), "mobile", u.mobile,
                    "studyScore", (int) r.st.score(u.id), "studyTime", String.valueOf(r.st.studyMinutes(u.id)), "birthday", u.birthday,
                    "weiXin", u.weiXin, "qq", u.qq, "email", u.email));
        List<Object> l = new ArrayList<>();
        groups.forEach((k, v) -> l.add(m("keyWord", k, "students", v)));
        return l;
    }
}
