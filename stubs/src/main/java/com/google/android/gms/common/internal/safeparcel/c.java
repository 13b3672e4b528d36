// Stand-in for Play services' safeparcel writer (not served at this name by any registry). A parcel
// is a begin word and the body's length, then fields: a header of (size << 16) | id, then the value.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public final class c {
	static final int BEGIN = 0x53504152;

	private c() {
	}

	// Begins a parcel; gives the body's start for a(parcel, start).
	public static int a(Parcel parcel) {
		parcel.writeInt(BEGIN);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	// Ends the parcel begun at start: its length goes before the body.
	public static void a(Parcel parcel, int start) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}

	public static void a(Parcel parcel, int id, int value) {
		parcel.writeInt((4 << 16) | id);
		parcel.writeInt(value);
	}
}
