/*
 * Checks the question-bank DAOs against the bundled database. The tests cover paper lookups,
 * question lists by type, grouped question lists, videos, sub-questions, knowledge-point names,
 * type descriptions, and question lists rebuilt from wrong-question records. Several assertions
 * also read QuestionTypeManager's group map, which the getMaps calls fill as a side effect.
 */
package com.torlenor.wyk88.exam;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.common.AppConfig;
import com.torlenor.wyk88.model.dao.DBManager;
import com.torlenor.wyk88.model.dao.QuestionTypeDAO;
import com.torlenor.wyk88.model.dao.bean.PaperInfo;
import com.torlenor.wyk88.model.dao.kenDAO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The legacy DAOs' queries against the local question bank res/raw/phone (copied by DBManager). */
public class DaoTest extends AppTest {

    @Before
    public void openBank() {
        DBManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Reduces a result to its oids for comparing as a list; an element that is neither PaperInfo
     * nor QuestionGroup fails the cast.
     */
    private static List<String> oids(List<? extends Object> l) {
        List<String> r = new ArrayList<>();
        for (Object o : l) r.add(o instanceof PaperInfo ? ((PaperInfo) o).oid : ((QuestionGroup) o).oid);
        return r;
    }

    @Test
    public void papersAndTheirQuestionsByType() {
        PaperInfoDAO dao = new PaperInfoDAO();
        // The arguments "c1" and "1" lead to the paper with oid "5".
        PaperInfo test = dao.getPaperInfoDetail("c1", "1");
        assertEquals("5", test.oid);
        assertEquals("会计基础·阶段测试", test.sName);
        assertEquals(30, test.iTotalTime);
        assertEquals(16, test.iTotalScore);
        // With an empty second argument the same first argument yields paper "1" instead.
        assertEquals("1", dao.getPaperInfoDetail("c1", "").oid);
        assertNull(dao.getPaperInfoDetail("c9", "1"));
        assertEquals(Arrays.asList("1", "2", "3", "4"), oids(dao.getPaperInfo("s1", "2")));

        assertEquals(Arrays.asList("jdfh", "jsfx"), dao.getQuestionTypeList("4"));
        // the grouped map is what the type pages are built from; its type keys must be the views' keys
        List<QuestionGroup> all = dao.getMaps("5");
        assertEquals(Arrays.asList("501", "502", "503", "504"), oids(all));
        // The assertion compares the keys as a list, so it depends on their iteration order as
        // well as their contents.
        assertEquals(Arrays.asList("dan", "duo", "jianda"), new ArrayList<>(QuestionTypeManager.getInstance().getGroupMap().keySet()));
        // The first group's type is the plain string "singleChoose", not an AppConfig constant.
        assertEquals("singleChoose", all.get(0).uQuestionType);
        assertEquals(AppConfig.TYPE_DUO, all.get(2).uQuestionType);
        assertEquals(AppConfig.TYPE_JD, all.get(3).uQuestionType);
        // A delta of 0 demands an exact score of 10.0.
        assertEquals(10.0, all.get(3).iScore, 0);
        assertEquals(AppConfig.TYPE_JSFX, dao.getQuestionList("4", "jsfx").get(0).uQuestionType);
        // The array overload is checked to give the same kind of result as the single-type form.
        assertEquals(AppConfig.TYPE_JDFH, dao.getQuestionList("4", new String[]{"jdfh"}).get(0).uQuestionType);

        assertEquals(1, dao.getVideos("2").size());
        assertEquals("vid=vid-jiexi-201", dao.getVideos("2").get(0).video);
        assertTrue(dao.getVideos("1").isEmpty());
    }

    @Test
    public void subQuestionsKnowledgePointsTypesAndErrorRecords() {
        List<QuestionGroup> subs = new QuestionDAO().getQuestions("401");
        assertEquals(Arrays.asList("402", "403"), oids(subs));
        assertEquals("jianda", subs.get(0).uQuestionType);

        assertEquals("所有者权益", new kenDAO().getKenInfo("k3"));
        assertNull(new kenDAO().getKenInfo("k99"));
        assertEquals(5, new QuestionTypeDAO().getAllTypes().size());
        // Looking up the upper-case key "JDFH" returns a type whose description equals TYPE_JDFH.
        assertEquals(AppConfig.TYPE_JDFH, QuestionTypeManager.getInstance().getQuestionType("JDFH").sDescription);

        // wrong-question records name question groups; the result follows the records' order
        ArrayList<MyErrorBrowseBean> records = new ArrayList<>();
        records.add(record("404", "1", "jsfx"));
        records.add(record("101", "0", "dan"));
        PaperInfoDAO dao = new PaperInfoDAO();
        ArrayList<QuestionGroup> qs = dao.getMaps("", records, true);
        assertEquals(Arrays.asList("404", "101"), oids(qs));
        // The record's answer "0" is carried into the group's Useranswer.
        assertEquals("0", qs.get(1).Useranswer);
        assertTrue(qs.get(1).isZ);
        // After this call the map holds only the records' two types, in the records' order.
        assertEquals(Arrays.asList("jsfx", "dan"), new ArrayList<>(QuestionTypeManager.getInstance().getGroupMap().keySet()));
        assertEquals(Arrays.asList("jsfx", "dan"), dao.getFillerTypeList(records, ""));
    }

    /**
     * Only the id, answer and type fields are filled, which are the ones these DAO calls are
     * exercised with.
     */
    private static MyErrorBrowseBean record(String id, String answer, String type) {
        MyErrorBrowseBean b = new MyErrorBrowseBean();
        b.QuestionID = id;
        b.Answer = answer;
        b.uQuestionType = type;
        return b;
    }
}
