/*
 * Wraps one SharedPreferences file, always reached through the application context. Static methods
 * store any Serializable object as Java-serialized bytes in Base64 and read it back, turning read
 * failures into null. Instance methods handle plain strings, the night flag and a string list kept
 * as a JSON array. Every write uses commit, so it is finished when the method returns.
 */
package mellelio.lxf.com.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Local store in SharedPreferences: Serializable objects ("user", "kemu", "Kecheng") kept as
 * Base64 text, plain strings, the night-mode flag and the search history.
 */
public class Storageutil {
    /**
     * All keys share this one file, so object keys passed by callers must differ from isNight and
     * searchHistory or they overwrite them.
     */
    private static final String PREFS = "mellelio_store";
    private static final String KEY_NIGHT = "isNight";
    private static final String KEY_HISTORY = "searchHistory";

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means any caller context, activity or not, reaches
        // the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Storageutil newInstance() {
        return new Storageutil();
    }

    /**
     * Stores a Serializable object under key; a null value removes the key.
     */
    public static void setObjectToShare(Context context, Object object, String key) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object == null) {
            editor.remove(key);
            editor.commit();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Every object in the graph must be Serializable, or writeObject throws. The error is
            // then logged and the previously stored value stays in place.
            oos.writeObject(object);
            oos.close();
            // Base64.DEFAULT inserts line breaks, which Base64.decode in getObjectFromShare
            // accepts.
            editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
            editor.commit();
        } catch (Exception e) {
            L.e("Storageutil save " + key + ": " + e);
        }
    }

    /**
     * Returns the object stored under key, or null when nothing (or nothing readable) is stored.
     */
    public static Object getObjectFromShare(Context context, String key) {
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                // Callers cast the result. A stored class whose serialized form no longer matches
                // fails here and reads as null, the same as a missing key.
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            L.e("Storageutil read " + key + ": " + e);
            return null;
        }
    }

    public void writeString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * Never null: a missing key reads as "".
     */
    public String readString(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return value == null ? "" : value;
    }

    public void writeNight(Context context, boolean isNight) {
        prefs(context).edit().putBoolean(KEY_NIGHT, isNight).commit();
    }

    public boolean readNight(Context context) {
        // Reads false when the flag has never been written.
        return prefs(context).getBoolean(KEY_NIGHT, false);
    }

    /**
     * Search history, newest first; never null.
     */
    public List<String> getInfo(Context context) {
        List<String> list = new ArrayList<String>();
        String text = prefs(context).getString(KEY_HISTORY, null);
        if (text == null) {
            return list;
        }
        try {
            // A corrupt value is logged, and the entries parsed before the error are returned,
            // possibly none.
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            L.e("Storageutil history: " + e);
        }
        return list;
    }

    /**
     * Replaces the whole history with list, in the order given; a null list stores an empty array.
     */
    public void saveInfo(List<String> list, Context context) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String s : list) {
                array.put(s);
            }
        }
        prefs(context).edit().putString(KEY_HISTORY, array.toString()).commit();
    }
}
