/*
 * Object-storage upload settings: an endpoint, a bucket name and a nested credentials object.
 */
package com.garmefen.chat.enity;

public class OssConfigInfo {
    private String endpoint;
    private String bucket;
    private CredentialsBean credentials;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public CredentialsBean getCredentials() {
        return credentials;
    }

    /**
     * Credential fields use capitalized names, unlike the outer class; Expiration is held as an
     * int.
     */
    public static class CredentialsBean {
        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;
        private int Expiration;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public int getExpiration() {
            return Expiration;
        }
    }
}
