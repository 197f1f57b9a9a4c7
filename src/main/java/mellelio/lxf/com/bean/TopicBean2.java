/*
 * Serializable question record used when setting an exam. It holds an int id and six string
 * fields, read and written through plain accessors, and toString prints all seven.
 */
package mellelio.lxf.com.bean;

import java.io.Serializable;

/**
 * 考试出题的bean
 */
public class TopicBean2 implements Serializable {

    /**
     * Unlike the string fields, this defaults to 0 rather than null when unset.
     */
    private int id;
    /**
     * Kept as a string, not an int like id.
     */
    private String topicid1;
    private String topic_name;
    private String topic_content;
    private String answer_exp;
    private String is_correct_select;
    private String topice_type;

    public String getAnswer_exp() {
        return answer_exp;
    }

    public int getId() {
        return id;
    }

    public String getIs_correct_select() {
        return is_correct_select;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getTopice_type() {
        return topice_type;
    }

    public String getTopicid1() {
        return topicid1;
    }

    public void setAnswer_exp(String answer_exp) {
        this.answer_exp = answer_exp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_correct_select(String is_correct_select) {
        this.is_correct_select = is_correct_select;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public void setTopice_type(String topice_type) {
        this.topice_type = topice_type;
    }

    public void setTopicid1(String topicid1) {
        this.topicid1 = topicid1;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with the strings quoted.
        return "TopicBean2{" +
                "id=" + id +
                ", topicid1='" + topicid1 + '\'' +
                ", topic_name='" + topic_name + '\'' +
                ", topic_content='" + topic_content + '\'' +
                ", answer_exp='" + answer_exp + '\'' +
                ", is_correct_select='" + is_correct_select + '\'' +
                ", topice_type='" + topice_type + '\'' +
                '}';
    }
}
