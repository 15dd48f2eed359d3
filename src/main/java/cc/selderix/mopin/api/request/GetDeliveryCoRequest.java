/*
 * Holds no fields and only supplies "GetDeliveryCo" and version "1.0" to BaseRequest.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

/**
 * 获取快递公司列表 GetDeliveryCo
 */
public class GetDeliveryCoRequest extends BaseRequest {
	public GetDeliveryCoRequest() {
		super("GetDeliveryCo", "1.0");
	}
}
