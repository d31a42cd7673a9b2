/*
 * A plain holder for one item: a drawable icon, a bitmap thumbnail, two free-form strings, an
 * integer action id and selected and sticky flags. Each accessor only reads or writes its field,
 * and nothing here checks the values.
 */
package com.dorlato.vrijeme;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ActionItem {
		
	private Drawable icon;
	private Bitmap thumb;
	private String sat1;
	private boolean selected;
	private boolean sticky;
	private String temp1 = null;
	/**
	 * Action id.
	 */
	private int actionId = -1;
		
	//constructors
	public ActionItem(int actionId, String sat1, Drawable icon, String tmp1) {
		this.setSat1(sat1);
		this.setTemp1(tmp1);
		// Items built by either constructor start sticky, while selected stays at its default of
		// false until setSelected is called.
		this.sticky = true;
		this.setIcon(icon);
		this.actionId = actionId;
	}
	
	public ActionItem() {
		// Gives an id of -1 and null strings and icon, so callers must handle nulls from the
		// getters.
		this(-1, null, null,null);
	}
	
	/**
	 * Set action id.
	 * 
	 * @param id
	 *            Action id for this action.
	 */
	public void setActionId(int id) {
		actionId = id;
	}
	
	/**
	 * @return Our action id.
	 */
	public int getActionId() {
		return actionId;
	}
	
	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}
	
	public boolean isSticky() {
		return sticky;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}
	
	public Bitmap getThumb() {
		return thumb;
	}
		
	public Drawable getIcon() {
		return icon;
	}
	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public String getSat1() {
		return sat1;
	}

	public void setSat1(String sat1) {
		this.sat1 = sat1;
	}
	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

}
