/*
 * Inserts parse and re-serialize the JSON, then file it under the database and collection names
 * joined by a slash. Finds parse each stored text again and test it against the Query.
 */
package com.shephertz.app42.paas.sdk.android.storage;

import com.shephertz.app42.paas.sdk.android.App42NotFoundException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for App42's JSON document storage: keeps the documents in memory, per database and
 * collection, as JSON text in the order they were inserted. A find that matches nothing throws
 * App42NotFoundException.
 */
public class StorageService {

	private final HashMap<String, ArrayList<String>> collections = new HashMap<String, ArrayList<String>>();

	public synchronized Storage insertJSONDocument(String dbName, String collectionName, String json) {
		String doc;
		try {
			doc = new JSONObject(json).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		String key = dbName + "/" + collectionName;
		if (!collections.containsKey(key))
			collections.put(key, new ArrayList<String>());
		collections.get(key).add(doc);
		return new Storage(new ArrayList<Storage.JSONDocument>(Collections.singletonList(new Storage.JSONDocument(doc))));
	}

	public Storage insertJSONDocument(String dbName, String collectionName, JSONObject json) {
		return insertJSONDocument(dbName, collectionName, json.toString());
	}

	public Storage findDocumentByKeyValue(String dbName, String collectionName, String key, String value) {
		return findDocumentsByQuery(dbName, collectionName, QueryBuilder.build(key, value, QueryBuilder.Operator.EQUALS));
	}

	public synchronized Storage findDocumentsByQuery(String dbName, String collectionName, Query query) {
		ArrayList<Storage.JSONDocument> found = new ArrayList<Storage.JSONDocument>();
		ArrayList<String> docs = collections.get(dbName + "/" + collectionName);
		for (int i = 0; docs != null && i < docs.size(); i++) {
			try {
				if (query.matches(new JSONObject(docs.get(i))))
					found.add(new Storage.JSONDocument(docs.get(i)));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		if (found.isEmpty())
			throw new App42NotFoundException("No documents found in " + dbName + "/" + collectionName);
		return new Storage(found);
	}
}
