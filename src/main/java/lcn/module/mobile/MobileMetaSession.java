/*
 * Keeps each request thread's UserAgentInfo in a ThreadLocal: set in preHandle, read in
 * postHandle, removed in afterCompletion.
 */
package lcn.module.mobile;

public class MobileMetaSession {

	private static ThreadLocal<UserAgentInfo> session = new ThreadLocal<UserAgentInfo>();

	public static UserAgentInfo getUserAgentInfo() {
		return session.get();
	}

	public static void setMobileMetaSession(UserAgentInfo userAgentInfo) {
		session.set(userAgentInfo);
	}

	public static void remove() {
		session.remove();
	}

}
