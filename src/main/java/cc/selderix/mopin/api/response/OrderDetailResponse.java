/*
 * Carries the full detail of one order decoded from JSON. That covers the recycle-bin state, the
 * recipient's contact and address, the chosen font, style, size, content and material, and the
 * delivery. It also holds the price breakdown from total through discount and delivery fee to the
 * amount paid, plus the invoice content, picture path and mounting ID. Every value is a string,
 * including flags and money. The static getclazz1 and getclazz2 decode a JSON object or a JSON
 * array, returning null for null input or when Gson throws.
 */
package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are private and Gson fills them by reflection under their exact names, so the JSON
 * must use keys such as Wordtype and Packprice with this casing; the setters play no part in
 * parsing.
 */
public class OrderDetailResponse {
	// 是否放入回收站0 不放入 1放入
	private String State;
	// 姓名
	private String Name;
	// 手机号码
	private String Mobile;
	// 地址
	private String Address;
	// 所选字体ID
	private String Wordtype;
	// 所选书体ID
	private String ShowType;
	// 所选尺寸
	private String Size;
	// 内容字数
	private String WordNum;
	// 所选内容 0 无，1 有
	private String ISInscribe;
	// 所选材质
	private String Material;
	// 创作周期
	private String CreateCycle;
	// 订单编号
	private String OrderNum;
	// 配送方式
	private String Deliver;
	// 备注
	private String Remark;
	// 总价
	private String Price;
	// 送券
	private String SJCoupon;
	// 赠送优惠券
	private String MPCoupon;
	// 优惠金额
	private String Discount;
	// 配送费用
	private String Packprice;
	// 实付金额
	private String Amount;
	// 发票内容
	private String Receiptcontent;
	// 订单图片
	private String PicPath;
	// 装裱ID
	private String ZhBStyle;

	/**
	 * State holds the recycle-bin flag as text, "0" or "1", so compare it with equals rather than
	 * as a number.
	 */
	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getWordtype() {
		return Wordtype;
	}

	public void setWordtype(String wordtype) {
		Wordtype = wordtype;
	}

	public String getShowType() {
		return ShowType;
	}

	public void setShowType(String showType) {
		ShowType = showType;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}

	public String getPicPath() {
		return PicPath;
	}

	public void setPicPath(String picPath) {
		PicPath = picPath;
	}

	public String getWordNum() {
		return WordNum;
	}

	public void setWordNum(String wordNum) {
		WordNum = wordNum;
	}

	public String getISInscribe() {
		return ISInscribe;
	}

	public void setISInscribe(String iSInscribe) {
		ISInscribe = iSInscribe;
	}

	public String getMaterial() {
		return Material;
	}

	public void setMaterial(String material) {
		Material = material;
	}

	public String getCreateCycle() {
		return CreateCycle;
	}

	public void setCreateCycle(String createCycle) {
		CreateCycle = createCycle;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public void setOrderNum(String orderNum) {
		OrderNum = orderNum;
	}

	public String getDeliver() {
		return Deliver;
	}

	public void setDeliver(String deliver) {
		Deliver = deliver;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getSJCoupon() {
		return SJCoupon;
	}

	public void setSJCoupon(String sJCoupon) {
		SJCoupon = sJCoupon;
	}

	public String getMPCoupon() {
		return MPCoupon;
	}

	public void setMPCoupon(String mPCoupon) {
		MPCoupon = mPCoupon;
	}

	public String getDiscount() {
		return Discount;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public String getPackprice() {
		return Packprice;
	}

	public void setPackprice(String packprice) {
		Packprice = packprice;
	}

	/**
	 * Returned exactly as parsed; nothing in this class derives one field from another, so Amount
	 * is not recomputed from Price, Discount and Packprice.
	 */
	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getReceiptcontent() {
		return Receiptcontent;
	}

	public void setReceiptcontent(String receiptcontent) {
		Receiptcontent = receiptcontent;
	}

	public String getZhBStyle() {
		return ZhBStyle;
	}

	public void setZhBStyle(String zhBStyle) {
		ZhBStyle = zhBStyle;
	}

	/**
	 * Prints all twenty-three fields, including Name, Mobile and Address, so logging it writes the
	 * recipient's contact details.
	 */
	@Override
	public String toString() {
		return "OrderDetailResponse [State=" + State + ", Name=" + Name
				+ ", Mobile=" + Mobile + ", Address=" + Address + ", Wordtype="
				+ Wordtype + ", ShowType=" + ShowType + ", Size=" + Size
				+ ", WordNum=" + WordNum + ", ISInscribe=" + ISInscribe
				+ ", Material=" + Material + ", CreateCycle=" + CreateCycle
				+ ", OrderNum=" + OrderNum + ", Deliver=" + Deliver
				+ ", Remark=" + Remark + ", Price=" + Price + ", SJCoupon="
				+ SJCoupon + ", MPCoupon=" + MPCoupon + ", Discount="
				+ Discount + ", Packprice=" + Packprice + ", Amount=" + Amount
				+ ", Receiptcontent=" + Receiptcontent + ", PicPath=" + PicPath
				+ ", ZhBStyle=" + ZhBStyle + "]";
	}

	public static OrderDetailResponse getclazz1(String result) {
		// Left null when fromJson throws, which makes a parse failure return null.
		OrderDetailResponse orderDetailResponse = null;
		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			// Builds the object through the implicit no-argument constructor. Keys missing from
			// the JSON leave their fields null, and keys with no matching field are ignored.
			orderDetailResponse = gson.fromJson(result,
					OrderDetailResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderDetailResponse;
	}

	public static List<OrderDetailResponse> getclazz2(String result) {

		List<OrderDetailResponse> orderDetailResponse = null;

		if (result == null) {
			return null;
		}
		try {
			Gson gson = new Gson();
			orderDetailResponse = new ArrayList<OrderDetailResponse>();
			// The anonymous TypeToken subclass carries List<OrderDetailResponse> past type
			// erasure, so each array element becomes an OrderDetailResponse.
			orderDetailResponse = gson.fromJson(result,
					new TypeToken<List<OrderDetailResponse>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			// A parse error yields null just as null input does, so callers must null-check before
			// iterating.
			orderDetailResponse = null;
		}
		return orderDetailResponse;
	}

}
