/*
 * Mutable holder for what MobileParser reads from the USER-AGENT and CLIENT_ID headers. For mobile
 * agents, getUserAgentInfo cuts fixed character ranges from the User-Agent. It then fills one of
 * two field groups from semicolon-separated tokens 1 to 5, chosen by the one-character service
 * type. Non-mobile requests get a fresh instance with every field left at its default.
 * MobileInterceptor uses its isMobile flag through MobileMetaSession.
 */
package lcn.module.mobile;

public class UserAgentInfo {

	/**
	 * Set only when the service type is "3", "4" or "5". When CLIENT_ID is present, it is the
	 * client id up to its first "+". Otherwise it is the mapped prefix plus the characters from
	 * index 25 up to the first ";", with one leading "0" dropped. For any other service type it
	 * stays null.
	 */
	private String phoneNumber; 				//단말 고유 번호
	/**
	 * Raw CLIENT_ID header value, null when the header is absent.
	 */
	private String clientId; 					//단말 고유 번호
	private String userAgent; 					//사용자 접속 정보
	/**
	 * This and each field down to cdmaMinExceptPrefix is cut from fixed User-Agent positions 0
	 * through 33, in order, with the widths in the trailing comments.
	 */
	private String cdmaMinPrefix; 				//Cdma Min Prefix 3
	/**
	 * Chooses which token group below is filled: "3" fills nodeBId to mcc, "4" or "5" fills nid to
	 * sid.
	 */
	private String serviceType; 				//Service Type 1
	private String phoneType; 					//Phone Type 1
	private String phoneCompany; 				//Phone Company 2
	private String phoneTypeCompany; 			//Phone Manufacturer 2
	private String browserType; 				//Browser Type 2
	private String phoneVersion; 				//OS/Version Type 2
	private String screenPixelSize; 			//Screen PixelSize Type 6
	private String screenCharacterSize; 		//Screen CharacterSize Type 4
	private String maxColorDepth; 				//Max ColorDepth Type 2
	private String cdmaMinExceptPrefix; 		//Cdma Min Except Prefix 8

	/**
	 * Taken from tokens 1 to 5 of the User-Agent split on ";" when the service type is "3".
	 */
	private String nodeBId; 					//NodeB Id
	private String rncId; 						//RNC Id
	private String mscId; 						//MSC Id
	private String mnc; 						//MNC Information
	private String mcc; 						//MCC Information

	/**
	 * Taken from the same tokens 1 to 5 when the service type is "4" or "5"; only one group is
	 * ever filled.
	 */
	private String nid; 						//Nid
	private String regZone; 					//RegZone
	private String baseId; 						//BaseId
	private String pilotPn; 					//PilotPn
	private String sid; 						//SID

	/**
	 * Starts false and is set true only by getUserAgentInfo, so false also means the other fields
	 * were never filled.
	 */
	private boolean isMobile = false;

	/**
	 * postHandle checks this before adding the mobile view prefix.
	 */
	public boolean isMobile() {
		return isMobile;
	}

	public void setMobile(boolean isMobile) {
		this.isMobile = isMobile;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getCdmaMinPrefix() {
		return cdmaMinPrefix;
	}

	public void setCdmaMinPrefix(String cdmaMinPrefix) {
		this.cdmaMinPrefix = cdmaMinPrefix;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getPhoneCompany() {
		return phoneCompany;
	}

	public void setPhoneCompany(String phoneCompany) {
		this.phoneCompany = phoneCompany;
	}

	public String getPhoneTypeCompany() {
		return phoneTypeCompany;
	}

	public void setPhoneTypeCompany(String phoneTypeCompany) {
		this.phoneTypeCompany = phoneTypeCompany;
	}

	public String getBrowserType() {
		return browserType;
	}

	public void setBrowserType(String browserType) {
		this.browserType = browserType;
	}

	public String getPhoneVersion() {
		return phoneVersion;
	}

	public void setPhoneVersion(String phoneVersion) {
		this.phoneVersion = phoneVersion;
	}

	public String getScreenPixelSize() {
		return screenPixelSize;
	}

	public void setScreenPixelSize(String screenPixelSize) {
		this.screenPixelSize = screenPixelSize;
	}

	public String getScreenCharacterSize() {
		return screenCharacterSize;
	}

	public void setScreenCharacterSize(String screenCharacterSize) {
		this.screenCharacterSize = screenCharacterSize;
	}

	public String getMaxColorDepth() {
		return maxColorDepth;
	}

	public void setMaxColorDepth(String maxColorDepth) {
		this.maxColorDepth = maxColorDepth;
	}

	public String getCdmaMinExceptPrefix() {
		return cdmaMinExceptPrefix;
	}

	public void setCdmaMinExceptPrefix(String cdmaMinExceptPrefix) {
		this.cdmaMinExceptPrefix = cdmaMinExceptPrefix;
	}

	public String getNodeBId() {
		return nodeBId;
	}

	public void setNodeBId(String nodeBId) {
		this.nodeBId = nodeBId;
	}

	public String getRncId() {
		return rncId;
	}

	public void setRncId(String rncId) {
		this.rncId = rncId;
	}

	public String getMscId() {
		return mscId;
	}

	public void setMscId(String mscId) {
		this.mscId = mscId;
	}

	public String getMnc() {
		return mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getRegZone() {
		return regZone;
	}

	public void setRegZone(String regZone) {
		this.regZone = regZone;
	}

	public String getBaseId() {
		return baseId;
	}

	public void setBaseId(String baseId) {
		this.baseId = baseId;
	}

	public String getPilotPn() {
		return pilotPn;
	}

	public void setPilotPn(String pilotPn) {
		this.pilotPn = pilotPn;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
