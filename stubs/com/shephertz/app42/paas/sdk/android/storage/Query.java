package com.shephertz.app42.paas.sdk.android.storage;

import org.json.JSONObject;

/**
 * Stand-in for App42's storage query, made by QueryBuilder: either key EQUALS value, or the OR
 * of two queries. The StorageService stand-in tests each stored document against it.
 */
public class Query {

	private final String key;
	private final String value;
	private final Query left;
	private final Query right;
	private final QueryBuilder.Operator operator;

	Query(String key, String value, Query left, Query right, QueryBuilder.Operator operator) {
		this.key = key;
		this.value = value;
		this.left = left;
		this.right = right;
		this.operator = operator;
	}

	boolean matches(JSONObject doc) {
		if (operator == QueryBuilder.Operator.OR)
			return left.matches(doc) || right.matches(doc);
		return doc.has(key) && doc.optString(key).equals(value);
	}
}
