/*
 * Copies three order entries from the game's map; a missing key leaves its field null, and the
 * price stays a string.
 */
package com.s.plugin.platform.entity;

import java.util.Map;

public class SPayOrder {
    public String orderId;
    public String productName;
    public String productPrice;

    public SPayOrder(Map<String, String> order) {
        orderId = order.get("orderId");
        productName = order.get("productName");
        productPrice = order.get("productPrice");
    }
}
