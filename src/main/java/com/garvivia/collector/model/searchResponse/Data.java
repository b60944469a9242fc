/*
 * Holds four lists of LeadData read from the "leads", "today", "upcoming" and "previous" keys of a
 * search reply. Each list starts empty, so a key missing from the reply yields an empty list
 * rather than null.
 */
package com.garvivia.collector.model.searchResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {

@SerializedName("leads")
ArrayList<LeadData> leads = new ArrayList<>();
@SerializedName("today")
ArrayList<LeadData> today = new ArrayList<>();
@SerializedName("upcoming")
ArrayList<LeadData> upcoming = new ArrayList<>();
@SerializedName("previous")
ArrayList<LeadData> previous = new ArrayList<>();





   /**
    * Each getter returns the live list rather than a copy, so adding to or clearing it changes
    * this object's contents.
    */
   public ArrayList<LeadData> getLeads() {
      return leads;
   }

   public void setLeads(ArrayList<LeadData> leads) {
      this.leads = leads;
   }

   public ArrayList<LeadData> getToday() {
      return today;
   }

   public void setToday(ArrayList<LeadData> today) {
      this.today = today;
   }

   public ArrayList<LeadData> getUpcoming() {
      return upcoming;
   }

   public void setUpcoming(ArrayList<LeadData> upcoming) {
      this.upcoming = upcoming;
   }

   public ArrayList<LeadData> getPrevious() {
      return previous;
   }

   public void setPrevious(ArrayList<LeadData> previous) {
      this.previous = previous;
   }




}
