/*
 * Holds one main-page category, set once through the constructor: a picture resource id, a title
 * and the name of the data file listing its cards.
 */
package com.landenia.study.english.extra;

/**
 * One category on the main page: its picture, its title and the data file of its cards.
 */
public class Card {
	private int id;
	private int imgId;
	private String name;
	private String catelogFileName;

	public Card(int id, int imgId, String name, String catelogFileName) {
		this.id = id;
		this.imgId = imgId;
		this.name = name;
		this.catelogFileName = catelogFileName;
	}

	public int getImgId() {
		return imgId;
	}

	public String getName() {
		return name;
	}

	public String getCatelogFileName() {
		return catelogFileName;
	}
}
