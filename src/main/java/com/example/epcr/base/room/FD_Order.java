/*
 * Order record whose toString emits a one-line JSON-style object; state starts at 1 and prints as
 * a bare number, while the other four fields are quoted.
 */
package com.example.epcr.base.room;

import androidx.annotation.NonNull;

/**
 * 订单
 */
public class FD_Order {
    public String orderID;
    public int state = 1;
    public String shopID;
    public String goodsStr; // 商品串
    public String tips;

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"OrderID\":\"%s\",\"State\":%d,\"ShopID\":\"%s\",\"GoodsStr\":\"%s\",\"Tips\":\"%s\"}",
                orderID, state, shopID, goodsStr, tips);
    }

}
