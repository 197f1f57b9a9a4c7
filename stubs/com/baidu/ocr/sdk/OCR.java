// Stand-in for the Baidu OCR SDK's entry class (not served by any registry): text recognition is
// handed to Debian's tesseract (`tesseract <image> stdout -l chi_sim`, packages tesseract-ocr and
// tesseract-ocr-chi-sim); results come back on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OCR {

    /** The picture file is missing or unreadable. */
    public static final int ERROR_IMAGE = 1;
    /** tesseract could not be run (not installed). */
    public static final int ERROR_ENGINE = 2;
    /** tesseract ran and failed. */
    public static final int ERROR_RECOGNIZE = 3;

    private static OCR instance;

    private final Handler main = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** Answers a local token for the key pair, as recognition needs no token service here. */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        final String ak, String sk) {
        // The SDK checks the key pair with its token service and reports a bad pair through
        // onError; here any pair, even one with null parts, gives a token made from its hash, so
        // onError is never called.
        final AccessToken token = new AccessToken("local." + Integer.toHexString((ak + ":" + sk).hashCode()));
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(token);
            }
        });
    }

    /**
     * Recognises the text of the picture off the main thread and answers
     * {"words_result_num":N,"words_result":[{"words":"line"},...]}, one entry per non-empty line.
     */
    public void recognizeGeneralBasic(final String imagePath, final OnResultListener<String> listener) {
        // The SDK's recognizeGeneralBasic takes a parameters object and answers a parsed result
        // object, while this one takes a file path and answers the result as JSON text.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String json = recognize(imagePath);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(json);
                        }
                    });
                } catch (final OCRError error) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }
        }, "ocr-recognize");
        worker.setDaemon(true);
        worker.start();
    }

    private static String recognize(String imagePath) throws OCRError {
        File image = imagePath == null ? null : new File(imagePath);
        if (image == null || !image.isFile() || !image.canRead()) {
            throw new OCRError(ERROR_IMAGE, "image file not readable: " + imagePath);
        }
        Process process;
        try {
            process = new ProcessBuilder("tesseract", image.getAbsolutePath(), "stdout", "-l", "chi_sim").start();
        } catch (IOException e) {
            throw new OCRError(ERROR_ENGINE, "tesseract cannot be run: " + e.getMessage());
        }
        try {
            process.getOutputStream().close();
            final InputStream errStream = process.getErrorStream();
            final ByteArrayOutputStream err = new ByteArrayOutputStream();
            Thread drain = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        copy(errStream, err);
                    } catch (IOException ignored) {
                    }
                }
            });
            drain.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(process.getInputStream(), out);
            int exit = process.waitFor();
            drain.join();
            if (exit != 0) {
                throw new OCRError(ERROR_RECOGNIZE, "tesseract failed (" + exit + "): "
                        + new String(err.toByteArray(), "UTF-8").trim());
            }
            List<String> lines = new ArrayList<>();
            for (String line : new String(out.toByteArray(), "UTF-8").split("\\r?\\n")) {
                // tesseract puts spaces between Chinese characters; text has none there.
                String words = line.replaceAll(
                        "(?<=[\\u3000-\\u303f\\u4e00-\\u9fff\\uff00-\\uffef])\\s+(?=[\\u3000-\\u303f\\u4e00-\\u9fff\\uff00-\\uffef])",
                        "").trim();
                if (!words.isEmpty()) {
                    lines.add(words);
                }
            }
            JSONArray result = new JSONArray();
            for (String words : lines) {
                result.put(new JSONObject().put("words", words));
            }
            return new JSONObject().put("words_result_num", lines.size()).put("words_result", result).toString();
        } catch (OCRError e) {
            throw e;
        } catch (Exception e) {
            process.destroy();
            throw new OCRError(ERROR_RECOGNIZE, "recognition failed: " + e);
        }
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
    }
}
