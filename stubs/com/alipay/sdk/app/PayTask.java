// Stand-in for the Alipay SDK's payment call (not served by any registry; billing). It answers
// unpaid (resultStatus "6001", cancelled by the user) unless a test has called
// PayTask.setPaid(true); then it reports the paid order by POSTing the order string to the
// order's notify_url, as the payment service reports to a backend, and answers "9000". Call payV2 off the main thread, as it blocks.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid = false;

    /**
     * The activity is ignored here, unlike the Alipay SDK, which shows its payment screens over
     * it.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: whether payments go through. Unpaid unless a test says otherwise. */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /** Pays the order; the map has the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (!paid) {
            return result("6001", "", "payment cancelled");
        }
        String notify = "";
        HttpURLConnection conn = null;
        try {
            for (String part : (orderInfo == null ? "" : orderInfo).split("&")) {
                if (part.startsWith("notify_url=")) {
                    notify = URLDecoder.decode(part.substring("notify_url=".length()), "UTF-8");
                }
            }
            conn = (HttpURLConnection) new URL(notify).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            byte[] body = (orderInfo == null ? "" : orderInfo).getBytes("UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    answer.write(buf, 0, n);
                }
                in.close();
            }
            if (status != HttpURLConnection.HTTP_OK) {
                return result("4000", "", "payment failed: notify answered " + status);
            }
            return result("9000", new String(answer.toByteArray(), "UTF-8"), "");
        } catch (Exception e) {
            return result("6002", "", "network error: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static Map<String, String> result(String status, String result, String memo) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("result", result);
        map.put("memo", memo);
        return map;
    }
}
