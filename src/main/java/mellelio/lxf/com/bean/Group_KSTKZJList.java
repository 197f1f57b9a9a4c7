/*
 * Serializable holder of thirteen string fields for an entry in an exam chapter list. Each field
 * starts as "", so a getter returns null only after its setter has been given null. Getters and
 * setters just read and write the fields, and toString prints all of them. No serialVersionUID is
 * declared, so the id Java computes changes whenever the fields change.
 */
package mellelio.lxf.com.bean;

import java.io.Serializable;

/**
 * 分组中的考试题库章节里面的GroupExamList类
 */
public class Group_KSTKZJList implements Serializable {
    /**
     * Every field has the same empty-string default, so a new object prints as id='', tname='' and
     * so on.
     */
    private String id = "";
    private String tname = "";
    private String isleve = "";
    private String tn = "";
    private String stnum = "";
    /**
     * The two capitalised field names mean their setters assign without this., since the parameter
     * names differ only in case.
     */
    private String ChapterExamDone = "";
    private String ChapterExamRight = "";
    private String indexaz = "";
    private String kstid = "";
    private String isflag = "";
    private String ts = "";
    private String ztid = "";
    private String ztidName = "";

    public String getChapterExamDone() {
        return ChapterExamDone;
    }

    public String getChapterExamRight() {
        return ChapterExamRight;
    }

    public String getId() {
        return id;
    }

    public String getIndexaz() {
        return indexaz;
    }

    public String getIsflag() {
        return isflag;
    }

    public String getIsleve() {
        return isleve;
    }

    public String getKstid() {
        return kstid;
    }

    public String getStnum() {
        return stnum;
    }

    public String getTn() {
        return tn;
    }

    public String getTname() {
        return tname;
    }

    public String getTs() {
        return ts;
    }

    public String getZtid() {
        return ztid;
    }

    public String getZtidName() {
        return ztidName;
    }

    public void setChapterExamDone(String chapterExamDone) {
        // Assigns the capitalised field; the parameter starts with a lower-case letter, so there
        // is no shadowing.
        ChapterExamDone = chapterExamDone;
    }

    public void setChapterExamRight(String chapterExamRight) {
        ChapterExamRight = chapterExamRight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndexaz(String indexaz) {
        this.indexaz = indexaz;
    }

    public void setIsflag(String isflag) {
        this.isflag = isflag;
    }

    public void setIsleve(String isleve) {
        this.isleve = isleve;
    }

    public void setKstid(String kstid) {
        this.kstid = kstid;
    }

    public void setStnum(String stnum) {
        this.stnum = stnum;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setZtid(String ztid) {
        this.ztid = ztid;
    }

    public void setZtidName(String ztidName) {
        this.ztidName = ztidName;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, each value in single quotes.
        return "Group_KSTKZJList{" +
                "id='" + id + '\'' +
                ", tname='" + tname + '\'' +
                ", isleve='" + isleve + '\'' +
                ", tn='" + tn + '\'' +
                ", stnum='" + stnum + '\'' +
                ", ChapterExamDone='" + ChapterExamDone + '\'' +
                ", ChapterExamRight='" + ChapterExamRight + '\'' +
                ", indexaz='" + indexaz + '\'' +
                ", kstid='" + kstid + '\'' +
                ", isflag='" + isflag + '\'' +
                ", ts='" + ts + '\'' +
                ", ztid='" + ztid + '\'' +
                ", ztidName='" + ztidName + '\'' +
                '}';
    }
}
