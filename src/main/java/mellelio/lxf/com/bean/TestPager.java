/*
 * Holds one exam paper's id, tid, tname, type, title, sj, sjzf, date, enddate, sjtime and ids as a
 * Serializable record. Only type, title and ids have getters, so the other fields can be set but
 * are read back from outside only through toString.
 */
package mellelio.lxf.com.bean;

import java.io.Serializable;

/**
 * 试卷 (exam paper); ids is the comma list of its topic ids.
 */
public class TestPager implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int tid;
    private String tname;
    private String type;
    private String title;
    private String sj;
    private String sjzf;
    private String date;
    private String enddate;
    private String sjtime;
    /**
     * Kept as one string and never parsed here; splitting it on commas is left to whoever reads
     * getIds, and it stays null if never set.
     */
    private String ids;

    public void setId(int id) {
        this.id = id;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public void setSjzf(String sjzf) {
        this.sjzf = sjzf;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setSjtime(String sjtime) {
        this.sjtime = sjtime;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    @Override
    public String toString() {
        // Lists every field, including those without getters, so it is the one way to see them
        // from outside; null strings print as 'null'.
        return "TestPager{" +
                "id=" + id +
                ", tid=" + tid +
                ", tname='" + tname + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", sj='" + sj + '\'' +
                ", sjzf='" + sjzf + '\'' +
                ", date='" + date + '\'' +
                ", enddate='" + enddate + '\'' +
                ", sjtime='" + sjtime + '\'' +
                ", ids='" + ids + '\'' +
                '}';
    }
}
