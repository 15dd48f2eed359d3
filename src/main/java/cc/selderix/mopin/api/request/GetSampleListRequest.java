/*
 * Collects the filter, sort and paging values for the GetSampleList call at version 1.0 and keeps
 * them in private string fields that only toString reads here.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetSampleListRequest extends BaseRequest{
	/**
	 * Values come in L/H pairs for NPrice, AveragePrice and PerCoupon, followed by two ordering
	 * values and the paging pair.
	 */
	private String NPriceL;
	private String NPriceH;
	private String AveragePriceL;
	private String AveragePriceH;
	private String PerCouponL;
	private String PerCouponH;
	private String OrderType;
	private String PriceOrderType;
	private String PageIndex;
	private String PageSize;
	/**
	 * Parameters are assigned in declaration order; all ten are Strings, so a caller who swaps two
	 * of them gets no compile error, only different values sent.
	 */
	public GetSampleListRequest(String NPriceL,String NPriceH,String AveragePriceL,String AveragePriceH,String PerCouponL,String PerCouponH, String OrderType,
			String PriceOrderType,String PageIndex,String PageSize){
		super("GetSampleList","1.0");
		this.NPriceL=NPriceL;
		this.NPriceH=NPriceH;
		this.AveragePriceL=AveragePriceL;
		this.AveragePriceH=AveragePriceH;
		this.PerCouponL=PerCouponL;
		this.PerCouponH=PerCouponH;
		this.OrderType=OrderType;
		this.PriceOrderType=PriceOrderType;
		this.PageIndex=PageIndex;
		this.PageSize=PageSize;
	}
	@Override
	public String toString() {
		// Prints the ten own fields first and then the four inherited ones, in the same order the
		// fields are declared.
		return "GetSampleListRequest [NPriceL=" + NPriceL + ", NPriceH="
				+ NPriceH + ", AveragePriceL=" + AveragePriceL
				+ ", AveragePriceH=" + AveragePriceH + ", PerCouponL="
				+ PerCouponL + ", PerCouponH=" + PerCouponH + ", OrderType="
				+ OrderType + ", PriceOrderType=" + PriceOrderType
				+ ", PageIndex=" + PageIndex + ", PageSize=" + PageSize
				+ ", Method=" + Method + ", Infversion=" + Infversion + ", Key="
				+ Key + ", UID=" + UID + "]";
	}
	
	 
}
