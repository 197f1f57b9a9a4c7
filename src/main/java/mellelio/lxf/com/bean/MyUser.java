/*
 * Carries the signed-in user's login type, moblie, display name, avatar link, user name and toke
 * as a Serializable holder; every field has a setter, and all but toke also have a getter, so toke
 * can be written but not read back through this class.
 */
package mellelio.lxf.com.bean;

import java.io.Serializable;

/**
 * The logged-in user, kept under "user" in Storageutil.
 * loginType: 1 phone, 2 WeChat, 3 QQ.
 */
public class MyUser implements Serializable {
    /**
     * Fixed so a stored copy still reads back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Holds 1, 2 or 3 as listed above; nothing here rejects other values.
     */
    private int loginType;
    private String moblie;
    private String name;
    private String imageUrl;
    private String userName;
    private String toke;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getMoblie() {
        return moblie;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToke(String toke) {
        this.toke = toke;
    }
}
