/*
 * A mutable bean that the SAX handler fills through its setters; a field stays null when its
 * attribute is missing from the card element.
 */
package com.landenia.study.english.extra;

/**
 * One card of a data file: the name shown as its title and the base name of its picture and
 * sound.
 */
public class LoseWeight {
	private String name;
	private String file;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
