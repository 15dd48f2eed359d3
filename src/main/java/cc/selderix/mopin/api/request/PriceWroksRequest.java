/*
 * Builds a GetSampleList call at version 1.0 from L/H pairs for NPrice, AveragePrice and PerCoupon
 * plus an order type and paging. It uses the same method name as GetSampleListRequest but has no
 * PriceOrderType, and its fields are public.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class PriceWroksRequest extends BaseRequest {
	public String NPriceL;
	public String NPriceH;
	public String AveragePriceL;
	public String AveragePriceH;
	public String PerCouponL;
	public String PerCouponH;
	public String OrderType;
	public String PageIndex;
	public String PageSize;
	
	/**
	 * Nine String parameters are stored in declaration order; swapping two still compiles, so the
	 * argument order must match the field list.
	 */
	public PriceWroksRequest(String NPriceL,String NPriceH,String AveragePriceL,String AveragePriceH,String PerCouponL,String PerCouponH,String OrderType,String PageIndex,String PageSize){
		super("GetSampleList", "1.0");
		this.NPriceL=NPriceL;
		this.NPriceH=NPriceH;
		this.AveragePriceL=AveragePriceL;
		this.AveragePriceH=AveragePriceH;
		this.PerCouponL=PerCouponL;
		this.PerCouponH=PerCouponH;
		this.OrderType=OrderType;
		this.PageIndex=PageIndex;
		this.PageSize=PageSize;
	}
	@Override
	public String toString() {
		// Lists the nine own fields only.
		return "PriceWroksRequest [NPriceL=" + NPriceL + ", NPriceH="
				+ NPriceH + ", AveragePriceL=" + AveragePriceL
				+ ", AveragePriceH=" + AveragePriceH + ", PerCouponL="
				+ PerCouponL + ", PerCouponH=" + PerCouponH + ", OrderType="
				+ OrderType + ", PageIndex=" + PageIndex + ", PageSize="
				+ PageSize + "]";
	}
	
	
}
