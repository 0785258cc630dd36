package lcn.module.mobile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Enum singleton whose only state is the logger and read-only static tables, so INSTANCE is shared
 * by all requests.
 */
public enum MobileParser {
	INSTANCE;

	Log logger = LogFactory.getLog(MobileParser.class);

	private static final String USER_AGENT = "USER-AGENT";
	private static final String CLIENT_ID = "CLIENT_ID";
	private static final String DEFAULT_PHONE_NUMBER = "0000000000";


	public UserAgentInfo parse(HttpServletRequest request) {

		// getHeader matches names case-insensitively, so "USER-AGENT" finds the standard
		// User-Agent header.
		String userAgent = request.getHeader(USER_AGENT);
		String clientId = request.getHeader(CLIENT_ID);

		UserAgentInfo info = null;
		if (isMobile(userAgent)) {
			info = getUserAgentInfo(userAgent, clientId);
		}

		return info != null ? info : new UserAgentInfo();
	}

	public boolean isMobile(String userAgent) {

		logger.debug("\n\n\n"
				+ "***************************************************************************\n"
				+ "userAgent : " + userAgent + "\n"
				+ "***************************************************************************" + "\n\n\n");

		// A request without a User-Agent is not mobile.
		if (userAgent == null) {
			return false;
		}

		// Plain substring checks; "Opera" counts only together with "SKT", and "Mobile" only
		// together with "Safari".
		if ((userAgent.indexOf("Opera") > -1 && userAgent.indexOf("SKT") > -1)
				|| userAgent.indexOf("iPhone") > -1
				|| userAgent.indexOf("SAMSUNG-SCH-M") > -1
				|| userAgent.indexOf("Windows Phone 6.5") > -1
				|| userAgent.indexOf("MSIEMobile 6.0") > -1
				|| (userAgent.indexOf("Mobile") > -1 && userAgent.indexOf("Safari") > -1)) {
			return true;
		}

		return false;
	}

	public UserAgentInfo getUserAgentInfo(String userAgent, String clientId) {

		// Fields after the first ';' are read by position; token 0 is the fixed-width block parsed
		// below.
		String[] userAgentToken = userAgent.split(";");
		UserAgentInfo info = new UserAgentInfo();

		info.setMobile(true);
		info.setClientId(clientId);
		info.setUserAgent(userAgent);
		// The fixed-width layout spans 3+1+1+2+2+2+2+6+4+2+8 = 33 characters, so the agent must be
		// at least 33 characters long.
		info.setCdmaMinPrefix(userAgent.substring(0, 3));
		info.setServiceType(userAgent.substring(3, 4)); 			//Service Type 1 
		info.setPhoneType(userAgent.substring(4, 5)); 				//Phone Type 1 
		info.setPhoneCompany(userAgent.substring(5, 7));			//Phone Company 2 
		info.setPhoneTypeCompany(userAgent.substring(7, 9)); 		//Phone Manufacturer 2
		info.setBrowserType(userAgent.substring(9, 11)); 			//Browser Type 2
		info.setPhoneVersion(userAgent.substring(11, 13)); 			//OS/Version Type 2
		info.setScreenPixelSize(userAgent.substring(13, 19)); 		//Screen PixelSize Type 6
		info.setScreenCharacterSize(userAgent.substring(19, 23)); 	//Screen CharacterSize Type 4
		info.setMaxColorDepth(userAgent.substring(23, 25));			//Max ColorDepth Type 2
		info.setCdmaMinExceptPrefix(userAgent.substring(25, 33));	//Cdma Min Except Prefix 8 

		String serviceType = userAgent.substring(3, 4);

		// The service type picks which five ';' fields follow, so at least six tokens are needed;
		// any other type leaves those fields and the phone number null.
		if (WCDMA.contains(serviceType)) {
			info.setNodeBId(userAgentToken[1]);						//NodeB Id
			info.setRncId(userAgentToken[2]);						//RNC Id
			info.setMscId(userAgentToken[3]);						//MSC Id
			info.setMnc(userAgentToken[4]);							//MNC Information
			info.setMcc(userAgentToken[5]);							//MCC Information
			info.setPhoneNumber(getSKTPhoneNumber(userAgent, info.getClientId()));
		} else if (CDMA.contains(serviceType)) {
			info.setNid(userAgentToken[1]);							//Nid
			info.setRegZone(userAgentToken[2]);						//RegZone
			info.setBaseId(userAgentToken[3]);						//BaseId
			info.setPilotPn(userAgentToken[4]);						//PilotPn
			info.setSid(userAgentToken[5]);							//SID
			info.setPhoneNumber(getSKTPhoneNumber(userAgent, info.getClientId()));
		}

		return info;
	}

