package cc.selderix.mopin.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * One tracking step of a kuaidi100 reply; the keys are lower-case.
 */
public class LogisticsReponse {
	public String time;
	public String context;

	@Override
	public String toString() {
		return "LogisticsReponse [time=" + time + ", context=" + context + "]";
	}

	public static List<LogisticsReponse> getclazz2(String response) {
		if (response == null) {
			return null;
		}
		List<LogisticsReponse> list = null;
		try {
			Gson gson = new Gson();
			list = new ArrayList<LogisticsReponse>();
			list = gson.fromJson(response, new TypeToken<List<LogisticsReponse>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
