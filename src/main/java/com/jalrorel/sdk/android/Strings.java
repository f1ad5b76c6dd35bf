package com.jalrorel.sdk.android;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Properties read from class path resources with lines "NAME: value", as in a MIDlet's
 * application properties.
 */
class Strings {

	private static final Map<String, String> properties = new HashMap<String, String>();
	private static boolean utfReadMode = true;

	static void reset() {
		properties.clear();
	}

	/**
	 * While off, files are read one byte a character instead of as UTF-8.
	 */
	static void setUTFReadMode(boolean on) {
		utfReadMode = on;
	}

	/**
	 * With withLength, the bytes are Java's modified UTF-8 with its two-byte length in front, as
	 * DataInputStream.readUTF reads them; otherwise plain UTF-8.
	 */
	static String utfBytes2String(byte[] bytes, boolean withLength) throws IOException {
		if (withLength) {
			return new DataInputStream(new ByteArrayInputStream(bytes)).readUTF();
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Adds the properties of the class path resource at path; throws IOException when it is
	 * missing. The other arguments are not used: callers pass null.
	 */
	static void readFile(String path, Object unused1, Object unused2, Object unused3) throws IOException {
		InputStream in = Strings.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException("missing " + path);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(in,
				utfReadMode ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					properties.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
				}
			}
		} finally {
			reader.close();
		}
	}

	static String getProperty(String name) {
		return properties.get(name);
	}

	/**
	 * Returns def when name is absent, else whether its value is "true".
	 */
	static boolean getProperty(String name, boolean def) {
		String value = properties.get(name);
		return value == null ? def : "true".equals(value);
	}
}
