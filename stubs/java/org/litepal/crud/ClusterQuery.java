/*
 * Stand-in for LitePal's ClusterQuery, written for this project: DataSupport.where(...).find(...).
 */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

	private final String[] conditions;

	ClusterQuery(String[] conditions) {
		this.conditions = conditions;
	}

	public <T> List<T> find(Class<T> modelClass) {
		String where = conditions.length == 0 ? null : conditions[0];
		String[] args = conditions.length <= 1 ? null : DataSupport.copyArgs(conditions);
		List<T> list = new ArrayList<T>();
		// Rows always come back ordered by id here; LitePal's own find adds no order unless
		// order() is called.
		Cursor cursor = DataSupport.table(modelClass).query(modelClass.getSimpleName(), null, where, args, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				T t = modelClass.newInstance();
				DataSupport.fill((DataSupport) t, cursor);
				list.add(t);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}
}
