/*
 * Gives the top-level shape of a profile-type reply: a success flag, a message with a boolean
 * flag, and the profile-type list wrapper under "data".
 */
package com.garvivia.collector.model.profileTypeResponse;

import com.google.gson.annotations.SerializedName;

public class ProfileTypeResponse {

private boolean success;
/**
 * Maps the JSON key "data" onto DataObject. If that key is absent, getData returns null, so check
 * the result before calling getProfile_types.
 */
@SerializedName("data")
Data DataObject;

private String message;
private boolean message_flag;





public boolean getSuccess() {
return success;
}

public Data getData() {
return DataObject;
}

public String getMessage() {
return message;
}

public boolean getMessage_flag() {
return message_flag;
}




public void setSuccess(boolean success) {
this.success = success;
}

public void setData(Data Data) {
DataObject = Data;
}

public void setMessage(String message) {
this.message = message;
}

public void setMessage_flag(boolean message_flag) {
this.message_flag = message_flag;
}

}
