// Stand-in for Play services' ih (not served at this name by any registry): its nested a is the
// three-int set that ll writes and reads.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public final class ih {
	private ih() {
	}

	public static final class a implements Parcelable {
		public static final ll CREATOR = new ll();
		private final Set fields;
		private final int first;
		private final int second;
		private final int third;

		public a(Set fields, int first, int second, int third) {
			this.fields = fields;
			this.first = first;
			this.second = second;
			this.third = third;
		}

		// The ids of the fields that are set.
		public Set e() {
			return fields;
		}

		public int f() {
			return first;
		}

		public int g() {
			return second;
		}

		public int h() {
			return third;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel parcel, int flags) {
			ll.a(this, parcel);
		}
	}
}
