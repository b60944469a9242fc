/*
 * Holds one notification entry: two lead identifiers, the client's name and the reminder_on value.
 * All of them are kept as raw strings with plain accessors and no validation.
 */
package com.garvivia.collector.model.notificationResponse;

public class NotificationData {

private String lead_id;
private String lead_unique_id;
private String client_name;
/**
 * reminder_on is stored unparsed, so any comparison or formatting of it is left to the caller, and
 * an absent key leaves it null.
 */
private String reminder_on;



   public String getLead_id() {
      return lead_id;
   }



   public String getLead_unique_id() {
      return lead_unique_id;
   }



   public String getClient_name() {
      return client_name;
   }



   public String getReminder_on() {
      return reminder_on;
   }



   public void setLead_id(String lead_id) {
      this.lead_id = lead_id;
   }



   public void setLead_unique_id(String lead_unique_id) {
      this.lead_unique_id = lead_unique_id;
   }



   public void setClient_name(String client_name) {
      this.client_name = client_name;
   }



   public void setReminder_on(String reminder_on) {
      this.reminder_on = reminder_on;
   }


}
