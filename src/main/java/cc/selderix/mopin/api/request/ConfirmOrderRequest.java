/*
 * Gathers every order input for "SubmitOrder": buyer, address, art ID, message, withdrawal flag,
 * advertising type and style, quantity, remark, coupons, invoice title, total amount, offline
 * place, sample options and contact details. All twenty-two values are public strings copied
 * straight from the constructor, so amounts and counts are not parsed or checked here. toString
 * prints each value in constructor order.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class ConfirmOrderRequest extends BaseRequest{
	/**
	 * The null initializer never survives construction, because the only constructor overwrites
	 * this field with its final argument, which may itself be null.
	 */
	public String IsPublicGoodSample = null;
	/**
	 * 用户ID
	 */
	public String UserID;
	/**
	 * 地址ID
	 */
	public String AddressID; 
	/**
	 * 作品ID
	 */
	public String ArtID; 
	/**
	 * 买手留言
	 */
	public String Content; 
	/**
	 * 是否提款1：提现0：不提现
	 */
	public String IsTiKuan; 
	/**
	 * 待提款的提款概述
	 */
	public String TKContent; 
	/**
	 * 广告ZhBType
	 */
	public String ZhBType; 
	/**
	 * 广告样式ID(此处有几种，一种（existing） 已有库存，直接发货不做提示，两种（ottist）原作者添加广告样式，需要做出说明；三种（duyi）对已有样式做二次处理如刺绣等，给予2-3天加急处理时间，出现页面提示3天后两种状况都指向同一发货方式，无样式说明，无广告则传0。)
	 */
	public String ZhBStyleID;
	/**
	 * 所需宣传品数量
	 */
	public String OrderNum;
	/**
	 * 备注 
	 */
	public String Remark; 
	/**
	 * 魔品积分
	 */
	public String SJCouponUsed; 
	/**
	 * 优惠卷ID
	 */
	public String MPCouponUsed; 
	/**
	 * 发票抬头 
	 */
	public String ReceiptContent; 
	/**
	 * 支付总金额
	 */
	public String Amount; 
	/**
	 * 地点（线下才有）
	 */
	public String Place; 
	/**
	 * 字数类型1（缺笔少字）字数类型1（缺笔少字）
	 */
	public String WordType; 
	/**
	 * 样品显示类型1 :立轴2:横幅
	 */
	public String ShowType; 
	/**
	 * 尺寸1   60*404
	 */
	public String Size; 
	/**
	 * 姓名
	 */
	public String Name; 
	/**
	 * 电话 
	 */
	public String Mobile; 
	/**
	 * 地址 
	 */
	public String Address; 
	/**
	 * Every parameter is a string, so swapping a pair such as SJCouponUsed and MPCouponUsed still
	 * compiles and silently stores wrong values; IsPublicGoodSample comes last here even though
	 * its field is declared first.
	 */
	public ConfirmOrderRequest(String UserID,String AddressID,String ArtID,String Content,String IsTiKuan,String TKContent,String ZhBType,
			String ZhBStyleID,String OrderNum,String Remark,String SJCouponUsed,String MPCouponUsed,String ReceiptContent,String Amount,
			String Place,String WordType,String ShowType,String Size,String Name,String Mobile,String Address,String IsPublicGoodSample) {
		super("SubmitOrder", "1.0");
		this.UserID = UserID;
		this.AddressID = AddressID;
		this.ArtID = ArtID;
		this.Content = Content;
		this.IsTiKuan = IsTiKuan;
		this.TKContent = TKContent;
		this.ZhBType = ZhBType;
		this.ZhBStyleID = ZhBStyleID;
		this.OrderNum = OrderNum;
		this.Remark = Remark;
		this.SJCouponUsed = SJCouponUsed;
		this.MPCouponUsed = MPCouponUsed;
		this.ReceiptContent = ReceiptContent;
		this.Amount = Amount;
		this.Place = Place;
		this.WordType = WordType;
		this.ShowType = ShowType;
		this.Size = Size;
		this.Name = Name;
		this.Mobile = Mobile;
		this.Address = Address;
		this.IsPublicGoodSample = IsPublicGoodSample;
	}
	@Override
	public String toString() {
		return "ConfirmOrderRequest [UserID=" + UserID + ", AddressID="
				+ AddressID + ", ArtID=" + ArtID + ", Content=" + Content
				+ ", IsTiKuan=" + IsTiKuan + ", TKContent=" + TKContent
				+ ", ZhBType=" + ZhBType + ", ZhBStyleID=" + ZhBStyleID
				+ ", OrderNum=" + OrderNum + ", Remark=" + Remark
				+ ", SJCouponUsed=" + SJCouponUsed + ", MPCouponUsed="
				+ MPCouponUsed + ", ReceiptContent=" + ReceiptContent
				+ ", Amount=" + Amount + ", Place=" + Place + ", WordType="
				+ WordType + ", ShowType=" + ShowType + ", Size=" + Size
				+ ", Name=" + Name + ", Mobile=" + Mobile + ", Address="
				+ Address + ", IsPublicGoodSample=" + IsPublicGoodSample + "]";
	}
}
