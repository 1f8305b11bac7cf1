// Stand-in for the BCE SDK's ObjectMetadata (the served bce-java-sdk does not fit the app): the content type an
// object is stored with.
package com.baidubce.services.bos.model;

public class ObjectMetadata {
    private String contentType;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
