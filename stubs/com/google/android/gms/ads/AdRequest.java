/* Stand-in for the ad service (Google Mobile Ads): an ad request and its builder. */
package com.google.android.gms.ads;

public class AdRequest {
	public static final int GENDER_MALE = 1;

	final int gender;
	final String testDevice;

	AdRequest(Builder b) {
		gender = b.gender;
		testDevice = b.testDevice;
	}

	public static final class Builder {
		int gender;
		String testDevice;

		public Builder setGender(int g) {
			gender = g;
			return this;
		}

		public Builder addTestDevice(String id) {
			// Keeps only the last id; Google's builder keeps every one added.
			testDevice = id;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
