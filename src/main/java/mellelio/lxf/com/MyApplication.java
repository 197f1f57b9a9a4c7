package mellelio.lxf.com;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.UUID;

import mellelio.lxf.com.Utils.Storageutil;

/**
 * Application state shared by every screen: the device id sent at login, the local database, the
 * night theme and question text size of the exam pages, and the image loader.
 */
public class MyApplication extends Application {
    /**
     * This device's id, the same on every start: ANDROID_ID, or a UUID kept in the preferences
     * when the system has none.
     */
    public static String DEVICE_ID;
    /**
     * Set once in onCreate; it is null before that.
     */
    public static DbUtils dbUtils;
    /**
     * Night theme of the exam pages, restored from the value ExamMain stores with writeNight.
     */
    public static boolean isNight = false;
    /**
     * Question text size in sp, kept within 14..22 by ExamMain.
     */
    public static float textsize = 18;
    public static boolean isShownewsms = false;

    @Override
    public void onCreate() {
        super.onCreate();
        DEVICE_ID = readDeviceId(this);
        dbUtils = DbUtils.create(this);
        isNight = Storageutil.newInstance().readNight(this);
        // Initialises the shared loader at start, so later getImageLoader calls only return it.
        getImageLoader(this);
    }

    /**
     * Prefers ANDROID_ID. Otherwise the first start makes a random UUID and stores it, so every
     * later start returns that same value.
     */
    private static String readDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is saved before it is returned.
            sp.edit().putString("device_id", id).commit();
        }
        return id;
    }

    /**
     * The shared loader, set up on first use with the application context.
     */
    public static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Initialisation happens once. Later calls keep the first configuration, whatever context
        // they pass.
        if (!imageLoader.isInited()) {
            // Uses the application context, so the loader holds no activity.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPoolSize(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .build();
            imageLoader.init(config);
        }
        return imageLoader;
    }

    /**
     * Options for the user's head portrait: cached in memory and on disk.
     */
    public static DisplayImageOptions newsOptions2() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
