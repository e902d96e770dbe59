package com.brarerio.yikao.server;

import com.brarerio.yikao.server.State.User;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Map;

import static com.brarerio.yikao.server.Server.m;

/** Accounts: SMS code, register, login, password reset, profiles, profile update, upload, areas. */
final class AccountApi {
    private AccountApi() {
    }

    static void register(Server s) {
        s.open("/APIPublic/SendMobileYzm", r -> {
            String mobile = r.s("Mobile");
            if (!mobile.matches("1\\d{10}")) throw Fail.of(Fail.BAD_MOBILE);
            State.SmsCode c = new State.SmsCode();
            c.code = String.format("%06d", r.st.random.nextInt(1_000_000));
            c.at = LocalDateTime.now();
            r.st.smsCodes.put(mobile, c);
            // The code only goes to the server console and nothing here sends an SMS, so the code
            // for RegisterNewStudent or UpdateLoginPwd has to be read from that output.
            System.out.println("[sms] " + mobile + " 验证码 " + c.code);
            return null;
        });
        s.open("/APIPublic/RegisterNewStudent", r -> {
            String mobile = r.s("mobile"), pwd = r.s("passWord");
            if (!mobile.matches("1\\d{10}")) throw Fail.of(Fail.BAD_MOBILE);
            if (pwd.length() < 6 || pwd.length() > 20) throw Fail.of(Fail.BAD_PARAM);
            if (r.st.userByMobile(mobile) != null) throw Fail.of(Fail.REGISTERED);
            int teacherID = r.i("teacherID");
            User teacher = r.st.user(teacherID);
            if (teacherID > 0 && (teacher == null || teacher.identity != 2)) throw Fail.of(Fail.NO_OBJECT);
            checkCode(r.st, mobile, r.s("yzm"));
            User u = new User();
            u.id = r.st.next();
            u.identity = 1;
            u.niD = "stu" + u.id;
            u.mobile = mobile;
            u.password = pwd;
            u.name = "学员" + mobile.substring(7);
            u.keyWord = "#";
            u.sex = 0; // not asked at registration: unset until the profile is saved
            u.headImage = "avatar-student.png";
            u.birthday = "";
            u.registerDate = State.now();
            u.teacherID = Math.max(teacherID, 0);
            r.st.users.put(u.id, u);
            return null;
        });
        s.open("/APIPublic/Login", r -> {
            User u = r.st.userByMobile(r.s("mobile"));
            if (u == null) throw Fail.of(Fail.NO_USER);
            if (!u.password.equals(r.s("loginPwd"))) throw Fail.of(Fail.WRONG_PASSWORD);
            String token = State.token(u.id);
            return m("loginIdentity", u.identity, "loginUserID", u.id, "loginUserNiD", u.niD, "loginUserMobile", u.mobile,
                    "loginUserToken", token, "registerDate", u.registerDate,
                    "studenInfo", u.identity == 1 ? student(r, u) : null, "teacherInfo", u.identity == 2 ? teacher(r, u) : null);
        });
        s.open("/APIPublic/UpdateLoginPwd", r -> {
            User u = r.st.userByMobile(r.s("mobile"));
            if (u == null) throw Fail.of(Fail.NO_USER);
            String pwd = r.s("newPwd");
            if (!pwd.equals(r.s("surePwd"))) throw Fail.of(Fail.PASSWORDS_DIFFER);
            if (pwd.length() < 6 || pwd.length() > 20) throw Fail.of(Fail.BAD_PARAM);
            checkCode(r.st, u.mobile, r.s("yzm"));
            u.password = pwd;
            return null;
        });
        s.open("/APIPublic/GetTeacherBaseData", r -> teacher(r, teacherOf(r.st.userByNiD(r.s("teacherNiD")))));
        s.post("/APIStudent/GetStudentDetail", r -> {
            User u = r.st.user(r.i("studentID") > 0 ? r.i("studentID") : r.user.id);
            if (u == null || u.identity != 1) throw Fail.of(Fail.NO_OBJECT);
            return student(r, u);
        });
        s.post("/APITeacher/GetTeacherDetailByID", r -> teacher(r, teacherOf(r.st.user(r.i("teacherID") > 0 ? r.i("teacherID") : r.user.id))));
        s.post("/APISAndTCom/UpdateBaseInfo", r -> {
            User u = r.user;
            String name = r.need("userName"), birthday = r.s("userBirthday"), pic = r.s("userPic");
            int sex = r.i("userSex");
            if (sex != 1 && sex != 2) throw Fail.of(Fail.BAD_PARAM);
            if (!birthday.isEmpty()) {
                try {
                    LocalDate.parse(birthday, State.DAY);
                } catch (DateTimeParseException e) {
                    throw Fail.of(Fail.BAD_PARAM);
                }
            }
            if (!pic.isEmpty() && !pic.equals(u.headImage) && !r.st.uploads.containsKey(pic)) throw Fail.of(Fail.NO_OBJECT);
            u.name = name;
            char first = Character.toUpperCase(name.charAt(0));
            if (first >= 'A' && first <= 'Z') u.keyWord = String.valueOf(first);
            u.sex = sex;
            u.birthday = birthday;
            if (!pic.isEmpty()) u.headImage = pic;
            u.weiXin = r.s("userWeiXin");
            u.qq = r.s("userQQ");
            u.email = r.s("userEmail");
            return null;
        });
        // multipart: file part "files", text part "ownobject" (no token: the client sends none)
        s.open("/APIPublic/UploadPic", r -> {
            String file = r.form.get("file:files");
            String bytes = r.form.get("bytes:files");
            if (file == null || bytes == null || bytes.isEmpty()) throw Fail.of(Fail.BAD_PARAM);
            int dot = file.lastIndexOf('.');
            String ext = dot < 0 ? ".jpg" : file.substring(dot).toLowerCase().replaceAll("[^a-z0-9.]", "");
            String name = "up" + r.st.next() + "-" + r.s("ownobject").replaceAll("\\D", "") + ext;
            r.st.uploads.put(name, bytes.getBytes(StandardCharsets.ISO_8859_1));
            return m("picName", name, "picUrl", r.url(name));
        });
        s.open("/APIPublic/GetAreaDataList", r -> r.st.seed.areas);
    }

