/*
 * Serializable subject record. An int id, a parent id pointing at another subject's id, and four
 * string fields are read and written through plain accessors, and toString prints them all.
 */
package mellelio.lxf.com.bean;

import java.io.Serializable;

/**
 * 考试题库考试题目
 */
public class Kemu implements Serializable{
    /**
     * Nothing is initialised, so ints read 0 and strings read null until set; an unset parent id
     * reads 0.
     */
    private int subjectId;
    private String subjectName;
    private String subjectType;
    private String isLeafSubject;
    private int parentSubjectId;
    private String subjectNameLetter;

    public String getIsLeafSubject() {
        return isLeafSubject;
    }

    public int getParentSubjectId() {
        return parentSubjectId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectNameLetter() {
        return subjectNameLetter;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setIsLeafSubject(String isLeafSubject) {
        this.isLeafSubject = isLeafSubject;
    }

    public void setParentSubjectId(int parentSubjectId) {
        this.parentSubjectId = parentSubjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectNameLetter(String subjectNameLetter) {
        this.subjectNameLetter = subjectNameLetter;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    @Override
    public String toString() {
        // Strings are quoted and the ints are not; unset strings print as 'null'.
        return "Kemu{" +
                "subjectId=" + subjectId +
                ", subjectName='" + subjectName + '\'' +
                ", subjectType='" + subjectType + '\'' +
                ", isLeafSubject='" + isLeafSubject + '\'' +
                ", parentSubjectId=" + parentSubjectId +
                ", subjectNameLetter='" + subjectNameLetter + '\'' +
                '}';
    }
}
