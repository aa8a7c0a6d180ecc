/*
 * Checks whether a file exists under the plugins folder and, in one variant, creates it and its
 * directories when absent, logging each check.
 */
package norratia.potionprotect;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

public class FileIO {
	public static boolean checkFileCreate(String path, String filename) {
		// The path is appended straight after "plugins", so callers pass a leading separator:
		// "/PotionProtect/" gives plugins/PotionProtect/config.yml.
		File file = new File("plugins" + path, filename);
		Logger log = Logger.getLogger("Minecraft");
		log.info("Checking " + filename + "...");
		if (!file.exists()) {
			try {
				File dir = new File("plugins/", path);
				dir.mkdirs();
				file.createNewFile();
				log.info("Detected missing "+filename+" file, creating it at " + path + ".");
				// False means the file was just created empty; true means it already existed, or
				// creation threw.
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return true;
			}
		} else {
			log.info("Found file " + filename + ".");
			return true;
		}
	}
	public static boolean checkFile(String path, String filename) {
		File file = new File("plugins" + path, filename);
		Logger log = Logger.getLogger("Minecraft");
		log.info("Checking " + filename + "...");
		if (!file.exists())
			return false;
			else {
				log.info("Found file " + filename + ".");
				return true;
			}
	}
}
