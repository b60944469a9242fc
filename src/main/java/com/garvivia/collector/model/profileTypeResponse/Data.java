/*
 * Wraps the list of profile types found under "profile_types" in a reply. Each entry pairs an id
 * with a title, both kept as strings.
 */
package com.garvivia.collector.model.profileTypeResponse;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {

/**
 * Gson builds this object through its no-argument constructor, so an absent key leaves this
 * initial empty list in place rather than null. setProfile_types can still store null.
 */
@SerializedName("profile_types")
ArrayList<ProfileTypes> profile_types = new ArrayList<>();


   public ArrayList<ProfileTypes> getProfile_types() {
      return profile_types;
   }

   public void setProfile_types(ArrayList<ProfileTypes> profile_types) {
      this.profile_types = profile_types;
   }

   /**
    * ProfileTypes is an inner, non-static class, so code outside Data must create one from an
    * existing instance, as in data.new ProfileTypes().
    */
   public class ProfileTypes {

      @SerializedName("profile_type_id")
      private String profile_type_id;
      @SerializedName("profile_type_title")
      private String profile_type_title;



      public String getProfile_type_id() {
         return profile_type_id;
      }

      public void setProfile_type_id(String profile_type_id) {
         this.profile_type_id = profile_type_id;
      }

      public String getProfile_type_title() {
         return profile_type_title;
      }

      public void setProfile_type_title(String profile_type_title) {
         this.profile_type_title = profile_type_title;
      }

   }

}
