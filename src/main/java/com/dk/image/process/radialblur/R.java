package com.dk.image.process.radialblur;

public final class R {

	public static final class string {
		/** application name */
		public static final int app_name = 0x7f060035;

	}
}
