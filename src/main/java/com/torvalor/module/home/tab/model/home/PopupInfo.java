/*
 * Holds the home popup details parsed from JSON, plus a Bitmap field that JSON never reads or
 * writes.
 */
package com.torvalor.module.home.tab.model.home;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;

public class PopupInfo {
   @JSONField(serialize = false,deserialize = false)
   public Bitmap bitmap;

   @JSONField(name="popupImage")
   public String popupImage;

   @JSONField(name= "popupID")
   public String popupId;

   /**
    * Stays true when the response has no canClose.
    */
   @JSONField(name = "canClose")
   public boolean canClose = true;

   @JSONField(name = "popupRule")
   public String popupRule;

    @JSONField(name = "resourceCode")
   public String resourceCode;
}
