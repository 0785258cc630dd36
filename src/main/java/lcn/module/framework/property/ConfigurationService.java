package lcn.module.framework.property;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.util.StringUtils;

/**
 * Settings read from the properties file whose location the Spring context sets. A list value is
 * comma-separated; a key that is not there gives null from getString and an empty list from
 * getList.
 */
public class ConfigurationService {

	private Properties	properties	= new Properties();

	public void setLocation(Resource location) throws IOException {
		this.properties = PropertiesLoaderUtils.loadProperties(location);
	}

	public String getString(String key) {
		return properties.getProperty(key);
	}

	public List<String> getList(String key) {
		return Arrays.asList(StringUtils.tokenizeToStringArray(properties.getProperty(key), ","));
	}
}
