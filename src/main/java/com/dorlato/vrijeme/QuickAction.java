package com.dorlato.vrijeme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Iskačući prozor vezan za pogled: satni slotovi u MainActivity (vrsta 11) i izgledi vremena u
 * BiHClass (vrsta 12).
 */
public class QuickAction {

	private PopupWindow prozor;
	private LayoutInflater inflater;
	private LinearLayout lista;

	public QuickAction(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.quickaction, null);
		lista = (LinearLayout) root.findViewById(R.id.quicklista);
		prozor = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Vrsta 11: ikona, datum i sat (getSat1) i temperatura (getTemp1) jednog slota. Vrsta 12:
	 * getSat1 kao dugi tekst.
	 */
	public void addActionItem(ActionItem item, int vrsta) {
		View red;
		if (vrsta == 11) {
			red = inflater.inflate(R.layout.quick_sat, lista, false);
			((ImageView) red.findViewById(R.id.quickslika)).setImageDrawable(item.getIcon());
			((TextView) red.findViewById(R.id.quicksat)).setText(item.getSat1());
			((TextView) red.findViewById(R.id.quicktemp)).setText(item.getTemp1());
		} else {
			red = inflater.inflate(R.layout.quick_tekst, lista, false);
			((TextView) red).setText(item.getSat1());
		}
		lista.addView(red);
	}

	public void show(View anchor) {
		prozor.showAsDropDown(anchor);
	}

	public void dismiss() {
		prozor.dismiss();
	}
}
