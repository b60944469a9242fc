/*
 * Gives the top-level shape of a notification reply: a success flag, a message with a boolean
 * flag, and the payload under "data".
 */
package com.garvivia.collector.model.notificationResponse;

import com.google.gson.annotations.SerializedName;

public class NotificationResponse {

private boolean success;
/**
 * Maps the JSON key "data" onto DataObject. If that key is missing, getData returns null, so check
 * the result before reading it.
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
