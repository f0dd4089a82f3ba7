package uff04u416uff04u307c;

import okhttp3.Request;
import okhttp3.RequestBody;

/** An OkHttp request. */
public final class uff04uff04uff04uff04u416u416uff04u416 {
    final Request raw;

    uff04uff04uff04uff04u416u416uff04u416(Request raw) {
        this.raw = raw;
    }

    /** A builder that starts as a copy of this request. */
    public uff04u307cuff04u449uff04uff04uff04u449u416uff04 Жぼ＄＄щ() {
        return new uff04u307cuff04u449uff04uff04uff04u449u416uff04(raw.newBuilder());
    }

    /** The HTTP method. */
    public String ぼЖ＄＄щ＄() {
        return raw.method();
    }

    /** The request body, null for a request without one. */
    public RequestBody ＄ぼ＄щ＄＄＄щЖ＄() {
        return raw.body();
    }

    /** The method, URL and tags as text. */
    public String ЖЖЖぼщ() {
        return raw.toString();
    }

    public static final class uff04u307cuff04u449uff04uff04uff04u449u416uff04 {
        private final Request.Builder raw;

        uff04u307cuff04u449uff04uff04uff04u449u416uff04(Request.Builder raw) {
            this.raw = raw;
        }

        /** Sets the header, replacing any of the same name. */
        public uff04u307cuff04u449uff04uff04uff04u449u416uff04 ぼЖぼщぼщЖぼ＄ぼ(String name, String value) {
            raw.header(name, value);
            return this;
        }

        public uff04u307cuff04u449uff04uff04uff04u449u416uff04 ＄＄щщぼ＄ぼщЖЖ(String method, RequestBody body) {
            raw.method(method, body);
            return this;
        }

        public uff04uff04uff04uff04u416u416uff04u416 ＄ぼ＄щ＄＄＄щЖ＄() {
            return new uff04uff04uff04uff04u416u416uff04u416(raw.build());
        }
    }
}
