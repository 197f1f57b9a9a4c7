package mellelio.lxf.com.Utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * The one picture file the camera writes and the recognition reads.
     */
    public static File getSaveFile(Context context) {
        // Every capture overwrites this one file in app-private storage.
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
