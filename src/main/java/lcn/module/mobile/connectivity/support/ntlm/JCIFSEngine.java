/*
 * Builds the NTLM handshake messages that HttpClient's NTLM scheme asks for, using jcifs, with
 * Base64 text on both sides. generateType1Msg opens the handshake from domain and workstation;
 * generateType3Msg decodes the server's challenge and answers it with the credentials. No state is
 * kept between the two calls, so the challenge must be passed back in.
 */
package lcn.module.mobile.connectivity.support.ntlm;

import java.io.IOException;

import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.util.Base64;

import org.apache.http.impl.auth.NTLMEngine;
import org.apache.http.impl.auth.NTLMEngineException;

/**
 * NTLM messages for HttpClient's NTLMScheme, built by jcifs: Type1 opens the handshake, and
 * Type3 answers the server's Type2 challenge with the user's credentials.
 */
public class JCIFSEngine implements NTLMEngine {

	@Override
	public String generateType1Msg(String domain, String workstation) throws NTLMEngineException {
		Type1Message type1Message = new Type1Message(Type1Message.getDefaultFlags(), domain, workstation);
		return Base64.encode(type1Message.toByteArray());
	}

	@Override
	public String generateType3Msg(String username, String password, String domain, String workstation,
			String challenge) throws NTLMEngineException {
		Type2Message type2Message;
		try {
			type2Message = new Type2Message(Base64.decode(challenge));
		}
		catch (IOException e) {
			// A challenge that jcifs cannot parse is rethrown as NTLMEngineException, the only
			// checked type this method declares.
			throw new NTLMEngineException("Invalid NTLM type 2 message", e);
		}

		// The flags are taken from the server's Type2 message, so the answer uses the options the
		// server offered.
		Type3Message type3Message = new Type3Message(type2Message, password, domain, username, workstation,
				type2Message.getFlags());
		return Base64.encode(type3Message.toByteArray());
	}
}
