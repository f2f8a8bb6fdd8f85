package com.shephertz.app42.paas.sdk.android.storage;

import java.util.ArrayList;

/**
 * Stand-in for App42's Storage: the answer of the StorageService stand-in, a list of JSON
 * documents.
 */
public class Storage {

	private final ArrayList<JSONDocument> jsonDocList;

	Storage(ArrayList<JSONDocument> jsonDocList) {
		this.jsonDocList = jsonDocList;
	}

	public ArrayList<JSONDocument> getJsonDocList() {
		return jsonDocList;
	}

	/** One stored document, as JSON text. */
	public static class JSONDocument {

		private final String jsonDoc;

		JSONDocument(String jsonDoc) {
			this.jsonDoc = jsonDoc;
		}

		public String getJsonDoc() {
			return jsonDoc;
		}
	}
}
