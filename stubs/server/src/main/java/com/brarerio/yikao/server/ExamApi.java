package com.brarerio.yikao.server;

import com.brarerio.yikao.server.State.Attempt;
import com.brarerio.yikao.server.State.Paper;
import com.brarerio.yikao.server.State.Question;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.brarerio.yikao.server.Server.m;

/** Question bank: paper lists, paper detail, attempts (begin, answer, end with report), wrong questions, records, shares. */
final class ExamApi {
    private ExamApi() {
    }

    static void register(Server s) {
        s.post("/APISAndTCom/GetExamePapaerPageData", r -> {
            long vs = r.l("subjectID");
            int type = r.i("paperType");
            String words = r.s("likeWords").toLowerCase();
            List<Object> l = new ArrayList<>();
            for (Paper p : r.st.seed.papers)
                if (p.paperType == type && (vs == 0 || p.vsID == vs) && p.paperName.toLowerCase().contains(words)) {
                    Map<String, Object> o = m("paperID", p.paperID, "paperName", p.paperName, "isAllowReDo", p.isAllowReDo,
                            "questionCount", p.questions.size(), "isDoExame", done(r.st, r.user.id, p.paperID) ? 1 : 0,
                            "doExameCount", r.st.attempts.stream().filter(a -> a.paperID == p.paperID && a.ended).count());
                    o.putAll(share(r, p));
                    l.add(o);
                }
            return Server.page(l, r.pageIndex());
        });
        s.post("/APISAndTCom/GetHlTbXtPageData", r -> {
            long vs = r.l("subjectID");
            String words = r.s("likeWords").toLowerCase();
            Map<Paper, Map<Question, String>> wrong = wrong(r.st, r.user.id);
            List<Object> l = new ArrayList<>();
            for (State.Section sec : r.st.seed.sections) {
                if (vs != 0 && sec.vsID != vs) continue;
                List<Object> chapters = new ArrayList<>();
                int notDone = 0, errors = 0;
                for (Paper p : r.st.seed.papers) {
                    if (p.paperType != 1 || p.sectionID != sec.sectionID || !p.paperName.toLowerCase().contains(words)) continue;
                    boolean done = done(r.st, r.user.id, p.paperID);
                    int err = wrong.getOrDefault(p, Map.of()).size();
                    if (!done) notDone++;
                    errors += err;
                    chapters.add(section(r, p, done, err, new ArrayList<>()));
                }
                if (!chapters.isEmpty() || words.isEmpty()) l.add(sectionRow(sec, chapters, notDone, errors));
            }
            return Server.page(l, r.pageIndex());
        });
        s.post("/APISAndTCom/GetTbXtErrorQaPageData", r -> {
            Map<Paper, Map<Question, String>> wrong = wrong(r.st, r.user.id);
            List<Object> l = new ArrayList<>();
            for (State.Section sec : r.st.seed.sections) {
                List<Object> chapters = new ArrayList<>();
                int errors = 0;
                for (Paper p : r.st.seed.papers) {
                    Map<Question, String> w = wrong.get(p);
                    if (p.paperType != 1 || p.sectionID != sec.sectionID || w == null) continue;
                    errors += w.size();
                    chapters.add(section(r, p, done(r.st, r.user.id, p.paperID), w.size(), wrongItems(r, p, w)));
                }
                if (!chapters.isEmpty()) l.add(sectionRow(sec, chapters, 0, errors));
            }
            return Server.page(l, r.pageIndex());
        });
        s.post("/APISAndTCom/GetExameErrorQaPageData", r -> {
            int type = r.i("paperType");
            List<Object> l = new ArrayList<>();
            wrong(r.st, r.user.id).forEach((p, w) -> {
                if (p.paperType == type)
                    l.add(m("errorQaCount", w.size(), "errorQaList", wrongItems(r, p, w), "paperName", p.paperName));
            });
            return Server.page(l, r.pageIndex());
        });
        s.post("/APISAndTCom/GetPaperDetail", r -> {
            Paper p = paper(r.st, r.i("paperID"));
            List<Object> qs = new ArrayList<>();
            for (int i = 0; i < p.questions.size(); i++) qs.add(qa(r, p.questions.get(i), i + 1, null, false));
            return m("paperID", p.paperID, "paperName", p.paperName, "questionCount", p.questions.size(), "examTime", p.examTime,
                    "sumScore", p.questions.stream().mapToInt(q -> q.score).sum(), "passScore", p.passScore, "isAllowReDo", p.isAllowReDo,
                    "isShowDaAn", p.isShowDaAn, "ecpType", done(r.st, r.user.id, p.paperID) ? 2 : 1, "paperXxList", qs);
        });
        // ecpType 1 resumes an open attempt of this paper, if any; 2 (try again) always opens a new one
        s.post("/APISAndTCom/ExcBeginDoPaper", r -> {
            Paper p = paper(r.st, r.i("paperID"));
            int ecpType = r.i("ecpType") == 2 ? 2 : 1;
            Attempt a = null;
            String ecpNiD = null;
            for (Attempt x : r.st.attempts)
                if (x.userID == r.user.id && x.paperID == p.paperID) {
                    ecpNiD = x.ecpNiD;
                    if (!x.ended && ecpType == 1) a = x;
                }
            if (a == null) {
                a = new Attempt();
                a.ecpNiD = ecpNiD != null ? ecpNiD : State.hex();
                a.eapNiD = State.hex();
                a.userID = r.user.id;
                a.paperID = p.paperID;
                a.ecpType = ecpType;
                a.startMs = System.currentTimeMillis();
                a.date = State.now();
                r.st.attempts.add(a);
                r.st.look(r.user.id, 4, String.valueOf(p.paperID), p.paperName);
            }
            return m("ecpNiD", a.ecpNiD, "eapNiD", a.eapNiD, "didQaCount", a.answers.size(), "usedTime", usedTime(a));
        });
        s.post("/APISAndTCom/ExcDoPaperQuestion", r -> {
            Attempt a = own(r, r.s("eapNiD"));
            if (a.ended) throw Fail.of(Fail.NOT_ALLOWED);
            Paper p = r.st.paper(a.paperID);
            Question q = p.questions.stream().filter(x -> x.questionID == r.i("questionID")).findFirst().orElseThrow(() -> Fail.of(Fail.NO_OBJECT));
            String answer = State.normal(q, r.need("answer"));
            a.answers.put(q.questionID, answer);
            int[] st = stats(r.st, q);
            return m("myAnswer", answer, "doResult", State.right(q, answer) ? 1 : 2, "sumCount", st[0], "rightPercent", st[1],
                    "rightAnswer", q.right, "analysis", q.analysis);
        });
        s.post("/APISAndTCom/EndExameAndGetReport", r -> {
            Attempt a = own(r, r.s("eapNiD"));
            if (!a.ended) {
                a.ended = true;
                a.endMs = System.currentTimeMillis();
            }
            return report(r, a);
        });
        s.post("/APISAndTCom/GetExameRecordPageData", r -> {
            List<Object> l = new ArrayList<>();
            for (Attempt a : r.st.attempts)
                if (a.userID == r.user.id && a.ended) {
                    Paper p = r.st.paper(a.paperID);
                    Map<String, Object> rep = report(r, a);
                    l.add(0, m("exameReport", rep, "ecpNiD", a.ecpNiD, "eapNiD", a.eapNiD, "ecpType", a.ecpType, "paperID", a.paperID,
                            "isEnd", 1, "exameDate", a.date, "paperName", p.paperName, "sumQaCount", rep.get("sumQaCount"),
                            "rightQaCount", rep.get("rightQaCount"), "isAllowReDo", p.isAllowReDo, "exameScore", rep.get("exameScore"),
                            "rightPercent", rep.get("rightPercent")));
                }
            return Server.page(l, r.pageIndex());
        });
        s.post("/APISAndTCom/GetStudentQaStudyDataList", r -> {
            int id = r.i("studentID");
            List<Object> l = new ArrayList<>();
            for (Attempt a : r.st.attempts)
                if (a.userID == id) {
                    Paper p = r.st.paper(a.paperID);
                    int right = 0;
                    for (Question q : p.questions) if (State.right(q, a.answers.get(q.questionID))) right++;
                    int wrong = a.answers.size() - right;
                    l.add(0, m("ecpNiD", a.ecpNiD, "eapNiD", a.eapNiD, "paperName", p.paperName, "sumQaCount", p.questions.size(),
                            "rightCount", right, "errorCount", wrong, "isEnd", a.ended ? 1 : 0,
                            "isAllRight", right == p.questions.size() ? 1 : 0, "answerDate", a.date));
                }
            return Server.page(l, r.pageIndex());
        });
        s.post("/APISAndTCom/GetStudentQaStudyReport", r -> {
            Attempt a = r.st.attempt(r.s("eapNiD"));
            if (a == null) throw Fail.of(Fail.NO_OBJECT);
            return report(r, a);
        });
        s.post("/APISAndTCom/DoShareExamePaper", r -> {
            r.st.share(r.user.id, 2, paper(r.st, r.i("paperID")).paperID);
            return null;
        });
    }

