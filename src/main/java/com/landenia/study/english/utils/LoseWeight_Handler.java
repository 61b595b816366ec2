/*
 * A SAX callback that turns each card element of a data file into a LoseWeight and appends it to
 * the caller's list. The caller owns that list and reads it once parsing has ended.
 */
package com.landenia.study.english.utils;

import com.landenia.study.english.extra.LoseWeight;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a data file such as {@code <cards><card name="cat 猫" file="cat"/></cards>} and appends
 * one LoseWeight per card element, in document order.
 */
public class LoseWeight_Handler extends DefaultHandler {
	private List<LoseWeight> loseWeightInfo;

	public LoseWeight_Handler(List<LoseWeight> loseWeightInfo) {
		this.loseWeightInfo = loseWeightInfo;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Only elements named card add an entry, so the root and any other element are skipped;
		// repeated cards each add their own entry, in document order.
		if ("card".equals(qName)) {
			LoseWeight loseWeight = new LoseWeight();
			loseWeight.setName(attributes.getValue("name"));
			loseWeight.setFile(attributes.getValue("file"));
			loseWeightInfo.add(loseWeight);
		}
	}
}
