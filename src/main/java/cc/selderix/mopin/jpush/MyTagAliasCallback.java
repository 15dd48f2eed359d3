package cc.selderix.mopin.jpush;

import com.lidroid.xutils.util.LogUtils;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * Logs the result of setting the push alias and tags (code 0 means success).
 */
public class MyTagAliasCallback implements TagAliasCallback {

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		if (code == 0) {
			LogUtils.i("设置别名成功 alias=" + alias + " tags=" + tags);
		} else {
			LogUtils.e("设置别名失败 code=" + code + " alias=" + alias + " tags=" + tags);
		}
	}
}
