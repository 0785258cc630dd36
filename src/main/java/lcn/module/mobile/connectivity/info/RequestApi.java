package lcn.module.mobile.connectivity.info;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import lcn.module.mobile.connectivity.info.sap.SapParameter;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

/**
 * The Class RequestApi.
 */
public class RequestApi {

    /** The logger. */
    private static final Logger logger = Logger.getLogger(RequestApi.class);

    /** The Constant PROTOCOL_HTTP. */
    public static final String PROTOCOL_HTTP = "HTTP";

    /** The Constant PROTOCOL_SOAP. */
    public static final String PROTOCOL_SOAP = "SOAP";

    /** The Constant PROTOCOL_SAP. */
    public static final String PROTOCOL_SAP = "SAP";

    /** The Constant HTTP_METHOD_GET. */
    protected static final String HTTP_METHOD_GET = "GET";

    /** The Constant HTTP_METHOD_POST. */
    protected static final String HTTP_METHOD_POST = "POST";



    /** The api id. */
    private Integer apiId;
    
    /** The api name. */
    private String apiName;

    /** The protocol. */
    private String protocol;

    /** The input var names. */
    private String inputVarNames;

    /** The output var names. */
    private String outputVarNames;

    /** The query. */
    private String query;

    /** The query char set. */
    private String queryCharSet;

    /** The http host. */
    private String httpHost;

    /** The http port. */
    private int httpPort;

    /** The http path. */
    private String httpPath;

    /** The http method. */
    private String httpMethod;

    /** The http header. */
    private String httpHeader;

    /** The sap function name. */
    private String sapFunctionName;
    
    /** ssl 여부 */
    private String isSSL;

    
    /**
     * @return the apiId
     */
    public Integer getApiId() {
        return apiId;
    }
    
    /**
     * @param apiId the apiId to set
     */
    public void setApiId(Integer apiId) {
        this.apiId = apiId;
    }

    /**
     * @return the apiName
     */
    public String getApiName() {
        return apiName;
    }
    
    /**
     * @param apiName the apiName to set
     */
    public void setApiName(String apiName) {
        this.apiName = apiName;
    }
    
    /**
     * Gets the protocol.
     *
     * @return the protocol
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * Sets the protocol.
     *
     * @param protocol the new protocol
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Gets the input var names.
     *
     * @return the input var names
     */
    public String getInputVarNames() {
        return inputVarNames;
    }

    /**
     * Gets the input var names array.
     *
     * @return the input var names array
     */
    public String[] getInputVarNamesArray() {
        // Spring returns an empty array for null. Elements are not trimmed, so "a, b" yields "a"
        // and " b".
        return StringUtils.commaDelimitedListToStringArray(inputVarNames);
    }

    /**
     * Sets the input var names.
     *
     * @param inputVarNames the new input var names
     */
    public void setInputVarNames(String inputVarNames) {
        this.inputVarNames = inputVarNames;
    }

    /**
     * Gets the output var names.
     *
     * @return the output var names
     */
    public String getOutputVarNames() {
        return outputVarNames;
    }

    /**
     * Gets the output var names array.
     *
     * @return the output var names array
     */
    public String[] getOutputVarNamesArray() {
        return StringUtils.commaDelimitedListToStringArray(outputVarNames);
    }

    /**
     * Sets the output var names.
     *
     * @param outputVarNames the new output var names
     */
    public void setOutputVarNames(String outputVarNames) {
        this.outputVarNames = outputVarNames;
    }

    /**
     * Gets the query.
     *
     * @return the query
     */
    public String getQuery() {
        return query;
    }

    /**
     * Sets the query.
     *
     * @param query the new query
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Gets the query char set.
     *
     * @return the query char set
     */
    public String getQueryCharSet() {
        return queryCharSet;
    }

    /**
     * Sets the query char set.
     *
     * @param queryCharSet the new query char set
     */
    public void setQueryCharSet(String queryCharSet) {
        this.queryCharSet = queryCharSet;
    }

    /**
     * Gets the http host.
     *
     * @return the http host
     */
    public String getHttpHost() {
        return httpHost;
    }

    /**
     * Sets the http host.
     *
     * @param httpHost the new http host
     */
    public void setHttpHost(String httpHost) {
        this.httpHost = httpHost;
    }

    /**
     * Gets the http port.
     *
     * @return the http port
     */
    public int getHttpPort() {
        return httpPort;
    }

