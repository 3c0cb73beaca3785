/*
 * Plain input holder for one iapPay request, read field by field to build the billing parameters.
 */
package com.calverex.smart.plugin.tuniiapmanager.bean;

public class PaymentParam {
	/**productID**/
	public String productID;
	/**是否订阅**/
	public Integer subscription;
	/**订单号**/
	public String orderID;
	/**此次购买信息，配合obfuscatedAccountId使用**/
	public String preFlowCode;
	/**订阅变更模式**/
	public Integer billing_mode;
	/**变更前的产品**/
	public String previous_sku;
}
