/*
 * Holds one membership price card: a member id, a card type with its description text, and the
 * price, as a Serializable bean with a getter and setter per field.
 */
package mellelio.lxf.com.bean;

import java.io.Serializable;

/**
 * 会员价格 (one membership price card).
 */
public class VipBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int memberId;
    private String cardType;
    private String cardTypeDesc;
    /**
     * Stored as a double with no currency unit recorded; formatting it for display is up to the
     * caller.
     */
    private double cardPrice;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardTypeDesc() {
        return cardTypeDesc;
    }

    public void setCardTypeDesc(String cardTypeDesc) {
        this.cardTypeDesc = cardTypeDesc;
    }

    public double getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(double cardPrice) {
        this.cardPrice = cardPrice;
    }
}
