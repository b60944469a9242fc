/*
 * Builds the JSON request bodies for login, FCM registration, logout, password reset, schedule
 * confirmation, reminders and lead creation, through a lazily created singleton. Each builder
 * creates a fresh JSONObject, and all builders except getCreateLeadParams add a fixed secret_key
 * entry after their own fields. A JSONException during a put is printed, and the object filled so
 * far is returned instead of failing. getCreateLeadParams wraps its fields in an outer object
 * under "Data".
 */
package com.garvivia.collector.network;

import com.garvivia.collector.utils.Logger;
import com.garvivia.collector.utils.StringUtils;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams implements Serializable, Cloneable {
    private static volatile RequestParams soleInstance;

    //private constructor.
    private RequestParams(){

        //Prevent form the reflection api.
        if (soleInstance != null){
            // Once getInstance has created the instance, any further construction, for example
            // through reflection, fails here.
            throw new RuntimeException("Cannot create, use getInstance()");
        }
    }

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the locked recheck stops two racing threads from each creating one. The volatile field
     * makes the fully built instance visible to other threads.
     */
    public static RequestParams getInstance() {
        if (soleInstance == null) { //if there is no instance available... create new one
            synchronized (RequestParams.class) {
                if (soleInstance == null) soleInstance = new RequestParams();
            }
        }

        return soleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    private Object readResolve() throws ObjectStreamException {
        // Deserializing yields the existing instance instead of a second one; if getInstance has
        // never run, this returns null.
        Logger.i(getClass().getSimpleName(), "Read Resolve");
        return soleInstance;
    }

    //make singleton from being cloned
    @Override
    protected Object clone() throws CloneNotSupportedException {
        Logger.i(getClass().getSimpleName(), "Read Resolve");
        return soleInstance;
    }


    public JSONObject getLoginParams(String userName, String pass, String profile) {
        JSONObject object = new JSONObject();
        try {
            // org.json removes a key when put is given null, so a null argument leaves that field
            // out of the body instead of sending a JSON null.
            object.put("username", userName);
            object.put("password", pass);
            object.put("profile", profile);
            object.put("secret_key", "YOUR_SECRET_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public JSONObject getFCMParams(String fcmID) {
        JSONObject object = new JSONObject();
        try {
            object.put("fcmid", fcmID);
            object.put("secret_key", "YOUR_SECRET_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public JSONObject getLogout(String id) {
        JSONObject object = new JSONObject();
        try {
            // The logout body has the same shape as getFCMParams, with the id sent under "fcmid".
            object.put("fcmid", id);
            object.put("secret_key", "YOUR_SECRET_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public JSONObject getForgotPassParams(String mobileNumber,String profile) {
        JSONObject object = new JSONObject();
        try {
            object.put("contact", mobileNumber);
            object.put("profile", profile);
            object.put("secret_key", "YOUR_SECRET_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public JSONObject getScheduleConfParams(String callStatus, String leadId, String leadScheduleId,
                                            String remarks, String cancelReason) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", callStatus);
            object.put("lead_id", leadId);
            object.put("lead_shedule_id", leadScheduleId);
            object.put("remark", remarks);
            object.put("cancel_reason", cancelReason);
            object.put("secret_key", "YOUR_SECRET_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public JSONObject getReminderParams(String reminderOn,String leadId, String leadScheduleId) {
        JSONObject object = new JSONObject();
        try {
            object.put("reminder_on", reminderOn);
            object.put("lead_id", leadId);
            object.put("lead_shedule_id", leadScheduleId);
            object.put("secret_key", "YOUR_SECRET_KEY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public JSONObject getCreateLeadParams(int countryPrefix,String mobileNumber, int title, String name,
                                          String contactPerson, String emailId,int state,int city,String address,
                                          String pinCode,int leadStatusClassification,long productCategory,
                                          long model, String nextFollowupDate,String demoDate, String remarks) {
        JSONObject object = new JSONObject();
        JSONObject params = new JSONObject();

        try {
            object.put("CountryPrefix", countryPrefix);
            object.put("MobileNumber",mobileNumber);
            object.put("Title", title);
            object.put("Name", name);
            object.put("ContactPerson", contactPerson);
            object.put("EmailID", emailId);
            object.put("State", state);
            object.put("City", city);
            object.put("Address", address);
            // An empty pinCode becomes 0 and any other value is parsed, for example "560001"
            // becomes 560001. A non-numeric value throws NumberFormatException and a null one
            // throws NullPointerException; only JSONException is caught, so both reach the caller.
            if(!pinCode.equalsIgnoreCase(""))
                object.put("PinCode", Integer.parseInt(pinCode));
            else
                object.put("PinCode", 0);
            object.put("LeadStatusClassification", leadStatusClassification);
            object.put("ProductCategory", productCategory);
            object.put("Model", model);
            object.put("NextFollowUpdate", nextFollowupDate);
            object.put("Remarks", remarks);
            // DemoDate is sent only when StringUtils.isNullOrEmpty returns false; otherwise the
            // key is absent.
            if(!StringUtils.isNullOrEmpty(demoDate))
                object.put("DemoDate", demoDate);

            object.put("LeadCreationSource","mobile");
            // The result is {"Data": {...}}. If a put throws before this line, the returned outer
            // object is empty.
            params.put("Data",object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


}
