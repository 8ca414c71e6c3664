// Stand-in for Kakao's sign-in (the service is not here): the way a login is made.
package com.kakao.auth;

public enum AuthType {
    /**
     * Kakao's enum has more ways, such as KAKAO_ACCOUNT.
     */
    KAKAO_TALK
}
