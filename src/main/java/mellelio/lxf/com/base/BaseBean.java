/*
 * Holds an error flag and a count for shared use.
 */
package mellelio.lxf.com.base;

/**
 * baseBean
 */
public class BaseBean {
    public boolean error;
    public int count;
}
