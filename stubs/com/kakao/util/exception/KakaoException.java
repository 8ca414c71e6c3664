// Stand-in for Kakao's exception.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
}
