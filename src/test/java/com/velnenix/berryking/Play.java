/*
 * Reads the script file named by the play system property and runs one action per line, skipping
 * blank lines and lines that start with #. Each action is echoed with "> " and sent to the
 * GamePlayer, and the screen is printed after it. An unknown action throws.
 */
package com.velnenix.berryking;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command: plays the actions of the file named by -Dplay, one a line, and prints what
 * the screen shows after each. See the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class Play {

	@Test
	public void play() throws Exception {
		GamePlayer player = new GamePlayer();
		player.print(System.out);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
			// A blank line splits to a single empty word, which the check below skips.
			String[] a = line.trim().split("\\s+");
			if (a[0].isEmpty() || a[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			switch (a[0]) {
				case "wait": player.waitSeconds(Double.parseDouble(a[1])); break;
				case "tap": player.tap(Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
				case "swipe": player.swipe(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4])); break;
				case "back": player.back(); break;
				// Any word other than "yes" answers no, and below, anything but "grant" denies. A
				// missing argument throws ArrayIndexOutOfBoundsException.
				case "answer": player.answer(a[1].equals("yes")); break;
				case "permission": player.permission(a[1].equals("grant")); break;
				case "home": player.home(); break;
				case "return": player.comeBack(); break;
				default: throw new IllegalArgumentException("unknown action: " + line);
			}
			player.print(System.out);
		}
	}
}
