// Stand-in for the JPush SDK's JPushInterface (a push service): setAliasAndTags answers later on
// the main looper with 0, or once with the code a test set through setNextResultCode.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    static Context context;
    private static int nextResultCode;

    public static void init(Context context) {
        JPushInterface.context = context;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        int code = nextResultCode;
        nextResultCode = 0;
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, alias, tags));
    }

    /** For tests: the code of the next answer only. */
    public static void setNextResultCode(int code) {
        nextResultCode = code;
    }
}
