/*
 * Part of the stand-in for the app's backend server (see StubServer): the fixed content the
 * backend serves (subjects, courses, chapters, questions, papers, price cards, documents), read
 * from data.json.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Content {
    final Map<Integer, JSONObject> subjects = new LinkedHashMap<>();
    final Map<Integer, JSONObject> courses = new LinkedHashMap<>();
    final Map<Integer, JSONObject> sections = new LinkedHashMap<>();
    final Map<Integer, JSONObject> topics = new LinkedHashMap<>();
    final List<JSONObject> papers = new ArrayList<>();
    final List<JSONObject> cards = new ArrayList<>();
    final JSONObject documents;

    Content(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        index(root.getJSONArray("subjects"), "subjectId", subjects);
        index(root.getJSONArray("courses"), "curriculumId", courses);
        index(root.getJSONArray("sections"), "sectionId", sections);
        index(root.getJSONArray("topics"), "topicId", topics);
        JSONArray a = root.getJSONArray("papers");
        for (int i = 0; i < a.length(); i++) papers.add(a.getJSONObject(i));
        a = root.getJSONArray("cards");
        for (int i = 0; i < a.length(); i++) cards.add(a.getJSONObject(i));
        documents = root.getJSONObject("documents");
    }

    private static void index(JSONArray a, String key, Map<Integer, JSONObject> into) throws JSONException {
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            into.put(o.getInt(key), o);
        }
    }

    /**
     * The file named by -Dmellelio.stubserver.data, else data.json beside this class, else
     * stubs/stubserver/data.json; {server} in it stands for the server's base URL.
     */
    static Content load(String base) throws IOException, JSONException {
        String path = System.getProperty("mellelio.stubserver.data");
        InputStream in = null;
        if (path != null) {
            in = new FileInputStream(path);
        } else {
            in = Content.class.getResourceAsStream("data.json");
            if (in == null) in = new FileInputStream(new File("stubs/stubserver/data.json"));
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new Content(new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{server}", base));
        } finally {
            in.close();
        }
    }

    List<JSONObject> childSubjects(int parentId) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject s : subjects.values()) if (s.optInt("parentSubjectId") == parentId) r.add(s);
        return r;
    }

    List<JSONObject> coursesOf(int subjectId) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject c : courses.values()) if (c.optInt("subjectId") == subjectId) r.add(c);
        return r;
    }

    /** Top-level chapters of a course, or of a subject that has no courses. */
    List<JSONObject> topSections(int ownerId) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject s : sections.values()) {
            if (s.optInt("ownerId") == ownerId && s.optInt("parentSectionId") == 0) r.add(s);
        }
        return r;
    }

    List<JSONObject> childSections(int parentId) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject s : sections.values()) if (s.optInt("parentSectionId") == parentId) r.add(s);
        return r;
    }

    /** The section and all sections below it. */
    List<Integer> subtree(int sectionId) {
        List<Integer> r = new ArrayList<>();
        r.add(sectionId);
        for (int i = 0; i < r.size(); i++) {
            for (JSONObject c : childSections(r.get(i))) r.add(c.optInt("sectionId"));
        }
        return r;
    }

    /** Questions in the section and the sections below it, in id order. */
    List<JSONObject> topicsUnder(int sectionId) {
        List<Integer> ids = subtree(sectionId);
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject t : topics.values()) if (ids.contains(t.optInt("sectionId"))) r.add(t);
        return r;
    }

    /** The (leaf) subject a chapter belongs to, through its course when it has one; 0 if unknown. */
    int subjectOfSection(int sectionId) {
        JSONObject s = sections.get(sectionId);
        if (s == null) return 0;
        int owner = s.optInt("ownerId");
        JSONObject course = courses.get(owner);
        return course != null ? course.optInt("subjectId") : owner;
    }

    int subjectOfTopic(JSONObject topic) {
        return subjectOfSection(topic.optInt("sectionId"));
    }

    /** Name of a course or subject id, as papers are filed under either. */
    String nameOfTid(int tid) {
        JSONObject c = courses.get(tid);
        if (c != null) return c.optString("curriculumName");
        JSONObject s = subjects.get(tid);
        return s != null ? s.optString("subjectName") : "";
    }

    JSONObject findCard(String memberType, int memberId, String cardType) {
        for (JSONObject c : cards) {
            if (c.optString("memberType").equals(memberType) && c.optInt("memberId") == memberId
                    && c.optString("cardType").equals(cardType)) return c;
        }
        return null;
    }

    /** Question text without tags, with the option texts, as the text search reads it. */
    static String plainText(JSONObject topic) {
        StringBuilder sb = new StringBuilder(topic.optString("content"));
        JSONArray options = topic.optJSONArray("options");
        for (int i = 0; options != null && i < options.length(); i++) sb.append(' ').append(options.optString(i));
        return sb.toString().replaceAll("<[^>]*>", "").replaceAll("\\s+", "");
    }
}
