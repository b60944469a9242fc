/*
 * Holds the user and lab details carried under the "data" key of a login reply, which
 * LoginResponse exposes through getData. Every field is a String with a plain getter and setter
 * and no checks, so a key absent from the reply leaves its field null, and callers must test for
 * that. No field carries a SerializedName, so Gson matches JSON keys to these field names exactly
 * as written, underscores included. Renaming a field silently stops it from being filled.
 */
package com.garvivia.collector.model.loginResponse;

public class Data {

/**
 * phlebo_code and phlebo_password come from their own keys, separate from id and password below.
 * Nothing here links one pair to the other or copies values between them.
 */
private String username;
private String phlebo_code;
private String phlebo_password;
private String profile;

private String lab_name;
private String password;
private String id;
private String name;
private String email_id;
private String mobile_no;
private String lab_id;
private String location;
private String area_pincode;
private String visibility_status;
private String status;
/**
 * added_date stays the raw text sent in the reply, and nothing here parses or checks its format.
 */
private String added_date;


public String getLab_name() {
return lab_name;
}

public String getId() {
return id;
}

public String getName() {
return name;
}

public String getEmail_id() {
return email_id;
}

public String getMobile_no() {
return mobile_no;
}

public String getLab_id() {
return lab_id;
}

public String getLocation() {
return location;
}

public String getArea_pincode() {
return area_pincode;
}

public String getVisibility_status() {
return visibility_status;
}

public String getStatus() {
return status;
}

public String getAdded_date() {
return added_date;
}

public String getPhlebo_password() {
return phlebo_password;
}

public String getPhlebo_code() {
return phlebo_code;
}

public String getPassword() {
return password;
}


public String getUsername() {
	return username;
}




public String getProfile() {
	return profile;
}



public void setLab_name(String lab_name) {
this.lab_name = lab_name;
}

public void setId(String id) {
this.id = id;
}

public void setName(String name) {
this.name = name;
}

public void setEmail_id(String email_id) {
this.email_id = email_id;
}

public void setMobile_no(String mobile_no) {
this.mobile_no = mobile_no;
}

public void setLab_id(String lab_id) {
this.lab_id = lab_id;
}

public void setLocation(String location) {
this.location = location;
}

public void setArea_pincode(String area_pincode) {
this.area_pincode = area_pincode;
}

public void setVisibility_status(String visibility_status) {
this.visibility_status = visibility_status;
}

public void setStatus(String status) {
this.status = status;
}

public void setAdded_date(String added_date) {
this.added_date = added_date;
}

public void setPhlebo_password(String phlebo_password) {
this.phlebo_password = phlebo_password;
}

public void setPhlebo_code(String phlebo_code) {
this.phlebo_code = phlebo_code;
}

public void setPassword(String password) {
this.password = password;
}


public void setUsername(String username) {
	this.username = username;
}



public void setProfile(String profile) {
	this.profile = profile;
}


}
