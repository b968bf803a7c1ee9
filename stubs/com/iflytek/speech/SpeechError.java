// Stand-in for the speech SDK's SpeechError: why recognition ended without a result.
package com.iflytek.speech;

public class SpeechError {
	private final String description;

	public SpeechError(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return description;
	}
}
