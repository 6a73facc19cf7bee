package com.ralveno.songyao.order;

import com.ralveno.songyao.location.LocationSearchWatcher;

/**
 * The clear button of the phone field shows only while the field holds text.
 */
final class MobileTextWatcher extends LocationSearchWatcher {

	MobileTextWatcher(ComplaintActivity activity) {
		// LocationSearchWatcher does the work; the second argument is null.
		super(activity.contactModifyView, null);
	}
}