    /** Checks (and then spends) the SMS code last sent to this phone: valid for 10 minutes. */
    private static void checkCode(State st, String mobile, String yzm) {
        if (yzm.isEmpty()) throw Fail.of(Fail.NO_CODE);
        State.SmsCode c = st.smsCodes.get(mobile);
        if (c == null || c.at.plusMinutes(10).isBefore(LocalDateTime.now())) throw Fail.of(Fail.CODE_EXPIRED);
        if (!c.code.equals(yzm)) throw Fail.of(Fail.CODE_MISMATCH);
        st.smsCodes.remove(mobile);
    }

    private static User teacherOf(User u) {
        if (u == null || u.identity != 2) throw Fail.of(Fail.NO_OBJECT);
        return u;
    }

    /** The profile (StudenInfo) of a student, with the counters that the other areas' state gives. */
    static Map<String, Object> student(Req r, User u) {
        State st = r.st;
        State.Clazz c = st.classesOf(u).stream().findFirst().orElse(null);
        int likes = 0, wins = 0;
        for (State.Like l : st.likes) { State.Post p = st.post(l.fcID); if (p != null && p.userID == u.id) likes++; }
        for (State.Attempt a : st.attempts) if (a.userID == u.id && a.ended && st.score(a) >= st.paper(a.paperID).passScore) wins++;
        Map<String, Object> o = m("studentID", u.id, "studentNiD", u.niD, "gradeID", 0, "gradeName", "",
                "classID", c == null ? 0 : c.classID, "className", c == null ? "" : c.className, "mobile", u.mobile,
                "studentName", u.name, "studentSex", u.sex, "iDCardNo", "", "birthday", u.birthday,
                "headImage", u.headImage, "headImageUrl", r.url(u.headImage), "nation", "",
                "province", u.province, "city", u.city, "country", u.country, "ownArea", st.areaText(u.province, u.city, u.country),
                "homeAddress", "", "nowAddress", "", "weiXin", u.weiXin, "qq", u.qq, "email", u.email, "studentState", 1,
                "exigency", "", "relationship", "", "contactPhone", "", "signature", u.signature, "balance", BigDecimal.ZERO,
                "studyScore", st.score(u.id), "registerDate", u.registerDate, "likeCount", likes, "winCount", wins);
        o.putAll(counters(st, u));
        return o;
    }

    /** The profile (TeacherInfo) of a teacher; erWeiMaUrl is the QR image {"type":1,"data":teacherNiD}. */
    static Map<String, Object> teacher(Req r, User u) {
        State st = r.st;
        int students = 0;
        for (User s : st.users.values()) if (s.teacherID == u.id) students++;
        boolean head = false;
        for (State.Clazz c : st.classesOf(u)) head |= !c.teacherIDs.isEmpty() && c.teacherIDs.get(0) == u.id;
        Map<String, Object> o = m("teacherID", u.id, "teacherNiD", u.niD, "niCheng", u.name, "teacherSex", u.sex,
                "headPicName", u.headImage, "headPicUrl", r.url(u.headImage), "registerDate", u.registerDate, "mobile", u.mobile,
                "email", u.email, "accountState", 1, "tgID", 0, "tgName", "", "discount", BigDecimal.ONE, "trueName", u.name,
                "iDCardNo", "", "birthday", u.birthday, "nation", "", "education", u.education, "school", u.school,
                "major", u.major, "jobName", u.jobName, "professional", "", "beginWorkDate", "",
                "province", u.province, "city", u.city, "country", u.country, "homeAddress", "", "nowAddress", "",
                "qq", u.qq, "weiXin", u.weiXin, "introduce", u.introduce, "balance", BigDecimal.ZERO, "commendCount", students,
                "erWeiMa", "qr/" + u.niD + ".png", "erWeiMaUrl", r.base + "/files/qr/" + u.niD + ".png", "sumScore", st.score(u.id),
                "mainTeacher", head ? 1.0 : 0.0, "signature", u.signature);
        o.putAll(counters(st, u));
        return o;
    }

    /** classHour (minutes studied), unread messages and the mall-order counters of the mine page. */
    private static Map<String, Object> counters(State st, User u) {
        int[] n = new int[6];
        for (State.Order o : st.ordersOf(u.id, 2)) n[o.state]++;
        return m("classHour", (long) st.studyMinutes(u.id), "noReadMsgCount", st.unread(u),
                "waitPayOrderCount", n[0], "waitDeliverOrderCount", n[1], "waitGetOrderCount", n[3],
                "waitCommentOrderCount", n[4], "finishOrderCount", n[5]);
    }
}
