package cc.selderix.mopin.base;

import cc.selderix.mopin.usermanager.UserManager;

/**
 * Base of every request to the backend. Gson writes all instance fields, the subclass's and
 * these four, into the request JSON, so this class has no other fields.
 */
public class BaseRequest {

	/** The backend method, e.g. "UserLogin". */
	public String Method;
	/** The interface version, "1.0". */
	public String Infversion;
	/** The signature, set by BaseApi.toJson. */
	public String Key;
	/** The signing user: the logged-in user's ID, "0" when nobody is logged in. */
	public String UID;

	public BaseRequest(String method, String infversion) {
		this.Method = method;
		this.Infversion = infversion;
		this.UID = UserManager.getUserID("0");
	}

	/** The signed JSON of request, as BaseApi sends it. */
	public String toJsonString(BaseRequest request) {
		return BaseApi.toJson(request);
	}
}
