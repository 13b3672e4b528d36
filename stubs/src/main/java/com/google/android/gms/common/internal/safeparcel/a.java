// Stand-in for Play services' safeparcel reader (not served at this name by any registry): reads
// what c writes.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public final class a {
	private a() {
	}

	// Reads the begin word and length; gives the position where the body ends.
	public static int a(Parcel parcel) {
		if (parcel.readInt() != c.BEGIN) {
			throw new b("No safe parcel begins here", parcel);
		}
		int length = parcel.readInt();
		return parcel.dataPosition() + length;
	}

	public static int g(Parcel parcel, int header) {
		if (header >>> 16 != 4) {
			throw new b("Field " + (header & 0xffff) + " is " + (header >>> 16) + " bytes, not an int", parcel);
		}
		return parcel.readInt();
	}

	// Skips a field this reader does not know.
	public static void b(Parcel parcel, int header) {
		parcel.setDataPosition(parcel.dataPosition() + (header >>> 16));
	}
}
