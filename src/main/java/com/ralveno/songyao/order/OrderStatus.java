package com.ralveno.songyao.order;

// 订单状态
public enum OrderStatus {
  /**
   * Arguments: code, name, canCancel, canTrack, canEvaluation. Only confirming orders can be
   * cancelled, only orders in delivery can be tracked, and only completed orders can be evaluated.
   */
  SHOP_CONFIRMING(1, "药店确认中", true, false, false),
  SHOP_PICKING(2, "药店配货中", false, false, false),
  DELIVERY(3, "配送中", false, true, false),
  COMPLETED(4, "已完成", false, false, true),
  CANCELLED(5, "已取消", false, false, false),
  /**
   * The states of orders paid online (自营 orders): waiting for the payment, which only these can
   * take, then paid, leaving the warehouse and on the way.
   */
  WAITPAY(0, "待付款", false, false, false, true),
  PAYED(6, "已付款", false, false, false, false),
  WAREHOUSING(7, "出库中", false, false, false, false),
  DELIVERING(8, "配送中", false, false, false, false);

  /**
   * 订单状态码
   */
  int orderStatusCode;

  /**
   * 订单状态名称
   */
  String orderStatusName;

  /**
   * 可以取消
   */
  boolean canCancel;

  /**
   * 可以追踪
   */
  boolean canTrack;

  /**
   * 可以评价
   */
  boolean canEvaluation;

  /**
   * 可以支付
   */
  boolean canPay;

  OrderStatus(int orderStatusCode, String orderStatusName, boolean canCancel, boolean canTrack, boolean canEvaluation) {
    this.orderStatusCode = orderStatusCode;
    this.orderStatusName = orderStatusName;
    this.canCancel = canCancel;
    this.canTrack = canTrack;
    this.canEvaluation = canEvaluation;
  }

  OrderStatus(int orderStatusCode, String orderStatusName, boolean canCancel, boolean canTrack, boolean canEvaluation,
      boolean canPay) {
    this(orderStatusCode, orderStatusName, canCancel, canTrack, canEvaluation);
    this.canPay = canPay;
  }

  /**
   * Maps a server status code 0 to 8 to its constant; any other code returns null, so callers must
   * check for null.
   */
  public static OrderStatus getOrderStatus(int orderStatus) {
    switch (orderStatus) {
      case 1:
        return SHOP_CONFIRMING;
      case 2:
        return SHOP_PICKING;
      case 3:
        return DELIVERY;
      case 4:
        return COMPLETED;
      case 5:
        return CANCELLED;
      case 0:
        return WAITPAY;
      case 6:
        return PAYED;
      case 7:
        return WAREHOUSING;
      case 8:
        return DELIVERING;
    }
    return null;
  }
}
