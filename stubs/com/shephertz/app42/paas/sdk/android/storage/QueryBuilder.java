package com.shephertz.app42.paas.sdk.android.storage;

/**
 * Stand-in for App42's QueryBuilder, with the two operators the module uses: EQUALS on a key and
 * OR of two queries.
 */
public class QueryBuilder {

	public enum Operator { EQUALS, OR }

	public static Query build(String key, String value, Operator operator) {
		return new Query(key, value, null, null, operator);
	}

	public static Query compoundOperator(Query query1, Operator operator, Query query2) {
		return new Query(null, null, query1, query2, operator);
	}
}
