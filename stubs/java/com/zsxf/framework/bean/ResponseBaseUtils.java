// Stand-in for the maker's framework (not served): this transport has no envelope, so the real
// response is the body as it came.
package com.zsxf.framework.bean;

public class ResponseBaseUtils {
    public static String getRealResponse(String response) {
        return response == null ? "" : response;
    }
}
