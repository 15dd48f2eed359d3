package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 微信支付预支付订单：调起微信支付所需的参数
 */
public class WechatPayResponse {

	public String appid;
	public String partnerid;
	public String prepayid;
	/** 扩展字段，固定为 "Sign=WXPay" */
	@SerializedName("package")
	public String packageValue;
	public String noncestr;
	public String timestamp;
	public String sign;

	/**
	 * Parses a JSON array. Any failure yields null.
	 */
	public static List<WechatPayResponse> getclazz2(String response) {
		if (response == null) {
			return null;
		}
		try {
			return new Gson().fromJson(response,
					new TypeToken<List<WechatPayResponse>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
