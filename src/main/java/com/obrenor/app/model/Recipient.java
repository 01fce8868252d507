/*
 * Carries a recipient's email, first name and last name; it can travel by Java serialization or as
 * an Android Parcel.
 */
package com.obrenor.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Recipient implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	private String email;
	private String fname;
	private String lname;

	/**
	 * Reads the three strings in the order writeToParcel writes them: email, then first name, then
	 * last name. Changing one order without the other silently swaps fields.
	 */
	public static final Creator<Recipient> CREATOR = new Creator<Recipient>() {
		@Override
		public Recipient createFromParcel(Parcel in) {
			Recipient recipient = new Recipient();
			recipient.email = in.readString();
			recipient.fname = in.readString();
			recipient.lname = in.readString();
			return recipient;
		}

		@Override
		public Recipient[] newArray(int size) {
			return new Recipient[size];
		}
	};

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	@Override
	public int describeContents() {
		// Returns 0, so no special contents such as file descriptors are flagged.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(email);
		dest.writeString(fname);
		dest.writeString(lname);
	}
}
