package uff04u416uff04u307c;

import okhttp3.Response;

/** An OkHttp response. */
public final class u449u449uff04uff04 {
    final Response raw;

    u449u449uff04uff04(Response raw) {
        this.raw = raw;
    }

    /** The body, null when the response has none. */
    public uff04uff04u416u416u449 ＄ぼ＄щ＄＄＄щЖ＄() {
        return raw.body() == null ? null : new uff04uff04u416u416u449(raw.body());
    }

    /** A builder that starts as a copy of this response. */
    public uff04u307cuff04u449uff04uff04uff04u449u416uff04 Ж＄ЖЖ＄щぼ() {
        return new uff04u307cuff04u449uff04uff04uff04u449u416uff04(raw.newBuilder());
    }

    public static final class uff04u307cuff04u449uff04uff04uff04u449u416uff04 {
        private final Response.Builder raw;

        uff04u307cuff04u449uff04uff04uff04u449u416uff04(Response.Builder raw) {
            this.raw = raw;
        }

        public uff04u307cuff04u449uff04uff04uff04u449u416uff04 ぼЖЖщЖ＄(uff04uff04u416u416u449 body) {
            raw.body(body == null ? null : body.raw);
            return this;
        }

        public u449u449uff04uff04 ぼЖぼщぼщЖぼ＄ぼ() {
            return new u449u449uff04uff04(raw.build());
        }
    }
}
