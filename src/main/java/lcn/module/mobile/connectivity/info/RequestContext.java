package lcn.module.mobile.connectivity.info;

import org.apache.http.Header;
import org.apache.http.auth.NTCredentials;
import org.apache.http.protocol.HttpContext;

/**
 * Exposes the NT credential, the HTTP context (holding cookies) and the request headers used when
 * an API is called.
 */
public interface RequestContext {
    /**
     * NT Credential 객체 반환
     */
    public NTCredentials getNtCredential();
    /**
     * HTTP통신간 사용되는 Context 객체 반환
     */
    public HttpContext getHttpContext();
    /**
     * API 호출시 사용되는 헤더 리스트
     */
    public Header[] getHeaders();
    
    
}
