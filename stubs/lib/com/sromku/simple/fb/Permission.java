// Stand-in for the simple-facebook library (Facebook sign-in, not rebuilt): a read permission.
package com.sromku.simple.fb;

public enum Permission {
    EMAIL,
    PUBLIC_PROFILE
}
