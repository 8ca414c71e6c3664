// Stand-in for Kakao's answer to a sent link.
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse {
}
