/*
 * Checks how MobileParser turns a User-Agent into UserAgentInfo. A fixed-width prefix followed by
 * semicolon fields gives a mobile info with a phone number, while a desktop agent gives a default
 * info. The service-type character picks which field group is filled, and getSKTPhoneNumber builds
 * the number from the agent or from a given value.
 */
package lcn.module.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class MobileParserTest {

	/**
	 * Used through the shared INSTANCE, so every test drives the same parser object.
	 */
	private MobileParser	parser	= MobileParser.INSTANCE;

	// 33 fixed-width characters: prefix, service type, then the fields up to the 8-digit number
	private static String agent(String prefix, String serviceType) {
		// The fields after the fixed part are F1 to F5 and then a device name, so each expected
		// getter value names the position it was read from.
		return prefix + serviceType + "1SKSSBTOS2403202012" + "16" + "01234567" + ";F1;F2;F3;F4;F5;SAMSUNG-SCH-M";
	}

	@Test
	public void parseGivesCarrierInfoForMobileAndDefaultForDesktop() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("User-Agent", agent("119", "3"));
		UserAgentInfo info = parser.parse(request);
		assertTrue(info.isMobile());
		assertEquals("0101234567", info.getPhoneNumber());
		assertEquals("01234567", info.getCdmaMinExceptPrefix());

		request = new MockHttpServletRequest();
		request.addHeader("User-Agent", MobileInterceptorTest.DESKTOP);
		info = parser.parse(request);
		assertFalse(info.isMobile());
		// A desktop agent still gives an info object, but with no user agent stored in it.
		assertNull(info.getUserAgent());
	}

	@Test
	public void serviceTypePicksTheFieldGroup() {
		UserAgentInfo wcdma = parser.getUserAgentInfo(agent("119", "3"), null);
		assertEquals("F1", wcdma.getNodeBId());
		assertEquals("F5", wcdma.getMcc());
		assertNull(wcdma.getNid());

		for (String cdmaType : new String[] { "4", "5" }) {
			UserAgentInfo cdma = parser.getUserAgentInfo(agent("119", cdmaType), null);
			assertEquals("F1", cdma.getNid());
			assertEquals("F5", cdma.getSid());
			assertNull(cdma.getNodeBId());
		}

		// A service type other than 3, 4 or 5 fills neither group and gives no phone number.
		UserAgentInfo other = parser.getUserAgentInfo(agent("119", "9"), null);
		assertNull(other.getNid());
		assertNull(other.getPhoneNumber());
	}

	@Test
	public void phoneNumberRules() {
		// A given number is used up to its '+' and the agent is ignored. With null, each expected
		// number ends in 1234567 from the agent's 8-digit field and starts with a part that
		// depends on the prefix.
		assertEquals("01099998888", parser.getSKTPhoneNumber(agent("119", "3"), "01099998888+abc"));
		assertEquals("0001234567", parser.getSKTPhoneNumber(agent("999", "3"), null));
		assertEquals("I121234567", parser.getSKTPhoneNumber(agent("I12", "3"), null));
		assertEquals("0111234567", parser.getSKTPhoneNumber(agent("601", "3"), null));
	}
}
