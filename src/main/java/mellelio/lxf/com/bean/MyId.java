package mellelio.lxf.com.bean;

import java.io.Serializable;

/**
 * One id of a batch delete; a List of these is posted as its toString, so toString is JSON.
 */
public class MyId implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gives {"id":N}, so that List.toString() gives the JSON array [{"id":1}, {"id":2}].
     */
    @Override
    public String toString() {
        // The id is an int, so the text is always valid JSON with nothing to quote, e.g. {"id":7}.
        return "{\"id\":" + id + "}";
    }
}
