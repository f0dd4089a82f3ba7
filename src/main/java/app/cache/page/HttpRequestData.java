/*
 * Mutable holder for an HTTP request: raw body bytes, a cacheable flag, URL, method and
 * multi-valued headers.
 */
package app.cache.page;

import java.util.List;
import java.util.Map;

public final class HttpRequestData {

    public byte[] body;
    public boolean cacheable;
    //请求的url
    public String url;
    //请求的method
    public String method;
    //请求的头文件参数
    public Map<String, List<String>> headers;
}
