package lcn.module.mobile.connectivity.info;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.apache.http.auth.NTCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;
import org.springframework.util.StringUtils;

/**
 * Carries login data for a legacy call. The constructor binds the cookie store to the HTTP
 * context, so cookies loaded through setCookies are visible to requests that run with this
 * context. The context is not serialized; deserializing binds a new one to the cookie store.
 */
public class LegacyAuthCriteria implements Serializable {
    private static final long serialVersionUID = 458378273572842553L;

    private String mdn;
    private String id;
    private String pwd;
    private String cookies;

    private NTCredentials ntCredential;
    private transient HttpContext httpContext;
    private CookieStore cookieStore;

    public LegacyAuthCriteria() {
     // 쿠키의 저장소 설정
        cookieStore = new BasicCookieStore();
        // HTTP 요청에 대한 자원을 연결하는 컨텍스트 생성 (BasicHttpContext 객체를 기반으로 동기화에 대한 처리를 추가함)
        httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        // 'http.cookie-store' 속성에 쿠키 저장소 추가
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }

    public String getMdn() {
        return mdn;
    }
    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
        // A credential is built only once both id and pwd have text, so the two setters may be
        // called in either order. Domain and workstation are left empty. Setting a blank value
        // later keeps the earlier credential.
        if(StringUtils.hasText(id) && StringUtils.hasText(pwd)) {
            setNtCredential(new NTCredentials(id, pwd, "", ""));
        }
    }

    public String getPwd() {
        return pwd;
    }
    public void setPwd(String pwd) {
        this.pwd = pwd;
        if(StringUtils.hasText(id) && StringUtils.hasText(pwd)) {
            setNtCredential(new NTCredentials(id, pwd, "", ""));
        }
    }

    public String getCookies() {
        return cookies;
    }
    public void setCookies(String cookies) {
        this.cookies = cookies;
        if(StringUtils.hasText(cookies)) {
            // The expected format is entries separated by the literal "[EOL]", each with
            // ";"-separated fields. Field 0 is ignored, 1 is the name, 2 the value, 3 the domain
            // and 4 the path. For example, "x;SID;abc;host;/" gives cookie SID=abc for host with
            // path /. Fewer than five fields throws ArrayIndexOutOfBoundsException.
            String[] fullCookieStringArr = cookies.split("\\[EOL\\]");
            for(String fullCookieString : fullCookieStringArr) {
                // 쿠키 문자열별로 ";"을 구분자로 자름.
                String[] cookieAttribute = fullCookieString.split(";");
                // 이를 기반으로 새로운 쿠키 객체 생성.
                BasicClientCookie cookie = new BasicClientCookie(cookieAttribute[1],cookieAttribute[2]);
                cookie.setVersion(0);
                cookie.setDomain(cookieAttribute[3]);
                cookie.setPath(cookieAttribute[4]);

                // Cookies go into whichever store the field holds at this moment. Calling
                // setCookies again adds to that store and does not clear it.
                cookieStore.addCookie(cookie);
            }
        }
    }

    public NTCredentials getNtCredential() {
        return ntCredential;
    }
    public void setNtCredential(NTCredentials ntCredential) {
        this.ntCredential = ntCredential;
    }

    public HttpContext getHttpContext() {
        return httpContext;
    }
    public void setHttpContext(HttpContext httpContext) {
        this.httpContext = httpContext;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }
    /**
     * This does not rebind the context's cookie-store attribute. The context keeps the store it
     * was given in the constructor unless setHttpContext is called.
     */
    public void setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

}
