// Stand-in for the Bukkit API (no registry serves it): only the members that the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	private YamlConfiguration(Map<String, Object> root) {
		super(root);
	}

	/** The file's contents; empty where the file is missing or holds nothing. */
	public static YamlConfiguration loadConfiguration(File file) {
		Map<String, Object> root = null;
		if (file.exists()) {
			try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
				root = new Yaml().load(reader);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return new YamlConfiguration(root == null ? new LinkedHashMap<>() : root);
	}
}
