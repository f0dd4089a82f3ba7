package uff04u416uff04u307c;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * An OkHttp interceptor written against this package's request and response types: OkHttp's
 * chain is wrapped on the way in and the wrapped response unwrapped on the way out.
 */
public interface u416u307cu449u449u416uff04uff04u416 extends Interceptor {

    u449u449uff04uff04 intercept(uff04u307cuff04u449uff04uff04uff04u449u416uff04 chain) throws IOException;

    @Override
    default Response intercept(Interceptor.Chain chain) throws IOException {
        return intercept(new uff04u307cuff04u449uff04uff04uff04u449u416uff04(chain)).raw;
    }

    /** The interceptor chain: the request so far, and proceed. */
    final class uff04u307cuff04u449uff04uff04uff04u449u416uff04 {
        private final Interceptor.Chain raw;

        uff04u307cuff04u449uff04uff04uff04u449u416uff04(Interceptor.Chain raw) {
            this.raw = raw;
        }

        public uff04uff04uff04uff04u416u416uff04u416 ＄ぼ＄щ＄＄＄щЖ＄() {
            return new uff04uff04uff04uff04u416u416uff04u416(raw.request());
        }

        public u449u449uff04uff04 ぼЖЖщЖ＄(uff04uff04uff04uff04u416u416uff04u416 request) throws IOException {
            return new u449u449uff04uff04(raw.proceed(request.raw));
        }
    }
}
