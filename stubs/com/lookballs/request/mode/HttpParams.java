// Stand-in for the HttpRequest library (no registry here serves it): ordered parameters.
package com.lookballs.request.mode;

import java.util.LinkedHashMap;

public class HttpParams {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public LinkedHashMap<String, String> getParams() {
        return params;
    }
}
