/*
 * Parameterless request that only supplies "GetConfigValue" and "1.0" to BaseRequest.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class GetConfigValueRequest extends BaseRequest{

	public GetConfigValueRequest() {
		super("GetConfigValue", "1.0");
	}
}
