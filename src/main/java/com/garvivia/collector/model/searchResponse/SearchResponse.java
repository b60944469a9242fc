/*
 * Gives the top-level shape of a search reply: a success flag, a message and its flag, and the
 * lead lists under "data" held in DataObject.
 */
package com.garvivia.collector.model.searchResponse;

import com.google.gson.annotations.SerializedName;

public class SearchResponse {

private boolean success;
@SerializedName("data")
Data DataObject;

private String message;
/**
 * message_flag is a String here, unlike the boolean flag in the other response classes, so callers
 * compare its text rather than test it as true or false.
 */
private String message_flag;





public boolean getSuccess() {
return success;
}

public Data getData() {
return DataObject;
}

public String getMessage() {
return message;
}

public String getMessage_flag() {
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

public void setMessage_flag(String message_flag) {
this.message_flag = message_flag;
}

}
