/*
 * Builds the small widget, which shows one city's current temperature and weather icon. onUpdate
 * looks up each widget's saved city with WidgetConfiguration.loadPref and calls updateAppWidget.
 * That method reads all BazaPodataka rows, takes columns 3, 4 and 15 from the row whose column 1
 * matches the city, and pushes a widget_look_2_1 RemoteViews. A tap opens Splash for the city when
 * data was found, otherwise WidgetSmall to choose a city again; onDeleted clears the preferences
 * of removed widgets.
 */
package com.dorlato.vrijeme;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

public class WidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager awm,
			int[] appWidgetIds) {
		Log.i("onUpdate widget", "pokrenuto");
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			int widgetId = appWidgetIds[i];
			String grad = WidgetConfiguration.loadPref(context, widgetId);
			updateAppWidget(context, awm, widgetId, grad);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			WidgetConfiguration.deletePrefs(context, appWidgetIds[i]);
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	public static void updateAppWidget(Context context,
			AppWidgetManager awm, int mAppWidgetId, String grad) {

		// "hop" signals that no row matched; vrijeme and danoc are the icon defaults used in that
		// case.
		String temp = "hop";
		String vrijeme = "785";
		String danoc = "dan";
		BazaPodataka baza = new BazaPodataka(context.getApplicationContext());
		List<String[]> podaci = new ArrayList<String[]>();

		try {
			// On failure podaci stays empty, so the no-data view follows.
			baza.open();
			podaci = baza.getdata();
			baza.close();
		} catch (Exception e) {
			e.printStackTrace();
			baza.close();

		}

		try {

			// There is no break, so the last row whose name matches (ignoring case) supplies the
			// values.
			for (int i = 0; i < podaci.size(); i++) {

				if (podaci.get(i)[1].equalsIgnoreCase(grad)) {
					temp = podaci.get(i)[3];
					temp += "°";
					vrijeme = podaci.get(i)[4];
					danoc = podaci.get(i)[15];
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		// Without a match, the widget shows "X" and "Nema podataka!" in place of the temperature
		// and city.
		if (temp.equals("hop")) {
			temp = "X";
			grad = "Nema podataka!";
		}
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				TimeKod.dajkod(vrijeme, danoc));
		RemoteViews view = new RemoteViews(context.getPackageName(),
				R.layout.widget_look_2_1);
		view.setTextViewText(R.id.tvwidgrad, grad);
		view.setTextViewText(R.id.tvWIdget, temp);
		view.setImageViewBitmap(R.id.ivWidget, bmp);

		if (!temp.equals("X")) {
			Intent inte = new Intent(context, Splash.class);
			Bundle extra = new Bundle();
			extra.putString("stri", grad);
			inte.putExtras(extra);
			// The widget id as request code gives each widget its own PendingIntent, so
			// FLAG_UPDATE_CURRENT refreshes only this widget's extras.
			view.setOnClickPendingIntent(R.id.rlwidget, PendingIntent
					.getActivity(context, mAppWidgetId, inte,
							PendingIntent.FLAG_UPDATE_CURRENT));
		} else {
			// WidgetSmall reruns WidgetConfiguration in "small" mode for this widget id.
			Intent inte = new Intent(context, WidgetSmall.class);
			Bundle extra = new Bundle();
			extra.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			inte.putExtras(extra);
			view.setOnClickPendingIntent(R.id.rlwidget, PendingIntent
					.getActivity(context, mAppWidgetId, inte,
							PendingIntent.FLAG_UPDATE_CURRENT));
		}

		awm.updateAppWidget(mAppWidgetId, view);

	}

}