    private static Paper paper(State st, int id) {
        Paper p = st.paper(id);
        if (p == null) throw Fail.of(Fail.NO_OBJECT);
        return p;
    }

    private static Attempt own(Req r, String eapNiD) {
        if (eapNiD.isEmpty()) throw Fail.of(Fail.BAD_PARAM);
        Attempt a = r.st.attempt(eapNiD);
        if (a == null || a.userID != r.user.id) throw Fail.of(Fail.NO_OBJECT);
        return a;
    }

    private static boolean done(State st, int userID, int paperID) {
        return st.attempts.stream().anyMatch(a -> a.userID == userID && a.paperID == paperID && a.ended);
    }

    private static int usedTime(Attempt a) { return (int) (((a.ended ? a.endMs : System.currentTimeMillis()) - a.startMs) / 1000); }

    /** {answers to this question in all attempts, their right percentage}. */
    private static int[] stats(State st, Question q) {
        int n = 0, right = 0;
        for (Attempt a : st.attempts) {
            String ans = a.answers.get(q.questionID);
            if (ans == null) continue;
            n++;
            if (State.right(q, ans)) right++;
        }
        return new int[]{n, n == 0 ? 0 : right * 100 / n};
    }

    /** The report of an attempt (AnswerParentBean): score, counts, time used and every question with its analysis. */
    static Map<String, Object> report(Req r, Attempt a) {
        Paper p = r.st.paper(a.paperID);
        List<Object> items = new ArrayList<>();
        int right = 0;
        for (int i = 0; i < p.questions.size(); i++) {
            Question q = p.questions.get(i);
            String ans = a.answers.get(q.questionID);
            if (State.right(q, ans)) right++;
            items.add(qa(r, q, i + 1, ans == null ? "" : ans, true));
        }
        int n = p.questions.size();
        return m("exameScore", r.st.score(a), "sumQaCount", n, "rightQaCount", right, "errorQaCount", n - right,
                "rightPercent", n == 0 ? 0 : right * 100 / n, "usedTime", usedTime(a), "dtkList", items);
    }

