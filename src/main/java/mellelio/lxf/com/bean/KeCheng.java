/*
 * Holds one course as a numeric id and a name, with a getter and setter per field and a readable
 * toString; being Serializable lets the whole object be stored and read back.
 */
package mellelio.lxf.com.bean;

import java.io.Serializable;

/**
 * 课程 (course of the chosen subject); kept under "Kecheng" in Storageutil.
 */
public class KeCheng implements Serializable {
    private static final long serialVersionUID = 1L;

    private int curriculumId;
    private String curriculumName;

    public int getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(int curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    @Override
    public String toString() {
        // A null name prints as 'null' inside the quotes.
        return "KeCheng{" +
                "curriculumId=" + curriculumId +
                ", curriculumName='" + curriculumName + '\'' +
                '}';
    }
}
