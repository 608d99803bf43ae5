/*
 * Stand-in for the JPush SDK (not served by any registry here): no push server is reached; it keeps
 * the alias and tags it is given so that they can be read back, and logs each call in debug mode.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean sDebugMode;
    private static Context sAppContext;
    private static String sAlias;
    private static Set<String> sTags = Collections.emptySet();

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
        log("init " + sAppContext.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
        log("setAlias sequence=" + sequence + " alias=" + alias);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        sTags = tags == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        log("setTags sequence=" + sequence + " tags=" + sTags);
    }

    /** The alias last given to setAlias, or null when none was set. */
    public static String getAlias() {
        return sAlias;
    }

    /** The tags last given to setTags (an empty set when none were set). */
    public static Set<String> getTags() {
        return sTags;
    }

    private static void log(String message) {
        if (sDebugMode) {
            Log.d(TAG, message);
        }
    }
}
