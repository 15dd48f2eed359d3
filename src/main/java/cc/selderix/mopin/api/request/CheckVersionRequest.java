/*
 * Reports a version code and a system type under "CheckVersion"; both are plain strings, so their
 * format is not checked here.
 */
package cc.selderix.mopin.api.request;

import cc.selderix.mopin.base.BaseRequest;

public class CheckVersionRequest extends BaseRequest{

	private String VersionCode;
	private String SystemType;
	
	public CheckVersionRequest(String VersionCode,String SystemType) {
		super("CheckVersion", "1.0");
		this.VersionCode=VersionCode;
		this.SystemType=SystemType;
	}

	@Override
	public String toString() {
		return "CheckVersionRequest [VersionCode=" + VersionCode + ", SystemType="+ SystemType + "]";
	}
	
}