	public String getSKTPhoneNumber(String userAgent, String clientId) {

		String phoneNumber = DEFAULT_PHONE_NUMBER;

		// Without a CLIENT_ID header, the number is built from the agent: the mapped prefix plus
		// the characters from index 25 up to the first ';'.
		if (clientId == null) {
			String cdmaMinPrefix = userAgent.substring(0, 3);
			// An unmapped prefix becomes "000", unless it starts with "I" or "i", in which case it
			// is kept as is.
			String cdmaMinPrefixNumber = "000";
			if (MOBILE_CORP_DDD_MAP.containsKey(cdmaMinPrefix)) {
				cdmaMinPrefixNumber = MOBILE_CORP_DDD_MAP.get(cdmaMinPrefix);
			} else if ("I".equalsIgnoreCase(cdmaMinPrefix.substring(0, 1))) {
				cdmaMinPrefixNumber = cdmaMinPrefix;
			}
			int numSuffixLocation = userAgent.indexOf(";");
			String numSuffix = userAgent.substring(25, numSuffixLocation);
			// One leading "0" is dropped; prefix "119" with suffix "01234567" gives "010" +
			// "1234567" = "0101234567".
			if ("0".equals(numSuffix.substring(0, 1))) {
				phoneNumber = cdmaMinPrefixNumber + numSuffix.substring(1);
			} else {
				phoneNumber = cdmaMinPrefixNumber + numSuffix;
			}
		} else {
			// With a client id, the number is the text before the first '+', so the id must
			// contain '+'.
			int loc = clientId.indexOf("+");
			phoneNumber = clientId.substring(0, loc);
		}

		return phoneNumber;
	}

	/**
	 * 이통사CODE
	 * LGT: LG U+
	 * KTF: KT
	 * SKT: SKT
	 */
	private static final Map<String, String> MOBILE_CORP_DDD_MAP = new HashMap<String, String>() {
		{
			// Keys are compared against the first three characters of the agent.
			put("119", "010"); // SKT
			put("111", "010"); // SKT
			put("112", "010"); // SKT
			put("113", "010"); // SKT
			put("115", "010"); // SKT
			put("116", "010"); // SKT
			put("117", "010"); // SKT
			put("601", "011"); // SKT
			put("602", "011"); // SKT
			put("603", "011"); // SKT
			put("604", "011"); // SKT
			put("605", "016"); // KTF
			put("606", "016"); // KTF
			put("607", "016"); // KTF
			put("609", "011"); // SKT
			put("611", "016"); // KTF
			put("613", "011"); // SKT
			put("615", "016"); // KTF
			put("617", "016"); // KTF
			put("618", "017"); // SKT Launcher
			put("620", "017"); // LGT
			put("623", "011"); // SKT
			put("627", "016"); // KTF
			put("631", "016"); // KTF
			put("635", "017"); // LGT
			put("644", "017"); // LGT
			put("647", "011"); // SKT
			put("653", "016"); // KTF
			put("654", "011"); // SKT
			put("660", "017"); // LGT
			put("661", "018"); // SKT Launcher
			put("663", "011"); // SKT
			put("670", "016"); // KTF
			put("676", "017"); // LGT
			put("678", "017"); // LGT
			put("682", "011"); // SKT
			put("683", "018"); // SKT Launcher
			put("684", "016"); // KTF
			put("686", "017"); // LGT
			put("687", "011"); // SKT
			put("689", "017"); // LGT
			put("690", "016"); // KTF
			put("691", "018"); // SKT Launcher
			put("693", "016"); // KTF
			put("695", "018"); // SKT Launcher
			put("697", "017"); // LGT
			put("698", "018"); // SKT Launcher
			put("699", "017"); // LGT
			put("777", "016"); // KTF
			put("780", "016");
			put("782", "018"); // SKT Launcher
			put("785", "011"); // SKT
			put("789", "017"); // LGT
			put("790", "017"); // LGT
			put("791", "011"); // SKT
			put("792", "011"); // SKT
			put("793", "016"); // KTF
			put("1828", "016"); // KTF
		}
	};

	/** Service Type 중 CDMA(SKT)인 경우 */
	private static final Set<String> CDMA = new HashSet<String>() {
		{
			// Service-type characters (agent index 3) that read the Nid/RegZone/BaseId/PilotPn/SID
			// fields.
			add("5");
			add("4");
		}
	};

	/** Service Type 중 WCDMA(SKT)인 경우 */
	private static final Set<String> WCDMA = new HashSet<String>() {
		{
			// Service-type character that reads the NodeB/RNC/MSC/MNC/MCC fields.
			add("3");
		}
	};

}
