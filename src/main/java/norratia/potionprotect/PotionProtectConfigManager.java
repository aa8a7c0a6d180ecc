/*
 * Holds the plugin's protection settings as public fields and fills them from config.yml when
 * loadConfigs runs, writing the default config first if the file is missing.
 */
package norratia.potionprotect;

import org.bukkit.configuration.file.FileConfiguration;

public class PotionProtectConfigManager {

	private PotionProtection plugin;

	/**
	 * These initial values hold only until loadConfigs runs; afterwards each field holds what the
	 * config returned.
	 */
	public int 

	pot1size = 16,
	pot2size = 20,
	pot3size = 30;
	
	public boolean 
	
	removeFences = true,
	useFences = true,
	overrideGlobalRegions = false;

	PotionProtectConfigManager(PotionProtection plugin) {
		this.plugin = plugin;
	}

	public void loadConfigs() {
		// A missing file triggers saveDefaultConfig before any value is read.
		if(!FileIO.checkFile("/PotionProtect/", "config.yml"))
			this.plugin.saveDefaultConfig();
		 else {
			// An existing config file is loaded with defaults
			plugin.getConfig().options().copyDefaults(true);
		 }
		 
		//Let's grab our data from the config file.
		FileConfiguration configs = plugin.getConfig();
		
		//Section 1. Protection Settings
		pot1size = configs.getInt("pot 1 size");
		pot2size = configs.getInt("pot 2 size");
		pot3size = configs.getInt("pot 3 size");

		removeFences = configs.getBoolean("remove fences");
		useFences = configs.getBoolean("use fences");
		overrideGlobalRegions = configs.getBoolean("override global regions");
	}
}
