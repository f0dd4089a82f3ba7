/*
 * Acts as a ChainedCipherStep that puts a device-information record in front of the incoming
 * bytes. buildDeviceInfo writes a version string, the platform name, identifiers from NetworkUtil
 * and Build, the screen resolution and three KeyProvider values, each through
 * Base64Util.appendField, then closes with one zero byte. process rebuilds this record on every
 * call rather than caching it.
 */
package app.cache.page;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;

public final class DeviceInfoProvider extends ChainedCipherStep {
    public static int VERSION_MINOR = 13;
    public static int VERSION_PATCH = 6;
    public Context context;

    public DeviceInfoProvider(Context context, ChainedCipherStep next) {
        super(next);
        this.context = context;
    }

    @Override
    public final byte[] process(byte[] bArr) {
        byte[] info = buildDeviceInfo(context);
        // The result is the record followed by the input; if building failed, the record is empty
        // and the result is just a copy of the input.
        byte[] result = new byte[info.length + bArr.length];
        System.arraycopy(info, 0, result, 0, info.length);
        System.arraycopy(bArr, 0, result, info.length, bArr.length);
        return result;
    }

    public static byte[] buildDeviceInfo(Context context) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] byteArray = new byte[0];
        try {
            Base64Util.appendField(baos, "1.2." + VERSION_MINOR + "." + VERSION_PATCH);
            Base64Util.appendField(baos, "Android");

            Base64Util.appendField(baos, NetworkUtil.getDeviceId(context));
            Base64Util.appendField(baos, NetworkUtil.getMacAddress(context));
            Base64Util.appendField(baos, NetworkUtil.getSimOperator(context));

            Base64Util.appendField(baos, Build.MANUFACTURER);
            Base64Util.appendField(baos, Build.MODEL);
            Base64Util.appendField(baos, Build.DEVICE);

            Base64Util.appendField(baos, NetworkUtil.getScreenResolution(context));
            Base64Util.appendField(baos, KeyProvider.getKeyA(context));
            Base64Util.appendField(baos, KeyProvider.getKeyB(context));
            Base64Util.appendField(baos, KeyProvider.getKeyC(context));

            // A single zero byte follows the last field, so the record's length is the field bytes
            // plus one.
            baos.write(new byte[]{0});
            byteArray = baos.toByteArray();
        } catch (Throwable th) {
            FileLog.record(th, "sm", "gh");
        } finally {
            try {
                baos.close();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return byteArray;
    }
}