    /**
     * Sets the http port.
     *
     * @param httpPort the new http port
     */
    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    /**
     * Gets the http path.
     *
     * @return the http path
     */
    public String getHttpPath() {
        return httpPath;
    }

    /**
     * Sets the http path.
     *
     * @param httpPath the new http path
     */
    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }

    /**
     * Gets the http method.
     *
     * @return the http method
     */
    public String getHttpMethod() {
        return httpMethod;
    }

    /**
     * Sets the http method.
     *
     * @param httpMethod the new http method
     */
    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * Gets the http header.
     *
     * @return the http header
     */
    public String getHttpHeader() {
        return httpHeader;
    }

    /**
     * Sets the http header.
     *
     * @param httpHeader the new http header
     */
    public void setHttpHeader(String httpHeader) {
        this.httpHeader = httpHeader;
    }

    /**
     * Gets the sap function name.
     *
     * @return the sap function name
     */
    public String getSapFunctionName() {
        return sapFunctionName;
    }

    /**
     * Sets the sap function name.
     *
     * @param sapFunctionName the new sap function name
     */
    public void setSapFunctionName(String sapFunctionName) {
        this.sapFunctionName = sapFunctionName;
    }

    
    /**
     * @return the isSSL
     */
    public String getIsSSL() {
        return isSSL;
    }
    
    /**
     * @param isSSL the isSSL to set
     */
    public void setIsSSL(String isSSL) {
        this.isSSL = isSSL;
    }

    /**
     * Gets the http uri.
     *
     * @return the http uri
     */
    public URI getHttpURI() {
        logger.info("getHttpURI()");
        // protocol must not be null, because this check runs before the try. SAP and any other
        // protocol get null.
        if(!(protocol.equals(RequestApi.PROTOCOL_HTTP)
                || protocol.equals(RequestApi.PROTOCOL_SOAP))){
            return null;
        }
        try {
            // GET은 쿼리를 URI에 포함하고, 그 외에는 빈 쿼리로 URI를 생성함
            if(RequestApi.HTTP_METHOD_GET.equals(this.getHttpMethod())){
                logger.info("http");
                logger.info(new StringBuilder("this.getHttpHost()=").append(this.getHttpHost()).toString());
                logger.info(new StringBuilder("getHttpPort()=").append(this.getHttpPort()).toString());
                logger.info(new StringBuilder("getHttpPath()=").append(this.getHttpPath()).toString());
                logger.info(new StringBuilder("getQuery()=").append(this.getQuery()).toString());
                return URIUtils.createURI(
                        "Y".equals(this.isSSL) ? "https" : "http"
                        , this.getHttpHost()
                        ,this.getHttpPort()
                        ,this.getHttpPath()
                        ,this.getQuery()
                        ,null);
            } else {
                logger.info("http");
                logger.info(new StringBuilder("this.getHttpHost()=").append(this.getHttpHost()).toString());
                logger.info(new StringBuilder("getHttpPort()=").append(this.getHttpPort()).toString());
                logger.info(new StringBuilder("getHttpPath()=").append(this.getHttpPath()).toString());
                logger.info(new StringBuilder("getQuery()=").append(this.getQuery()).toString());
                return URIUtils.createURI(
                        "Y".equals(this.isSSL) ? "https" : "http"
                        , this.getHttpHost()
                        ,this.getHttpPort()
                        ,this.getHttpPath(),"",null);
            }

        } catch (Exception e) {
            // A URI construction failure is thrown, so callers can tell it apart from a non-HTTP
            // protocol.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Gets the sap parameter list.
     *
     * @return the sap parameter list
     */
    public List<SapParameter> getSapParameterList() {
        String queryString = this.getQuery();
        List<SapParameter> sapParamList = new ArrayList<SapParameter>();

        if(StringUtils.hasText(queryString)) {
            // params를 '&' 기반으로 분리
            String[] paramArr = queryString.split("&(?=[a-zA-Z0-9_]+=)");
            for (String param : paramArr) {
                // param을 '=' 기반으로 분리
                int firstEqualIndex = param.indexOf("=");
                if(firstEqualIndex < 0) {
                    sapParamList.add(new SapParameter(param, ""));
                } else {
                    String paramName = param.substring(0,firstEqualIndex);
                    String paramValue = param.substring(firstEqualIndex+1);
                    sapParamList.add(new SapParameter(paramName, paramValue));
                }

            }

            // A blank or null query gives an empty list, never null.
            return sapParamList;

        } else {
            return sapParamList;
        }
    }

    /**
     * Gets the request http entity.
     *
     * @return the request http entity
     * @throws Exception the exception
     */
    public HttpEntity getRequestHttpEntity() throws Exception {
        String tempQueryCharSet = this.getQueryCharSet();
        // A blank charset falls back to UTF-8. The same charset is used for both encoding and the
        // declared content type.
        if (!StringUtils.hasText(tempQueryCharSet))
            tempQueryCharSet = "UTF-8";
        HttpEntity httpEntity = null;
        String tempQuery = this.getQuery();
        // SOAP sends the query text unchanged as an XML body. Every other protocol sends it as
        // form pairs.
        if(RequestApi.PROTOCOL_SOAP.equals(this.getProtocol())){
            StringEntity stringEntity = new StringEntity(tempQuery, tempQueryCharSet);
            stringEntity.setContentType("text/xml; charset=" + tempQueryCharSet + ";");
            httpEntity = stringEntity;
        } else {
            // The form entity URL-encodes each name and value. Because the pairs are taken raw
            // from the query, an already encoded "%20" is sent as "%2520".
            httpEntity = new UrlEncodedFormEntity(getParameterNameValuePair(tempQuery), tempQueryCharSet);
        }
        return httpEntity;
    }


    /**
     * Gets the request http entity.
     *
     * @param requestBody the request body
     * @return the request http entity
     */
    public HttpEntity getRequestHttpEntity(byte[] requestBody){
        // The declared content length is the array length. A null array throws
        // NullPointerException.
        return new InputStreamEntity(new ByteArrayInputStream(requestBody), requestBody.length);
    }

    /**
     * Gets the parameter name value pair.
     *
     * @param queryString the query string
     * @return the parameter name value pair
     */
    private List<NameValuePair> getParameterNameValuePair(String queryString) {
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

        if(StringUtils.hasText(queryString)) {
            // params를 '&' 기반으로 분리
            String[] paramArr = queryString.split("&(?=[a-zA-Z0-9_]+=)");
            for (String param : paramArr) {
                // param을 '=' 기반으로 분리
                int firstEqualIndex = param.indexOf("=");
                if(firstEqualIndex < 0) {
                    nameValuePairList.add(new BasicNameValuePair(param, ""));
                } else {
                    String paramName = param.substring(0,firstEqualIndex);
                    String paramValue = param.substring(firstEqualIndex+1);
                    nameValuePairList.add(new BasicNameValuePair(paramName, paramValue));
                }

            }

            return nameValuePairList;

        } else {
            return nameValuePairList;
        }
    }

    /**
     * Gets the http headers.
     *
     * @return the http headers
     */
    public Header[] getHttpHeaders() {
        // headers를 구성한다.
        if(StringUtils.hasText(this.httpHeader)) {
            List<Header> headerList = new ArrayList<Header>();
             // 요청헤더를 분리시킨다.
             String[] fullHeaderStringArr = this.httpHeader.split("\\[EOL\\]");
             for(String fullHeaderString : fullHeaderStringArr) {
                 if(StringUtils.hasText(fullHeaderString)) {
                     // name;value: the value keeps any further ';', a line without ';' gets ""
                     String[] headerAttr = fullHeaderString.split(";", 2);
                     headerList.add(new BasicHeader(headerAttr[0], headerAttr.length > 1 ? headerAttr[1] : ""));
                 }
             }

             return headerList.toArray(new Header[headerList.size()]);
        } else {
            // Blank header text yields null rather than an empty array, so callers must check for
            // null.
            return null;
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nprotocol : [").append(protocol).append("]");
        sb.append("\ninputVarNames : [").append(inputVarNames).append("]");
        sb.append("\noutputVarNames : [").append(outputVarNames).append("]");
        sb.append("\nquery : [").append(query).append("]");
        sb.append("\nqueryCharSet : [").append(queryCharSet).append("]");
        sb.append("\nhttpHost : [").append(httpHost).append("]");
        sb.append("\nhttpPort : [").append(httpPort).append("]");
        sb.append("\nhttpPath : [").append(httpPath).append("]");
        sb.append("\nhttpMethod : [").append(httpMethod).append("]");
        sb.append("\nhttpHeader : [").append(httpHeader).append("]");
        sb.append("\nhttpMethod : [").append(isSSL).append("]");
        sb.append("\nsapFunctionName : [").append(sapFunctionName).append("]");
        return sb.toString();
    }

}
