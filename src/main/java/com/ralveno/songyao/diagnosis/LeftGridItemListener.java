package com.ralveno.songyao.diagnosis;

/**
 * The same for the body parts of the figure's left side.
 */
final class LeftGridItemListener extends TopGridItemListener {

	/**
	 * Adds nothing; a tapped part's id goes out exactly as for the top.
	 */
	LeftGridItemListener(DiagnosisActivity activity) {
		super(activity);
	}
}
