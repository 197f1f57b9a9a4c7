/*
 * Holds one access token for the speech service. resfresh sends a GET to AllUrl.baiduToken with
 * the grant type and URL-encoded key pair, then reads the reply through ConnUtil. It stores the
 * token only when the reply parses as JSON, has access_token and, if a scope was given, lists that
 * scope. getToken returns null until resfresh first succeeds, and a later failing resfresh leaves
 * the old token in place.
 */
package mellelio.lxf.com.Utils.baidu;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import mellelio.lxf.com.Url.AllUrl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets an access token for the speech service from its token URL (client credentials) and checks
 * that the granted scope holds the one asked for.
 */
public class TokenHolder {
    private String apiKey;
    private String secretKey;
    private String scope;
    /**
     * Assigned only as the last step of a successful resfresh.
     */
    private String token;

    public TokenHolder(String apiKey, String secretKey, String scope) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        this.scope = scope;
    }

    public String getToken() {
        return token;
    }

    /**
     * Fetches a new token; throws DemoException when the reply has no token or lacks the scope.
     */
    public void resfresh() throws IOException, DemoException {
        String url = AllUrl.baiduToken + "?grant_type=client_credentials"
                + "&client_id=" + ConnUtil.urlEncode(apiKey)
                + "&client_secret=" + ConnUtil.urlEncode(secretKey);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Five seconds to connect.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        String result = ConnUtil.getResponseString(conn);
        try {
            JSONObject json = new JSONObject(result);
            if (!json.has("access_token")) {
                throw new DemoException("access_token not obtained: " + result);
            }
            // A null scope skips the scope check entirely.
            if (scope != null) {
                if (!json.has("scope")) {
                    throw new DemoException("scope not obtained: " + result);
                }
                // Scopes are split on single spaces and matched exactly: a granted "a b c" passes
                // for scope "b" but fails for "bb".
                String[] granted = json.getString("scope").split(" ");
                boolean found = false;
                for (String s : granted) {
                    if (scope.equals(s)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    throw new DemoException("scope not granted: " + scope);
                }
            }
            token = json.getString("access_token");
        } catch (JSONException e) {
            // Parse and type errors become DemoException carrying the raw reply, so callers handle
            // one exception type besides IOException.
            throw new DemoException("token reply is not JSON: " + result);
        }
    }
}
