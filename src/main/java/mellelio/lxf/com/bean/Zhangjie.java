/*
 * Serializable section record with an int id, a parent id pointing at another section, a name, a
 * leaf marker and two counts. The counts are set to 0 and the strings start null. Accessors read
 * and write the fields, and toString prints them.
 */
package mellelio.lxf.com.bean;

import java.io.Serializable;

/**
 * 分组中的考试题库
 */
public class Zhangjie implements Serializable {
    private int sectionId;
    private int parentSectionId;
    private String sectionName;
    private String isLeafSection;
    /**
     * Both counts are set to 0 explicitly, so an unset count reads 0.
     */
    private int stnum = 0;
    private int topicCount = 0;

    public String getIsLeafSection() {
        return isLeafSection;
    }

    public int getParentSectionId() {
        return parentSectionId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getStnum() {
        return stnum;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setIsLeafSection(String isLeafSection) {
        this.isLeafSection = isLeafSection;
    }

    public void setParentSectionId(int parentSectionId) {
        this.parentSectionId = parentSectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setStnum(int stnum) {
        this.stnum = stnum;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    @Override
    public String toString() {
        // stnum is printed in single quotes although it is an int, for example stnum='0'.
        return "Zhangjie{" +
                "sectionId=" + sectionId +
                ", parentSectionId=" + parentSectionId +
                ", sectionName='" + sectionName + '\'' +
                ", isLeafSection='" + isLeafSection + '\'' +
                ", stnum='" + stnum + '\'' +
                ", topicCount=" + topicCount +
                '}';
    }
}
