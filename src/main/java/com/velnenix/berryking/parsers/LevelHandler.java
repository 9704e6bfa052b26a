package com.velnenix.berryking.parsers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a level file: one {@code <r>} element per board row, top to bottom, with 8 comma-separated
 * type codes; {@code <g>} rows with the base-2 geometry codes of the same cells; {@code <p>}
 * teleport lines "type,entrance,exit,color". Geometry rows may stop early: the missing rows have
 * no walls.
 */
public class LevelHandler extends DefaultHandler {

	private static final String NO_GEOMETRY = "0,0,0,0,0,0,0,0";

	private final ArrayList<String> types = new ArrayList<String>();
	private final ArrayList<String> geometry = new ArrayList<String>();
	private final ArrayList<String> teleports = new ArrayList<String>();
	private final StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = qName.length() > 0 ? qName : localName;
		String value = text.toString().replaceAll("\\s", "");
		text.setLength(0);
		if (value.length() == 0) {
			return;
		}
		if (name.equals("r")) {
			types.add(value);
		} else if (name.equals("g")) {
			geometry.add(value);
		} else if (name.equals("p")) {
			teleports.add(value);
		}
	}

	/**
	 * The type rows, the geometry rows and the teleport lines.
	 */
	public ArrayList[] getLevel() {
		while (geometry.size() < types.size()) {
			geometry.add(NO_GEOMETRY);
		}
		return new ArrayList[] { types, geometry, teleports };
	}
}
