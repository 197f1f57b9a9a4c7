/*
 * Serializable question record tied to a user and a course. It keeps the section id and the
 * options as single strings, not an int and a list, beside an error marker. Accessors read and
 * write the fields directly, and toString prints all twelve.
 */
package mellelio.lxf.com.bean;

import java.io.Serializable;

/**
 * bean
 */
public class UserTopicBean implements Serializable{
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
    /**
     * The only string field with a default: it starts as "", while the other strings start as
     * null.
     */
    private String isErr = "";
    /**
     * A string here, where TopicBean holds an int.
     */
    private String section_id;
    /**
     * The options are kept as one string rather than a list of TopiceSelectInfos.
     */
    private String topiceSelectInfos;
    //所属课程的id
    private String curriculumId;
    /**
     * Together with curriculumId, this ties the record to a user and a course.
     */
    private String username;

    public String getAnswerExp() {
        return answerExp;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public int getId() {
        return id;
    }

    public String getIsCorrectSelect() {
        return isCorrectSelect;
    }

    public String getIsErr() {
        return isErr;
    }

    public String getSection_id() {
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

    public String getTopiceSelectInfos() {
        return topiceSelectInfos;
    }

    public String getTopiceType() {
        return topiceType;
    }

    public String getUsername() {
        return username;
    }

    public void setAnswerExp(String answerExp) {
        this.answerExp = answerExp;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCorrectSelect(String isCorrectSelect) {
        this.isCorrectSelect = isCorrectSelect;
    }

    public void setIsErr(String isErr) {
        this.isErr = isErr;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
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

    public void setTopiceSelectInfos(String topiceSelectInfos) {
        this.topiceSelectInfos = topiceSelectInfos;
    }

    public void setTopiceType(String topiceType) {
        this.topiceType = topiceType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Prints every field; the ints are unquoted and unset strings print as 'null'.
        return "UserTopicBean{" +
                "id=" + id +
                ", topicId=" + topicId +
                ", topicName='" + topicName + '\'' +
                ", topicContent='" + topicContent + '\'' +
                ", topiceType='" + topiceType + '\'' +
                ", answerExp='" + answerExp + '\'' +
                ", isCorrectSelect='" + isCorrectSelect + '\'' +
                ", section_id='" + section_id + '\'' +
                ", topiceSelectInfos='" + topiceSelectInfos + '\'' +
                ", isErr='" + isErr + '\'' +
                ", curriculumId='" + curriculumId + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
