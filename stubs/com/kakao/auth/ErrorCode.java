// Stand-in for Kakao's error codes: the codes the stand-ins answer with.
package com.kakao.auth;

public enum ErrorCode {
    CLIENT_ERROR_CODE(-1),
    INVALID_TOKEN_CODE(-2),
    MESSAGE_NOT_ALLOWED_CODE(-3);

    private final int errorCode;

    ErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
