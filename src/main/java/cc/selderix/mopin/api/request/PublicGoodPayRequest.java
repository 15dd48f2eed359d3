/*
 * Pairs a user ID with an order code for the PublicGoodPay call at version 1.0.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class PublicGoodPayRequest extends BaseRequest  {

	 	private String UserID;
		private String OrderCode;
		/**
		 * Both values are stored unchanged, and no member but toString reads them here.
		 */
		public PublicGoodPayRequest(String UserID,String OrderCode){
			super("PublicGoodPay", "1.0");
			this.UserID=UserID;
			this.OrderCode=OrderCode;
		}
		
		
		@Override
		public String toString() {
			return "PublicGoodPayRequest [UserID=" + UserID + ", OrderCode="
					+ OrderCode + "]";
		}

		 
}
