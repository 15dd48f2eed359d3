/*
 * Pairs an int result with a status code, 0 success, 1 failure.
 */
package cc.selderix.mopin.util;

class FINResult {
	/**
	 * 0---成功
	 * 1----失败
	 */
	public int resultCode = 0;
	public int  result = 0;

	public FINResult() {}
}