    /** A question (QaBean); with reveal, the given answer, the right one, the result (1 right, 2 wrong, 0 none) and the analysis. */
    static Map<String, Object> qa(Req r, Question q, int no, String answer, boolean reveal) {
        List<Object> options = new ArrayList<>(), pics = new ArrayList<>();
        for (int i = 0; i < q.options.size(); i++) options.add(m("num", String.valueOf((char) ('A' + i)), "content", q.options.get(i)));
        if (q.pic != null) pics.add(m("picUrl", r.url(q.pic), "picWidth", 240, "picHeight", 120));
        int[] st = stats(r.st, q);
        return m("dtSumCount", st[0], "dtRightPercent", st[1], "dtNo", no,
                "dtResult", !reveal || answer == null || answer.isEmpty() ? 0 : State.right(q, answer) ? 1 : 2,
                "rightAnswer", reveal ? q.right : null, "analysis", reveal ? q.analysis : null, "nowDoQaNo", String.valueOf(no),
                "answer", reveal ? answer : null, "addPicList", pics, "answerScore", q.score, "questionID", q.questionID,
                "questionName", q.name, "bigQuestionName", q.big, "questionType", 1, "answerType", q.answerType, "bxAnswer", options);
    }

    /** A section of the practice tree (HlBean) with its chapters. */
    private static Map<String, Object> sectionRow(State.Section sec, List<Object> chapters, int notDone, int errors) {
        return m("hlCList", chapters, "sectionID", sec.sectionID, "sectionName", sec.sectionName, "sumChapter", chapters.size(),
                "noDoChapter", notDone, "sumErrorQaCount", errors);
    }

    /** A chapter of the practice tree (SectionBean), which is one paper of type 1. */
    private static Map<String, Object> section(Req r, Paper p, boolean done, int errors, List<Object> errorItems) {
        Map<String, Object> o = m("chapterID", p.paperID, "chapterName", p.paperName, "paperID", p.paperID, "isAllowReDo", p.isAllowReDo,
                "paperSumQa", p.questions.size(), "isEndPaper", done ? 1 : 0, "errorQaCount", errors, "errorQaList", errorItems);
        o.putAll(share(r, p));
        return o;
    }

    private static Map<String, Object> share(Req r, Paper p) {
        return m("shareBackUrl", r.page("paper", p.paperID), "shareTitle", p.paperName,
                "shareContent", "共" + p.questions.size() + "题，来试试吧", "sharePic", r.url("share.png"));
    }

    /** Per paper, the questions whose latest answer by this user is wrong, with that answer (in the paper's order). */
    static Map<Paper, Map<Question, String>> wrong(State st, int userID) {
        Map<String, String> latest = new LinkedHashMap<>();
        for (Attempt a : st.attempts) if (a.userID == userID) a.answers.forEach((q, ans) -> latest.put(a.paperID + ":" + q, ans));
        Map<Paper, Map<Question, String>> out = new LinkedHashMap<>();
        for (Paper p : st.seed.papers)
            for (Question q : p.questions) {
                String ans = latest.get(p.paperID + ":" + q.questionID);
                if (ans != null && !State.right(q, ans)) out.computeIfAbsent(p, k -> new LinkedHashMap<>()).put(q, ans);
            }
        return out;
    }

    private static List<Object> wrongItems(Req r, Paper p, Map<Question, String> wrong) {
        List<Object> l = new ArrayList<>();
        wrong.forEach((q, ans) -> l.add(qa(r, q, p.questions.indexOf(q) + 1, ans, true)));
        return l;
    }
}
