/*
 * Holds one lead's client details, schedule and status as strings, plus a reminder flag, so the
 * record can be passed between Android components as a Parcelable. Values arrive through setters
 * or through JSON field matching inside the search reply's lists. writeToParcel copies them into a
 * Parcel, and CREATOR rebuilds the object through the private Parcel constructor. Both sides keep
 * one fixed field order, so a new field must be added to both at the same position.
 */
package com.garvivia.collector.model.searchResponse;

import android.os.Parcel;
import android.os.Parcelable;

public class LeadData implements Parcelable {
	
	
	private String id;
	private String lead_unique_id;
	private String lead_id;
	private String client_name;
	private String client_contact;
	private String client_address;
	private String client_city;
	/**
	 * The coordinates are kept as text, so callers must parse them before any numeric use. A
	 * missing value stays null.
	 */
	private String client_latitude;
	private String client_longitude;
	private String scheduled_status;
	
	private String client_pincode;
	
	
	
	private String scheduled_date_time;
	private String status;




	public String getId() {
		return id;
	}

	public boolean isLead_reminder_status() {
		return lead_reminder_status;
	}

	public void setLead_reminder_status(boolean lead_reminder_status) {
		this.lead_reminder_status = lead_reminder_status;
	}

	/**
	 * This field is declared below its accessors but is still part of the parcel. It is the only
	 * non-string field and travels as a single byte after all fourteen strings.
	 */
	private boolean lead_reminder_status;



	public String getSequence_id() {
		return sequence_id;
	}

	public void setSequence_id(String sequence_id) {
		this.sequence_id = sequence_id;
	}

	/**
	 * sequence_id is also declared late, yet it is written and read as the fourteenth string,
	 * right after status.
	 */
	private String sequence_id;
	
	
	

public String getLead_unique_id() {
return lead_unique_id;
}

public String getLead_id() {
return lead_id;
}

public String getClient_name() {
return client_name;
}

public String getClient_contact() {
return client_contact;
}

public String getClient_address() {
return client_address;
}

public String getClient_city() {
return client_city;
}

public String getClient_latitude() {
return client_latitude;
}

public String getClient_longitude() {
return client_longitude;
}

public String getScheduled_status() {
return scheduled_status;
}

public String getClient_pincode() {
return client_pincode;
}

public String getScheduled_date_time() {
return scheduled_date_time;
}

public String getStatus() {
return status;
}



public void setId(String id) {
this.id = id;
}

public void setLead_unique_id(String lead_unique_id) {
this.lead_unique_id = lead_unique_id;
}

public void setLead_id(String lead_id) {
this.lead_id = lead_id;
}

public void setClient_name(String client_name) {
this.client_name = client_name;
}

public void setClient_contact(String client_contact) {
this.client_contact = client_contact;
}

public void setClient_address(String client_address) {
this.client_address = client_address;
}

public void setClient_city(String client_city) {
this.client_city = client_city;
}

public void setClient_latitude(String client_latitude) {
this.client_latitude = client_latitude;
}

public void setClient_longitude(String client_longitude) {
this.client_longitude = client_longitude;
}

public void setScheduled_status(String scheduled_status) {
this.scheduled_status = scheduled_status;
}

public void setClient_pincode(String client_pincode) {
this.client_pincode = client_pincode;
}

public void setScheduled_date_time(String scheduled_date_time) {
this.scheduled_date_time = scheduled_date_time;
}

public void setStatus(String status) {
this.status = status;
}


	/**
	 * Declaring this private constructor removes the default one, so code outside the class cannot
	 * create a LeadData; from here only CREATOR does. Reads must match writeToParcel field for
	 * field: 14 strings, then the reminder status as a byte, in the same order. A swapped or
	 * skipped read shifts every later value.
	 */
	private LeadData(Parcel in) {
		id = in.readString();
		lead_unique_id = in.readString();
		lead_id = in.readString();
		client_name = in.readString();
		client_contact = in.readString();
		client_address = in.readString();
		client_city = in.readString();
		client_latitude = in.readString();
		client_longitude = in.readString();
		scheduled_status = in.readString();
		client_pincode = in.readString();
		scheduled_date_time = in.readString();
		status = in.readString();
		sequence_id = in.readString();
		lead_reminder_status = in.readByte() != 0;

	}


	/**
	 * Android looks up this static field by the name CREATOR to rebuild LeadData objects and
	 * arrays from a Parcel. It is the only caller of the private constructor in this class.
	 */
	public static final Creator<LeadData> CREATOR = new Creator<LeadData>() {
		@Override
		public LeadData createFromParcel(Parcel in) {
			return new LeadData(in);
		}

		@Override
		public LeadData[] newArray(int size) {
			// Returns an array of the given size whose slots are all null.
			return new LeadData[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors or other special objects. That holds
		// here because only strings and one byte are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the contract with the Parcel constructor: id first, sequence_id
		// fourteenth, the reminder byte last. flags is never consulted, so every write produces
		// the same layout. writeString accepts null, so unset fields survive the round trip as
		// null.
		dest.writeString(id);
		dest.writeString(lead_unique_id);
		dest.writeString(lead_id);
		dest.writeString(client_name);
		dest.writeString(client_contact);
		dest.writeString(client_address);
		dest.writeString(client_city);
		dest.writeString(client_latitude);
		dest.writeString(client_longitude);
		dest.writeString(scheduled_status);
		dest.writeString(client_pincode);
		dest.writeString(scheduled_date_time);
		dest.writeString(status);
		dest.writeString(sequence_id);
		// The boolean goes out as 1 or 0, and the reader treats any non-zero byte as true. So true
		// round-trips as 1 and false as 0.
		dest.writeByte((byte) (lead_reminder_status ? 1 : 0));
	}
}
