package com.brarerio.yikao.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server's whole state, in memory: the seed (seed.json, loaded at start) and what the requests
 * add. Every request runs under this object's lock; tests reach it through {@link Server#state()}
 * and change it only through the methods at the end ("only a billing service could").
 */
public final class State {
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final int PAGE = 10;

    // ---- seeded kinds (field names are the seed's keys) ----
    static final class Subject { long vsID; String vsName, vsPic, vsDesc; long vsSort; }
    static final class SubjectClass { int scID; long vsID; String scName; }
    static final class Menu { int mpID; String mpNiD, mpName, mpPic, ownPage, mpDesc; int mpSort; }
    static final class Banner { long bannerID, vsID; String bannerTitle, bannerImage, bannerDesc, publishDate; int sort; }
    /** A student (identity 1) or a teacher (identity 2); ids are unique across both. */
    static final class User {
        int id, identity, sex, teacherID, province, city, country;
        String niD, mobile, password, name, keyWord, headImage, birthday, weiXin = "", qq = "", email = "",
                registerDate, signature = "", school = "", major = "", education = "", jobName = "", introduce = "";
    }
    static final class Clazz { int classID; String className, classPic; List<Integer> teacherIDs = new ArrayList<>(), studentIDs = new ArrayList<>(); }
    static final class Live { long lvID, vsID; int teacherID; String lvTitle, lvPic, lvDate, lvBeginTime, lvEndTime, setDateTime, desc; long lookCount; }
    static final class Article { int articleID; long vsID; String niD, title, pic, createDate, content; int seeCount; }
    static final class Course { long vcID, vsID; int scID, teacherID; String vcName, vcPicture, setDateTime, desc; long lookCount; List<Chapter> chapters = new ArrayList<>(); }
    /** kind: "free", "share" (watch after shareLimit shares) or "pay" (watch after buying); freeMinute is the trial. */
    static final class Chapter {
        long vcpID; String niD, vcpName, vcpPicture, kind; BigDecimal price = BigDecimal.ZERO;
        int freeMinute, shareLimit, minutes, seconds, lookCount; boolean download;
        transient Course course;
    }
    static final class Rule { int ruleID; String ruleName; BigDecimal minValue, maxValue, cutMoney; }
    static final class Section { int sectionID; long vsID; String sectionName; }
    static final class Paper {
        int paperID, paperType, sectionID, examTime, passScore, isAllowReDo, isShowDaAn; long vsID; String paperName;
        List<Question> questions = new ArrayList<>();
    }
    /** answerType 1 single, 2 multiple choice; right is the option letters, e.g. "A,C". */
    static final class Question { int questionID, answerType, score; String name, big, right, analysis, pic; List<String> options = new ArrayList<>(); }
    static final class Goods {
        int goodsID, goodsMothed, stock, postage, isFreeSend, isNew, isHot, isCommand, payedCount; long vcID;
        String goodsNiD, goodsName, goodsNo, createDate, desc; BigDecimal price;
        List<String> pictures = new ArrayList<>(), labels = new ArrayList<>();
    }
    static final class Reward { int vcrID; long vcpID; String vcrNiD, changeDesc, createDate; int changeScore; }
    static final class Area { int areaID; String areaName; List<Area> cityList, countryList; }
    static final class Post {
        int fcID, userID, oldFcID; String content, remark = "", date; List<String> pics = new ArrayList<>(); boolean deleted;
        int fcType() { return oldFcID > 0 ? 2 : 1; }
    }
    static final class Comment { int ccID, fcID, userID; String text, date; }
    static final class Like { int clID, fcID, userID; String date; }
    /** chatType 1: to is a user id; chatType 2: to is a class id. content is text or an upload's picName. */
    static final class Chat { int msgID, chatType, from, to, msgType; String content, date; Set<Integer> readBy = new HashSet<>(); }
    /** userID 0: to everybody. */
    static final class Notice { int msgID, userID, msgType, fcID; String title, body, date; Set<Integer> readBy = new HashSet<>(); }
    static final class Trade { int id, userID, tradeType, tradeValue; String tradeName, date; }

    static final class Seed {
        List<Subject> subjects; List<SubjectClass> subjectClasses; List<Menu> menus; List<Banner> banners; List<User> users;
        List<Clazz> classes; List<Live> lives; List<Article> articles; List<Course> courses; List<Rule> rules;
        List<Section> sections; List<Paper> papers; List<Goods> goods; List<Reward> rewards; List<Area> areas;
        List<Post> posts; List<Comment> comments; List<Like> likes; List<Chat> chats; List<Notice> notices; List<Trade> trades;
        List<Order> orders;
    }

