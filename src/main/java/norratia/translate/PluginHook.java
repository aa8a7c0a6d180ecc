package norratia.translate;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginHook {

	private Properties messages = new Properties();

	PluginHook(JavaPlugin plugin) {
		// messages.properties is read as UTF-8 for the § colour codes
		try (Reader reader = new InputStreamReader(plugin.getClass().getResourceAsStream("/messages.properties"), StandardCharsets.UTF_8)) {
			this.messages.load(reader);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// The text of a message key, or the key itself when it has none
	public String s(String key) {
		return this.messages.getProperty(key, key);
	}
}
