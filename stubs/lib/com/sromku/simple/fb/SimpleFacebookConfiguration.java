// Stand-in for the simple-facebook library (Facebook sign-in, not rebuilt): the app's Facebook settings.
package com.sromku.simple.fb;

public final class SimpleFacebookConfiguration {
    final Permission[] permissions;
    final String appId;
    final String namespace;

    private SimpleFacebookConfiguration(Builder builder) {
        permissions = builder.mPermissions;
        appId = builder.mAppId;
        namespace = builder.mNamespace;
    }

    public static final class Builder {
        private Permission[] mPermissions = new Permission[0];
        private String mAppId;
        private String mNamespace;

        public Builder setPermissions(Permission[] permissions) {
            mPermissions = permissions;
            return this;
        }

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setNamespace(String namespace) {
            mNamespace = namespace;
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration(this);
        }
    }
}
