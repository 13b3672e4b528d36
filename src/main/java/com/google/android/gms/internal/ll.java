/*
 * Writes and reads the three optional int fields of ih.a to and from a Parcel in a tagged-field
 * layout. The static writer emits only the field numbers found in the object's set, between an
 * opening call and a closing call that share one start value. createFromParcel walks field headers
 * up to the end position, records each field number it meets in a fresh set, and builds a new ih.a
 * from that set and the three values. A field absent from the parcel stays 0 and is missing from
 * the set.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

public final class ll implements Parcelable.Creator {
	/**
	 * Field 1 is written from f(), field 2 from g() and field 3 from h(); createFromParcel reads
	 * them back into f, max and x in that order.
	 */
	static void a(ih.a fieldSet, Parcel parcel) {
		int start = com.google.android.gms.common.internal.safeparcel.c
				.a(parcel);
		Set fields = fieldSet.e();
		if (fields.contains(Integer.valueOf(1)))
			com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1,
					fieldSet.f());
		if (fields.contains(Integer.valueOf(2)))
			com.google.android.gms.common.internal.safeparcel.c.a(parcel, 2,
					fieldSet.g());
		if (fields.contains(Integer.valueOf(3)))
			com.google.android.gms.common.internal.safeparcel.c.a(parcel, 3,
					fieldSet.h());
		// The value returned by the opening call must be passed back here to close the block.
		com.google.android.gms.common.internal.safeparcel.c.a(parcel, start);
	}

	public final Object createFromParcel(Parcel parcel) {
		int x = 0;
		int size = com.google.android.gms.common.internal.safeparcel.a
				.a(parcel);
		Set fields = new HashSet();
		int f = 0;
		int max = 0;
		while (parcel.dataPosition() < size) {
			int id = parcel.readInt();
			// The field number is taken from the low 16 bits of each header int, so the other
			// header bits do not change which case runs.
			switch (0xffff & id) {
			case 1:
				f = com.google.android.gms.common.internal.safeparcel.a.g(
						parcel, id);
				fields.add(Integer.valueOf(1));
				break;
			case 2:
				max = com.google.android.gms.common.internal.safeparcel.a.g(
						parcel, id);
				fields.add(Integer.valueOf(2));
				break;
			case 3:
				x = com.google.android.gms.common.internal.safeparcel.a.g(
						parcel, id);
				fields.add(Integer.valueOf(3));
				break;
			// Unknown field numbers go to a.b with their header instead of being stored, so newer
			// data does not break decoding.
			default:
				com.google.android.gms.common.internal.safeparcel.a.b(parcel,
						id);
			}
			continue;
		}
		// Stopping anywhere other than exactly at the end means a field read past its bounds, so
		// decoding fails with an exception.
		if (parcel.dataPosition() != size)
			throw new com.google.android.gms.common.internal.safeparcel.b(
					new StringBuilder().append("Overread allowed size end=")
							.append(size).toString(), parcel);
		return new ih.a(fields, f, max, x);
	}

	public final Object[] newArray(int size) {
		return new ih.a[size];
	}
}
