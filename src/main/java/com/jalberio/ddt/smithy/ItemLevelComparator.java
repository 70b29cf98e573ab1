/*
 * Orders Stage items by ascending bgColor: 3 sorts before 7, since 3 - 7 is negative.
 */
package com.jalberio.ddt.smithy;

import com.jalberio.ddt.model.Stage;

import java.util.Comparator;

final class ItemLevelComparator implements Comparator {
	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
		Stage ii1 = (Stage) paramObject1;
		Stage ii2 = (Stage) paramObject2;
		return ii1.bgColor - ii2.bgColor;
	}
}
