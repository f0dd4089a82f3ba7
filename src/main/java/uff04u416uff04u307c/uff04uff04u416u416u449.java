package uff04u416uff04u307c;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** An OkHttp response body. */
public final class uff04uff04u416u416u449 {
    final ResponseBody raw;

    uff04uff04u416u416u449(ResponseBody raw) {
        this.raw = raw;
    }

    public static uff04uff04u416u416u449 create(MediaType contentType, String content) {
        return new uff04uff04u416u416u449(ResponseBody.create(content, contentType));
    }

    /** Reads the whole body; it can be read once. */
    public String string() throws IOException {
        return raw.string();
    }
}
