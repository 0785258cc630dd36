/*
 * Supplies HttpClient with NTLM authentication schemes, each a new NTLMScheme built on a fresh
 * JCIFSEngine; the params are ignored.
 */
package lcn.module.mobile.connectivity.support.ntlm;

import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.impl.auth.NTLMScheme;
import org.apache.http.params.HttpParams;

public class NTLMSchemeFactory implements AuthSchemeFactory{

	@Override
	public AuthScheme newInstance(HttpParams params){
		return new NTLMScheme(new JCIFSEngine());
	}
}
