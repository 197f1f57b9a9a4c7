/*
 * Serializable question record with int ids, string content and answer fields, a favourite flag, a
 * selection flag and a list of TopiceSelectInfos options. Accessors read and write the fields
 * directly. The options list starts empty, and toString prints most fields, including each option
 * through its own toString.
 */
package mellelio.lxf.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * bean
 */
public class TopicBean implements Serializable {
    //    id: 题库id
//    topic_id: 题目id
//    topic_name: 题目名称
//    topic_content: 题目内容
//    topice_type: 题目类型
//    answer_exp: 题目解析
//    is_correct_select: 答案
//    section_id: 分类id
    private int id;
    private int topicId;
    private String topicName;
    private String topicContent;
    private String topiceType;
    private String answerExp;
    private String isCorrectSelect;
    private int section_id;
    //收藏
    private boolean isEnshrine = false;
    /**
     * Public and also reachable through isSelect and setSelect, so it can be changed either way;
     * it starts false.
     */
    public boolean isSelect = false;
    /**
     * Starts as an empty list, so a new bean can take options at once until setTopiceSelectInfos
     * replaces the list.
     */
    private ArrayList<TopiceSelectInfos> topiceSelectInfos = new ArrayList<>();

    public String getAnswerExp() {
        return answerExp;
    }

    public int getId() {
        return id;
    }

    public String getIsCorrectSelect() {
        return isCorrectSelect;
    }

    public int getSection_id() {
        return section_id;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public ArrayList<TopiceSelectInfos> getTopiceSelectInfos() {
        // Returns the held list itself, so adding to the result changes this bean's options.
        return topiceSelectInfos;
    }

    public String getTopiceType() {
        return topiceType;
    }

    /**
     * Reads the isEnshrine field, which starts false.
     */
    public boolean isEnshrine() {
        return isEnshrine;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAnswerExp(String answerExp) {
        this.answerExp = answerExp;
    }

    public void setEnshrine(boolean enshrine) {
        isEnshrine = enshrine;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCorrectSelect(String isCorrectSelect) {
        this.isCorrectSelect = isCorrectSelect;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTopiceSelectInfos(ArrayList<TopiceSelectInfos> topiceSelectInfos) {
        // Keeps the reference it is given rather than copying the contents.
        this.topiceSelectInfos = topiceSelectInfos;
    }

    public void setTopiceType(String topiceType) {
        this.topiceType = topiceType;
    }

    @Override
    public String toString() {
        // Leaves out id and isSelect; the options print as entries like {option='...'} through
        // TopiceSelectInfos.toString.
        return "TopicBean{" +
                "topicId=" + topicId +
                ", topicName='" + topicName + '\'' +
                ", topicContent='" + topicContent + '\'' +
                ", topiceType='" + topiceType + '\'' +
                ", answerExp='" + answerExp + '\'' +
                ", isCorrectSelect='" + isCorrectSelect + '\'' +
                ", section_id=" + section_id +
                ", topiceSelectInfos=" + topiceSelectInfos +
                ", isEnshrine=" + isEnshrine +
                '}';
    }
}
