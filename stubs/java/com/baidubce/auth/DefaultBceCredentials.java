// Stand-in for the BCE SDK's DefaultBceCredentials (the served bce-java-sdk does not fit the app): the access key pair
// given to BosClientConfiguration. The stand-in's object store takes uploads without signatures, so it is only kept.
package com.baidubce.auth;

public class DefaultBceCredentials {
    private final String accessKeyId;
    private final String secretKey;

    public DefaultBceCredentials(String accessKeyId, String secretKey) {
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
    }
}
