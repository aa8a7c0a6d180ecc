// Stand-in for Bukkit's org.bukkit.Bukkit (not Bukkit's code): the one server of this process.
package org.bukkit;

public class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}
}
