/*
 * List helpers that accept null: a null list counts as empty with size 0, and sorting it does
 * nothing.
 */
package com.brivezo.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CollectionUtil {

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static int size(List<?> list) {
		return list == null ? 0 : list.size();
	}

	public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
		if (list != null) {
			// Collections.sort sorts in place and is stable, so equal elements keep their relative
			// order.
			Collections.sort(list, comparator);
		}
	}
}