    // ---- kinds made by requests ----
    static final class SmsCode { String code; LocalDateTime at; }
    /** type 1 video chapter, 2 article, 3 goods, 4 paper (questions); ref is the niD or id of the thing. */
    static final class Look { int lookID, userID, type; String ref, name, date; }
    static final class Keep { int keepID, userID, keepType; String niD, date; }
    /** kind 1 chapter (ref = vcpID), 2 paper (ref = paperID). */
    static final class Share { int userID, kind; long ref; }
    static final class Study { String studyNiD; int userID, minutes; long vcpID; String date; boolean ended; }
    static final class Attempt {
        String ecpNiD, eapNiD; int userID, paperID, ecpType; boolean ended; long startMs, endMs; String date;
        Map<Integer, String> answers = new LinkedHashMap<>();
    }
    static final class OrderLine { int goodsID; long vcpID; String name, pic; BigDecimal price; int count; }
    /** type 1 video order (states 1 unpaid, 2 done, 3 cancelled); type 2 mall order (0 unpaid, 1 to ship, 2 cancelled, 3 shipped, 4 to review, 5 done). */
    static final class Order {
        String orderNo, date, remark = "", payDate = "", payOrderNo = "", expressNo = "", shrName = "", shrMobile = "", shrAddress = "";
        int type, userID, state, payType; boolean deleted;
        BigDecimal price = BigDecimal.ZERO, cut = BigDecimal.ZERO, postage = BigDecimal.ZERO;
        List<OrderLine> lines = new ArrayList<>();
        BigDecimal needPay() { return price.subtract(cut).add(postage); }
    }
    static final class Address { int raID, userID, province, city, country, isDefault; String street, receiveMan, receiveMobile, addDate; }
    static final class Review { int gcID, goodsID, userID, comment; float stars; String remark, date; List<String> pics = new ArrayList<>(); }

    final Seed seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<Look> looks = new ArrayList<>();
    final List<Keep> keeps = new ArrayList<>();
    final List<Share> shares = new ArrayList<>();
    final List<Study> studies = new ArrayList<>();
    final List<Attempt> attempts = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Map<Integer, Map<Integer, Integer>> carts = new HashMap<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Review> reviews = new ArrayList<>();
    final Map<Integer, LocalDate> checkIns = new HashMap<>();
    /** (userID, vcpID) pairs: chapters bought (paid video orders) or exchanged for points. */
    final Set<String> bought = new HashSet<>();
    final List<Post> posts; final List<Comment> comments; final List<Like> likes; final List<Chat> chats;
    final List<Notice> notices; final List<Trade> trades;
    /** Views of circle posts: fcID to count. */
    final Map<Integer, Integer> postViews = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private int seq = 10000;

