/*
 * Spring MVC interceptor that adapts views for mobile clients. In preHandle it binds the request
 * locale and parses the request headers into a UserAgentInfo, which it stores in the thread-local
 * MobileMetaSession. After the handler returns, postHandle reads that same UserAgentInfo back. For
 * a mobile client with a view name, it prefixes the view with a configured path, unless the view
 * name or the request path matches a configured exclusion. afterCompletion clears the
 * thread-local, so the three callbacks must run in Spring's order on the same thread.
 */
package lcn.module.mobile;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lcn.module.framework.property.ConfigurationService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.servlet.support.RequestContextUtils;

public class MobileInterceptor extends HandlerInterceptorAdapter {

	Log logger = LogFactory.getLog(getClass());

	/**
	 * Configuration keys: the first yields one string, the other three yield lists read with
	 * config.getList on every postHandle.
	 */
	private static final String MOBILE_PATH_PREFIX = "mobile.path-prefix";
	private static final String MOBILE_EXCLUDE_URL = "mobile.exclude-url-pattern.value";
	private static final String MOBILE_EXCLUDE_CHAR = "mobile.exclude-character.value";
	private static final String MOBILE_EXCLUDE_VIEW = "mobile.exclude-view.value";

	@Resource(name = "configurationService")
	private ConfigurationService config;

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response,
			Object handler) throws Exception {

		// Binds the resolver's locale to the current thread so later locale lookups during this
		// request see it.
		LocaleContextHolder.setLocale(RequestContextUtils.getLocale(request));
		// parse never returns null; for a non-mobile agent it returns an empty UserAgentInfo with
		// isMobile false, so postHandle can call isMobile without a null check.
		UserAgentInfo userAgentInfo = MobileParser.INSTANCE.parse(request);
		MobileMetaSession.setMobileMetaSession(userAgentInfo);
		// Always returns true, so the handler chain always continues.
		return true;
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response,
			Object handler, ModelAndView modelAndView) throws Exception {

		// ModelAndView의 View를 control 하지 말아야 하는 Exclude Pattern 목록 처리
		if (mobileExcludeCharacterPatternCheck(request, modelAndView)
				|| mobileExcludeURIPatternCheck(request, modelAndView)
				|| mobileExcludeViewCheck(request, modelAndView)) {
			// Any one exclusion match leaves the view name unchanged, including redirect or
			// forward style names if they are configured as exclusions.
			return;
		}

		// case: 모바일 Device로 접속했을 경우
		if (MobileMetaSession.getUserAgentInfo().isMobile() && modelAndView != null && StringUtils.hasText(modelAndView.getViewName())) {

			String mobilePathPrefix = this.config.getString(MOBILE_PATH_PREFIX);
			// A blank or missing prefix becomes "", so view "main" turns into "/main"; with prefix
			// "/m" it becomes "/m/main".
			mobilePathPrefix = StringUtils.hasText(mobilePathPrefix) ? mobilePathPrefix : "";

			// mobile 처리
			modelAndView.setViewName(mobilePathPrefix + "/" + modelAndView.getViewName());
			super.postHandle(request, response, handler, modelAndView);
		}
	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response,
			Object handler, Exception ex) {
		// Removes the value so a pooled worker thread does not keep this request's UserAgentInfo
		// after the request ends.
		MobileMetaSession.remove();
	}

	/**
	 * View name에 Exclude Character가 있을 경우
	 * Mobile Interceptor를 적용하지 말아야 함
	 *
	 * @param request
	 * @param modelAndView
	 * @return
	 */
	private boolean mobileExcludeCharacterPatternCheck(HttpServletRequest request,
			ModelAndView modelAndView) {

		// Plain substring test: any configured string contained anywhere in the view name excludes
		// it, and an empty list or a null view never excludes.
		List<String> mobileExcludeCharPatterns = this.config.getList(MOBILE_EXCLUDE_CHAR);

		for (String s : mobileExcludeCharPatterns) {
			if (modelAndView != null && modelAndView.getViewName() != null && modelAndView.getViewName().indexOf(s) > -1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * View name에 Exclude View가 포함된 경우
	 * Mobile Interceptor를 적용하지 말아야 함
	 *
	 * @param request
	 * @param modelAndView
	 * @return
	 */
	private boolean mobileExcludeViewCheck(HttpServletRequest request, ModelAndView modelAndView) {

		// Same containment test as the character check, driven by a separate configuration list.
		List<String> mobileExcludeViews = this.config.getList(MOBILE_EXCLUDE_VIEW);

		for (String s : mobileExcludeViews) {
			if (modelAndView != null && modelAndView.getViewName() != null && modelAndView.getViewName().indexOf(s) > -1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 요청 URL이 등록된 Exclude URL 패턴과 일치하면
	 * View name을 change하지 않음
	 *
	 * @param request
	 * @param modelAndView
	 * @return
	 */
	private boolean mobileExcludeURIPatternCheck(HttpServletRequest request,
			ModelAndView modelAndView) {

		PathMatcher matcher = new AntPathMatcher();
		List<String> mobileExcludeUrlPatterns = this.config.getList(MOBILE_EXCLUDE_URL);
		// Matched against the path without the context, so patterns need not include the
		// deployment context.
		String requestedUrl = this.getRequestedAction(request);

		for (String s : mobileExcludeUrlPatterns) {
			if (mobileExcludeUrlPatterns != null && matcher.match(s, requestedUrl)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the requested URI without the context path (unless the
	 * context path is "/").
	 */
	private String getRequestedAction(HttpServletRequest request) {
		String contextPath = request.getContextPath();
		String requestedUri = request.getRequestURI();
		// With context "/app" and URI "/app/m/list" this yields "/m/list"; the servlet root
		// context is "", and substring(0) then returns the whole URI.
		return "/".equals(contextPath) ? requestedUri : requestedUri.substring(contextPath.length());
	}
}
