/*
 * Runs the validity check on a set of form fields and combines the results.
 */
package com.ixtatra.android.util;

import com.andreabaccega.widget.FormEditText;

public class ValidateUtil {

	/**
	 * Tests every field, so each invalid one shows its error, and reports whether all passed.
	 */
	public static boolean validate(FormEditText... fields) {
		boolean allValid = true;
		for (FormEditText field : fields) {
			// testValidity is called before the &&, so a failure in an earlier field never skips
			// checking the later ones.
			allValid = field.testValidity() && allValid;
		}
		return allValid;
	}
}