    State() {
        try (Reader r = new InputStreamReader(State.class.getResourceAsStream("/yikao-server/seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(r, Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        for (User u : seed.users) users.put(u.id, u);
        for (Course c : seed.courses) for (Chapter ch : c.chapters) ch.course = c;
        posts = seed.posts; comments = seed.comments; likes = seed.likes; chats = seed.chats; notices = seed.notices; trades = seed.trades;
        for (Post p : posts) seq = Math.max(seq, p.fcID);
        for (Comment c : comments) c.ccID = next();
        for (Like l : likes) l.clID = next();
        for (Chat c : chats) { c.msgID = next(); c.readBy.add(c.from); }
        for (Notice n : notices) n.msgID = next();
        for (Trade t : trades) t.id = next();
        orders.addAll(seed.orders);
    }

    int next() { return ++seq; }
    static String now() { return LocalDateTime.now().format(MINUTE); }
    static String hex() { return UUID.randomUUID().toString().replace("-", ""); }

    /** A fresh login token, signed so that it stays valid across server restarts (as a real backend's sessions do). */
    static String token(int userID) { String nonce = hex().substring(0, 16); return nonce + sign(userID + ":" + nonce); }

    /** This server's signature of a text (HMAC-SHA256 with its fixed key, 32 hex digits): login tokens and pay data. */
    static String sign(String text) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec("yikao-stand-in-sessions".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.substring(0, 32);
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
    static String key(int userID, long id) { return userID + ":" + id; }

    // ---- lookups ----
    User user(int id) { return users.get(id); }
    User userByNiD(String niD) { for (User u : users.values()) if (u.niD.equals(niD)) return u; return null; }
    User userByMobile(String mobile) { for (User u : users.values()) if (u.mobile.equals(mobile)) return u; return null; }
    /** The user of a token from {@link #token}, which the client sends with the loginUserID it was made for; null otherwise. */
    User userByToken(String token, String loginUserID) {
        if (token == null || token.length() != 48 || loginUserID == null || !loginUserID.matches("\\d+")
                || !token.substring(16).equals(sign(loginUserID + ":" + token.substring(0, 16)))) return null;
        return users.get(Integer.valueOf(loginUserID));
    }
    Subject subject(long vsID) { for (Subject s : seed.subjects) if (s.vsID == vsID) return s; return null; }
    Course course(long vcID) { for (Course c : seed.courses) if (c.vcID == vcID) return c; return null; }
    Chapter chapter(long vcpID) { for (Course c : seed.courses) for (Chapter ch : c.chapters) if (ch.vcpID == vcpID) return ch; return null; }
    Chapter chapterByNiD(String niD) { for (Course c : seed.courses) for (Chapter ch : c.chapters) if (ch.niD.equals(niD)) return ch; return null; }
    Article article(int id) { for (Article a : seed.articles) if (a.articleID == id) return a; return null; }
    Article articleByNiD(String niD) { for (Article a : seed.articles) if (a.niD.equals(niD)) return a; return null; }
    Live live(long id) { for (Live l : seed.lives) if (l.lvID == id) return l; return null; }
    Paper paper(int id) { for (Paper p : seed.papers) if (p.paperID == id) return p; return null; }
    Goods goods(int id) { for (Goods g : seed.goods) if (g.goodsID == id) return g; return null; }
    Goods goodsByNiD(String niD) { for (Goods g : seed.goods) if (g.goodsNiD.equals(niD)) return g; return null; }
    Clazz clazz(int id) { for (Clazz c : seed.classes) if (c.classID == id) return c; return null; }
    Post post(int fcID) { for (Post p : posts) if (p.fcID == fcID && !p.deleted) return p; return null; }
    Order order(String no) { for (Order o : orders) if (o.orderNo.equals(no) && !o.deleted) return o; return null; }
    Attempt attempt(String eapNiD) { for (Attempt a : attempts) if (a.eapNiD.equals(eapNiD)) return a; return null; }
    Area area(int id) {
        for (Area p : seed.areas) {
            if (p.areaID == id) return p;
            for (Area c : p.cityList) {
                if (c.areaID == id) return c;
                for (Area d : c.countryList) if (d.areaID == id) return d;
            }
        }
        return null;
    }
    String areaText(int province, int city, int country) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{province, city, country}) { Area a = area(id); if (a != null) sb.append(a.areaName); }
        return sb.toString();
    }
    List<Clazz> classesOf(User u) {
        List<Clazz> l = new ArrayList<>();
        for (Clazz c : seed.classes) if ((u.identity == 2 ? c.teacherIDs : c.studentIDs).contains(u.id)) l.add(c);
        return l;
    }

    // ---- derived values ----
    long score(int userID) {
        long s = 0;
        for (Trade t : trades) if (t.userID == userID) s += t.tradeType == 1 ? t.tradeValue : -t.tradeValue;
        return s;
    }
    void trade(int userID, int type, String name, int value) {
        Trade t = new Trade();
        t.id = next(); t.userID = userID; t.tradeType = type; t.tradeName = name; t.tradeValue = value; t.date = now();
        trades.add(t);
    }
    int studyMinutes(int userID) {
        int m = 0;
        for (Study s : studies) if (s.userID == userID && s.ended) m += s.minutes;
        return m;
    }
    /** An answer as kept: letters upper-case; a multiple choice's letters sorted, comma-joined. */
    static String normal(Question q, String answer) {
        if (q.answerType != 2) return answer.trim().toUpperCase();
        java.util.TreeSet<String> set = new java.util.TreeSet<>();
        for (String x : answer.split(",")) if (!x.isBlank()) set.add(x.trim().toUpperCase());
        return String.join(",", set);
    }
    static boolean right(Question q, String answer) { return answer != null && normal(q, q.right).equals(normal(q, answer)); }
    /** The score of an attempt: the scores of the questions answered right. */
    int score(Attempt a) {
        int s = 0;
        for (Question q : paper(a.paperID).questions) if (right(q, a.answers.get(q.questionID))) s += q.score;
        return s;
    }
    /** The notices for this user (and for all), newest first. */
    List<Notice> noticesOf(User u) {
        List<Notice> l = new ArrayList<>();
        for (Notice n : notices) if (n.userID == 0 || n.userID == u.id) l.add(0, n);
        return l;
    }
    /** Unread messages of all the user's conversations, and unread notices. */
    int unread(User u) {
        List<Integer> classes = new ArrayList<>();
        for (Clazz c : classesOf(u)) classes.add(c.classID);
        int n = 0;
        for (Chat c : chats) if (!c.readBy.contains(u.id) && (c.chatType == 1 ? c.to == u.id : classes.contains(c.to))) n++;
        for (Notice x : noticesOf(u)) if (!x.readBy.contains(u.id)) n++;
        return n;
    }
    boolean isBought(int userID, long vcpID) { return bought.contains(key(userID, vcpID)); }
    public synchronized int sharesOf(int userID, int kind, long ref) {
        int n = 0;
        for (Share s : shares) if (s.userID == userID && s.kind == kind && s.ref == ref) n++;
        return n;
    }
    /** 0 watchable, 1 share to unlock, 2 buy to unlock: the chapter's rule for this user. */
    int videoStatus(User u, Chapter ch) {
        if ("share".equals(ch.kind)) return sharesOf(u.id, 1, ch.vcpID) >= ch.shareLimit || isBought(u.id, ch.vcpID) ? 0 : 1;
        if ("pay".equals(ch.kind)) return isBought(u.id, ch.vcpID) ? 0 : 2;
        return 0;
    }
    Keep keep(int userID, int type, String niD) {
        for (Keep k : keeps) if (k.userID == userID && k.keepType == type && k.niD.equals(niD)) return k;
        return null;
    }
    boolean kept(User u, int type, String niD) { return u != null && keep(u.id, type, niD) != null; }
    int keepCount(int type, String niD) {
        int n = 0;
        for (Keep k : keeps) if (k.keepType == type && k.niD.equals(niD)) n++;
        return n;
    }
    void look(int userID, int type, String ref, String name) {
        Look l = new Look();
        l.lookID = next(); l.userID = userID; l.type = type; l.ref = ref; l.name = name; l.date = now();
        looks.add(l);
    }
    void share(int userID, int kind, long ref) {
        Share s = new Share();
        s.userID = userID; s.kind = kind; s.ref = ref;
        shares.add(s);
    }
    void notice(int userID, int msgType, String title, String body, int fcID) {
        Notice n = new Notice();
        n.msgID = next(); n.userID = userID; n.msgType = msgType; n.title = title; n.body = body; n.fcID = fcID; n.date = now();
        notices.add(n);
    }
    List<Order> ordersOf(int userID, int type) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders) if (o.userID == userID && o.type == type && !o.deleted) l.add(0, o);
        return l;
    }
    String newOrderNo(String prefix) {
        return prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + next();
    }

