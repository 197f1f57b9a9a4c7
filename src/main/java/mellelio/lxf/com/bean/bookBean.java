/*
 * Serializable record holding a JSON string and a key; the key starts as "", the JSON text as
 * null.
 */
package mellelio.lxf.com.bean;

import java.io.Serializable;

/**
 * 教材
 */
public class bookBean implements Serializable{
    private int id;
    private String Json;
    /**
     * Unlike Json, this starts as "", so getKey returns null only after setKey(null).
     */
    private String key = "";

    public String getJson() {
        return Json;
    }

    public String getKey() {
        return key;
    }

    public void setJson(String json) {
        Json = json;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        // Prints only Json and key; id is not included.
        return "bookBean{" +
                "Json='" + Json + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
