// Stand-in for xUtils 2's HttpRequest (xUtils is not served by any registry): written from this project's callers,
// which only use its nested HttpMethod enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
