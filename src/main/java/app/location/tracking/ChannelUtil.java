/*
 * Resolves the distribution channel name by reading the UMENG_CHANNEL meta-data from the manifest
 * first and falling back to the Umeng analytics SDK; the result is never null.
 */
package app.location.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.AnalyticsConfig;

// 获取渠道工具
public class ChannelUtil {

    // 获取渠道名称
    public static String getChannel(Context ctx) {
        if(ctx == null){
            return "";
        }
        // 如果配置直接写在AndroidManifest里面，直接获取
        String channel = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(),
                        PackageManager.GET_META_DATA);
                // When the application has no meta-data bundle at all, no fallback runs and
                // channel stays empty.
                if (appInfo != null && appInfo.metaData != null) {
                    // A missing key falls back to the Umeng SDK as a failed lookup does.
                    Object value = appInfo.metaData.get("UMENG_CHANNEL");
                    channel = value != null ? String.valueOf(value) : AnalyticsConfig.getChannel(ctx);
                }
            }
        } catch (Exception e) {
            // 读取失败时改用友盟SDK获取
            e.printStackTrace();
            // Reached when the manifest lookup throws.
            channel = AnalyticsConfig.getChannel(ctx);
        }
        // Any null result, including one from AnalyticsConfig.getChannel, becomes an empty string.
        return channel != null ? channel : "";
    }

    /**
     * Alias that gives the same result as getChannel.
     */
    public static String getChannelName(Context ctx) {
        return getChannel(ctx);
    }
}
