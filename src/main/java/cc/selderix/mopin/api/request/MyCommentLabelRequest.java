/*
 * Sends GetEvaluateTag at version 1.0 with no fields of its own.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class MyCommentLabelRequest  extends BaseRequest{
	
	public MyCommentLabelRequest(){
		super("GetEvaluateTag", "1.0");
	}
	
}
