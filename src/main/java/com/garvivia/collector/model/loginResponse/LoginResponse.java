/*
 * Gives the top-level shape of a login reply as read by Gson: a token, a success flag, a message
 * and its boolean flag, and the nested Data object under "data". A missing boolean key leaves its
 * field false.
 */
package com.garvivia.collector.model.loginResponse;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

private String token;
private boolean success;
/**
 * Without this name, Gson would look for a key named DataObject. A missing "data" key makes
 * getData return null.
 */
@SerializedName("data")
Data DataObject;

private String message;
private boolean message_flag;





public String getToken() {
return token;
}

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



public void setToken(String token) {
this.token = token;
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
