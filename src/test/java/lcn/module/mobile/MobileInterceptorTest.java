/*
 * Runs requests with MockMvc through the web context from mobile-context.xml and checks the view
 * names the interceptor leaves. A mobile user agent gets a mobile/ prefix. Excluded paths,
 * redirect: and error views, requests with no User-Agent and the /moved redirect keep what the
 * controller gave. It also checks that nothing stays behind after a request: the user-agent info
 * is cleared and the JVM default locale is unchanged.
 */
package lcn.module.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:mobile-context.xml")
public class MobileInterceptorTest {

	static final String	IPHONE	= "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X) AppleWebKit/605.1.15 Mobile/15E148";
	static final String	DESKTOP	= "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 Chrome/120.0 Safari/537.36";

	@Autowired
	private WebApplicationContext	context;

	private MockMvc					mockMvc;

	@Before
	public void setUp() {
		// Built before each test from the one shared context, so every test starts with a fresh
		// MockMvc.
		mockMvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	@Test
	public void mobileViewGetsPrefixAndSessionIsClearedAfter() throws Exception {
		mockMvc.perform(get("/home").header("User-Agent", IPHONE)).andExpect(view().name("mobile/home"));
		// Checked right after the mobile request, which MockMvc ran on this thread, so user-agent
		// info left behind would show up here.
		assertNull(MobileMetaSession.getUserAgentInfo());

		// The same path with a desktop agent keeps the plain name, so only the agent decides the
		// prefix.
		mockMvc.perform(get("/home").header("User-Agent", DESKTOP)).andExpect(view().name("home"));
	}

	@Test
	public void excludesKeepTheViewName() throws Exception {
		mockMvc.perform(get("/excluded/home").header("User-Agent", IPHONE)).andExpect(view().name("home"));
		mockMvc.perform(get("/go").header("User-Agent", IPHONE)).andExpect(view().name("redirect:/home"));
		mockMvc.perform(get("/oops").header("User-Agent", IPHONE)).andExpect(view().name("error"));
	}

	@Test
	public void noUserAgentAndViewObjectAreLeftAlone() throws Exception {
		// With no User-Agent header, the view name is kept.
		mockMvc.perform(get("/home")).andExpect(view().name("home"));
		// An iPhone agent must not change /moved's redirect to /home.
		mockMvc.perform(get("/moved").header("User-Agent", IPHONE)).andExpect(redirectedUrl("/home"));
	}

	@Test
	public void requestLocaleLeavesTheDefaultLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// A request locale must not change the JVM default, which is read before the request and
		// compared after it.
		mockMvc.perform(get("/home").locale(Locale.CANADA_FRENCH).header("User-Agent", DESKTOP));
		assertEquals(locale, Locale.getDefault());
	}
}
