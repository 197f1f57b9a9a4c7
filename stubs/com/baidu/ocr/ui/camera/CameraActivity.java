// Stand-in for the Baidu OCR SDK's camera screen (not served by any registry; a camera is a
// device): it copies the picture named by the system property `mellelio.camera.picture` to the
// path in the `outputFilePath` extra and finishes with RESULT_OK, or with RESULT_CANCELED when the
// property is unset or the copy fails.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";

    /** System property naming the picture this stand-in "takes". */
    public static final String PICTURE_PROPERTY = "mellelio.camera.picture";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String picture = System.getProperty(PICTURE_PROPERTY);
        String output = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        if (picture != null && output != null && copy(new File(picture), new File(output))) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static boolean copy(File from, File to) {
        if (!from.isFile()) {
            return false;
        }
        File dir = to.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