    // ---- what tests may set, as only an SMS gateway or a billing service could ----

    /** The last code sent to this phone (the gateway's side of SENDCODE), or null. */
    public synchronized String smsCode(String mobile) {
        SmsCode c = smsCodes.get(mobile);
        return c == null ? null : c.code;
    }

    /**
     * Marks an unpaid order paid, as a billing service's notice would: a video order's chapters are
     * then bought (state 1 to 2), a mall order waits for shipping (0 to 1). False if the order is not
     * waiting for payment.
     */
    public synchronized boolean markPaid(String orderNo) {
        Order o = order(orderNo);
        if (o == null || o.state != (o.type == 1 ? 1 : 0)) return false;
        o.state = o.type == 1 ? 2 : 1;
        o.payDate = now();
        o.payOrderNo = "P" + hex().substring(0, 20);
        if (o.payType == 0) o.payType = 1;
        for (OrderLine l : o.lines) {
            if (o.type == 1) bought.add(key(o.userID, l.vcpID));
            else goods(l.goodsID).payedCount += l.count;
        }
        return true;
    }

    /** Ships a paid mall order (1 to 3), as the shop's staff would; false in any other state. */
    public synchronized boolean ship(String orderNo, String expressNo) {
        Order o = order(orderNo);
        if (o == null || o.type != 2 || o.state != 1) return false;
        o.state = 3;
        o.expressNo = expressNo;
        return true;
    }

    /** The order numbers of a user's orders, newest first (type 1 video, 2 mall). */
    public synchronized List<String> orderNos(int userID, int type) {
        List<String> l = new ArrayList<>();
        for (Order o : ordersOf(userID, type)) l.add(o.orderNo);
        return l;
    }
}
