package com.calvinor.android.http.model.response;

import java.util.Map;

/**
 * Where and how to upload one file: the address and its method and headers, how the file goes in
 * the body, and the id of the media it becomes.
 */
public final class ApiMediaUploadInfoResponse {
    private String mediaId;
    private String url;
    private String httpMethod;
    private ApiMediaUploadFormDataField formDataField;
    private Map<String, String> headers;

    public String getMediaId() {
        return mediaId;
    }

    public String getUrl() {
        return url;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public ApiMediaUploadFormDataField getFormDataField() {
        return formDataField;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
