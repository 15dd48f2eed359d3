/*
 * Holds no fields, not even a user ID, and only supplies "GetIFCoupon" and "1.0" to BaseRequest.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

/**
 * 领取会员V微信关注可领取的优惠券
 */
public class GetIFCouponRequest extends BaseRequest{

	public GetIFCouponRequest() {
		super("GetIFCoupon", "1.0");
	}

}
