/*
 * A CharSequence with length zero whose charAt returns the NUL character. It does not read the
 * activity reference it holds.
 */
package com.example.si_aosclient_sys.activity;

class NullCharSequence implements CharSequence {
	final MainActivity activity;
	NullCharSequence(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public char charAt(int index) {
		return '\000';
	}
	@Override
	public int length() {
		return 0;
	}
	@Override
	public CharSequence subSequence(int start, int end) {
		return null;
	}
}
