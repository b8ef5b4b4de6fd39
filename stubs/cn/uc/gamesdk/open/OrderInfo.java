/* Stand-in for the channel SDK's order (not the SDK): an unpaid order has no pay way. */
package cn.uc.gamesdk.open;

public class OrderInfo {
    private final String orderId;
    private final String orderAmount;
    private int payWay;
    private String payWayName;

    public OrderInfo(String orderId, String orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPayWayName() {
        return payWayName;
    }
}
