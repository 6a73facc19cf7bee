package com.ralveno.songyao.diagnosis;

/**
 * The same for the body parts of the figure's right side.
 */
final class RightGridItemListener extends TopGridItemListener {

	RightGridItemListener(DiagnosisActivity activity) {
		// Adds nothing; a tapped part's id goes out exactly as for the top.
		super(activity);
	}
}
