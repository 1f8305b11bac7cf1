// Stand-in for the BCE SDK's BosClientConfiguration (the served bce-java-sdk does not fit the app): credentials and
// endpoint of a BosClient.
package com.baidubce.services.bos;

import com.baidubce.auth.DefaultBceCredentials;

public class BosClientConfiguration {
    DefaultBceCredentials credentials;
    String endpoint;

    public void setCredentials(DefaultBceCredentials credentials) {
        this.credentials = credentials;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
