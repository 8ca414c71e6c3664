/*
 * Builds a GET request for the game shop's payment orders endpoint, passing the current session's
 * access token and a token type as query parameters.
 */
package com.kakao.gameshop.sdk.request;

import com.kakao.auth.Session;
import com.kakao.auth.network.request.ApiRequest;
import com.kakao.gameshop.sdk.GameShopServerProtocol;
import com.kakao.network.helper.QueryString;

public class IncompleteOrders extends ApiRequest {
    @Override
    public String getUrl() {
        String baseUrl = "https://"+GameShopServerProtocol.GAME_SHOP_API_AUTHORITY+
                "/v2/payments/get_orders";
        QueryString qs = new QueryString();
        qs.add("access_token_type", "2");
        // The token is read on each getUrl call, so the URL reflects whichever session is current
        // at that moment.
        qs.add("access_token", Session.getCurrentSession().getAccessToken());
        return baseUrl+"?"+qs.toString();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
