// Stand-in for the Baidu OCR SDK's access token (not served by any registry).
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private final String accessToken;
    private final long expiresIn;

    /** @param expiresIn seconds the token stays valid */
    public AccessToken(String accessToken, long expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
