// Stand-in for the old ad SDK, which no registry serves: a request for an ad.
package com.google.ads;

public class AdRequest {
	/**
	 * Empty here; the SDK's ErrorCode names its failure reasons.
	 */
	public enum ErrorCode {
	}
}
