/*
 * Model of a displayed card with a title, texts, icon and color resources, enabled and selected
 * state, progress and a click listener. Identity rests on id alone, because equals and hashCode
 * use only that field. compareTo orders cards by priority, highest first, without regard to id.
 * The shorter constructors fill fewer display fields and leave the rest at Java defaults, and
 * setters adjust everything afterwards.
 */
package com.ralretia.cooler.data;

import android.view.View;

/**
 * The model of a card item.
 */
public class CardItem implements Comparable<CardItem> {
   public static final int DEFAULT_TYPE = 0x1; 
      
   private int position;
   
   /**
    * Sole key for equals and hashCode, so changing it while the card sits in a hash-based set or
    * map breaks lookup.
    */
   private String id;
   private int index;
   private String title;
   private String summary;
   private String description;
   private String hint;
   private int iconRes;
   private int colorRes;
   private boolean enabled;
   private boolean selected;
   private int progress;
   /**
    * Sort key for compareTo; larger values sort earlier.
    */
   private int priority;
   private View.OnClickListener onClickListener;

   /**
    * Two cards of the same class are equal when their ids match, whatever their other fields. This
    * card's id is dereferenced, so it must be set before comparing.
    */
   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      
      if (obj == null) {
         return false;
      }

      if (getClass() != obj.getClass()) {
         return false;
      }

      final CardItem item = (CardItem) obj;
      if (id.equals(item.getId())) {
         return true;
      }

      return false;
   }

   @Override
   public int hashCode() {
      // Hashes only the id, consistent with equals; a null id gives 0.
      return id == null ? 0 : id.hashCode();
   }

   /**
    * Only this constructor sets enabled; each shorter one leaves it false until setEnabled is
    * called.
    */
   public CardItem(String title, String description, int iconRes, String summary,
         int colorRes, int index, boolean enabled, View.OnClickListener mOnClickListener) {
      this.title = title;
      this.description = description;
      this.iconRes = iconRes;
      this.summary = summary;
      this.colorRes = colorRes;
      this.index = index;
      this.enabled = enabled;
      this.onClickListener = mOnClickListener;
   }
   
   public CardItem(String title, String description, int iconRes, String summary,
         int colorRes, int index, View.OnClickListener mOnClickListener) {
      this.title = title;
      this.description = description;
      this.iconRes = iconRes;
      this.summary = summary;
      this.colorRes = colorRes;
      this.index = index;
      this.onClickListener = mOnClickListener;
   }
   
   /**
    * Leaves index at 0 and enabled false.
    */
   public CardItem(String title, String description, int iconRes, String summary,
         int colorRes, View.OnClickListener mOnClickListener) {
      this.title = title;
      this.description = description;
      this.iconRes = iconRes;
      this.summary = summary;
      this.colorRes = colorRes;
      this.onClickListener = mOnClickListener;
   }
   
   /**
    * Leaves colorRes and index at 0 and enabled false.
    */
   public CardItem(String title, String description, int iconRes, String summary,
         View.OnClickListener mOnClickListener) {
      this.title = title;
      this.description = description;
      this.iconRes = iconRes;
      this.summary = summary;
      this.onClickListener = mOnClickListener;
   }

   /**
    * Every field starts at its default, and id stays null until setId is called.
    */
   public CardItem() {
   }

   /**
    * Descending by priority: for this card's priority 3 against 7 it returns 7 - 3 = 4, so the
    * priority-7 card comes first. A null argument returns 1, which sorts this card after it.
    */
   @Override
   public int compareTo(CardItem obj) {
      // descend order.
      if (obj == this) {
         return 0;
      }

      if (obj == null) {
         return 1;
      }

      if (getPriority() == obj.getPriority()) {
         return 0;
      }

      return obj.getPriority() - getPriority();
   }

   public int getPosition() {
      return position;
   }

   public String getDescription() {
      return description;
   }

   public View.OnClickListener getOnClickListener() {
      return onClickListener;
   }

   public int getIndex() {
      return index;
   }

   public String getSummary() {
      return summary;
   }

   public String getHint() {
      return hint;
   }

   public int getIconRes() {
      return iconRes;
   }

   public int getProgress() {
      return progress;
   }

   public String getId() {
      return id;
   }

   public String getTitle() {
      return title;
   }

   public int getColorRes() {
      return colorRes;
   }

   public int getPriority() {
      return priority;
   }

   public boolean isEnabled() {
      return enabled;
   }

   public boolean isSelected() {
      return selected;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public void setId(String id) {
      this.id = id;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void setOnClickListener(View.OnClickListener onClickListener) {
      this.onClickListener = onClickListener;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void setColorRes(int colorRes) {
      this.colorRes = colorRes;
   }

   /**
    * A sorted collection does not reorder itself, so callers must sort again after changing the
    * priority.
    */
   public void setPriority(int priority) {
      this.priority = priority;
   }

   public void setSummary(String summary) {
      this.summary = summary;
   }

   public void setHint(String hint) {
      this.hint = hint;
   }

   public void setIconRes(int iconRes) {
      this.iconRes = iconRes;
   }

   public void setProgress(int progress) {
      this.progress = progress;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }
}
