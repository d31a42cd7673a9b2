/*
 * Builds and pushes the large home-screen widget, which shows one city's current weather and three
 * following days. For each widget id, onUpdate reads the city saved by WidgetConfiguration and
 * calls updateAppWidget. That method loads every BazaPodataka row and copies the columns of the
 * row whose column 1 matches the city. It then decodes icons through TimeKod, fills a RemoteViews
 * layout chosen by screen width, and hands the result to AppWidgetManager. A tap opens Splash for
 * the city when data was found, otherwise WidgetBig so a city can be picked again; onDeleted drops
 * the stored preferences of removed widgets.
 */
package com.dorlato.vrijeme;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

public class Widget2Provider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager awm,
			int[] appWidgetIds) {
		Log.i("onUpdate widget", "pokrenuto");
		// When no city is saved for an id, loadPref returns its "Greška" fallback, and that string
		// is passed on as the city name.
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
		// Clearing each removed id's city, reverse-lookup and size entries lets that city be bound
		// to another widget later.
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			WidgetConfiguration.deletePrefs(context, appWidgetIds[i]);
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	/**
	 * Database, row and icon-lookup failures inside the try blocks are caught and printed, so the
	 * widget is still drawn with whichever defaults remain.
	 */
	public static void updateAppWidget(Context context,
			AppWidgetManager awm, int mAppWidgetId, String grad) {

		// "hop" marks that no matching row was read and is tested after the loop; vrijeme and
		// danoc are the defaults handed to TimeKod.dajkod for the main icon.
		String temp = "hop";
		String vrijeme = "785";
		String danoc = "dan";
		// Index of the matched row, used after the loop to read the three forecast icon columns;
		// it stays 0 when nothing matches, but the no-data branch does not read it.
		int page=0;
		String tSutMax = "";
		String tPrekMax = "";
		String tZakMax = "";
		String tSutMin = "";
		String tPrekMin = "";
		String tZakMin = "";
		String drzava = "";
		String tsut = "";
		String tprek = "";
		String tzak = "";
		
		Bitmap im1=null;
		Bitmap im2=null;
		Bitmap im3=null;
		
		BazaPodataka baza = new BazaPodataka(context.getApplicationContext());
		List<String[]> podaci = new ArrayList<String[]>();
		// Stays 0 if the display lookup fails, which selects the default layout.
		int width=0;

		try {
			// If this fails, podaci stays the empty list, so no row matches and the no-data view
			// is shown.
			baza.open();
			podaci = baza.getdata();
			baza.close();
			
			
			Point size = new Point();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// Newer platform versions report the width through getSize, older ones through
			// getWidth; the value is used only to pick the layout.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				windowManager.getDefaultDisplay().getSize(size);
				width = size.x;
			} else {
				width = windowManager.getDefaultDisplay().getWidth();
			}
			
			
		} catch (Exception e) {
			
			e.printStackTrace();
			baza.close();
		}

		try {
			//svrstaj vrijeme po gradovima
			for (int i = 0; i < podaci.size(); i++) {

				// The loop does not stop at a match, so when several rows share the city name
				// (ignoring case) the last one wins.
				if (podaci.get(i)[1].equalsIgnoreCase(grad)) {
					// One malformed row fails here without aborting the scan; fields assigned
					// before the failing index keep their new values and page is still set.
					try {
						temp = podaci.get(i)[3];
						temp += "°";
						vrijeme = podaci.get(i)[4];
						danoc = podaci.get(i)[15];
						// Columns 5, 8 and 11 hold the next three days' maxima and 7, 10 and 13
						// their minima; columns 6, 9 and 12 are read later for the icons.
						tSutMax = podaci.get(i)[5]+"°";
						tPrekMax = podaci.get(i)[8]+"°";	
						tZakMax = podaci.get(i)[11]+"°";
						tSutMin = podaci.get(i)[7]+"°";
						tPrekMin = podaci.get(i)[10]+"°";
						tZakMin = podaci.get(i)[13]+"°";
						drzava = podaci.get(i)[2];
						String pod = podaci.get(i)[16];
						// Column 16 goes to DanWeek.odradi, and its first three entries are cut to
						// three characters for the day labels; an entry shorter than three
						// characters throws and lands in the inner catch.
						tsut = DanWeek.odradi(pod)[0].substring(0, 3);
						tprek = DanWeek.odradi(pod)[1].substring(0, 3);
						tzak = DanWeek.odradi(pod)[2].substring(0, 3);
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
					page=i;
				}
				
			}

			// temp is still "hop" if no row matched or the row was too short to hold column 3; the
			// city label then becomes "Nema podataka!" and all three forecast slots get the same
			// default icon.
			if (temp.equals("hop")) {
				temp = "X";
				grad = "Nema podataka!";
				im1 = BitmapFactory.decodeResource(context.getResources(),
						TimeKod.dajkod("785", "dan"));	
				im2 = BitmapFactory.decodeResource(context.getResources(),
						TimeKod.dajkod("785", "dan"));	
				im3 = BitmapFactory.decodeResource(context.getResources(),
						TimeKod.dajkod("785", "dan"));
					
			}
			else
			{
	
				// Forecast icons use TimeKod.dajwkod2 with a fixed "dan", unlike the current icon,
				// which uses the row's own column 15.
				im1 = BitmapFactory.decodeResource(context.getResources(),
						TimeKod.dajwkod2(podaci.get(page)[6],"dan"));
				
				im2 = BitmapFactory.decodeResource(context.getResources(),
						TimeKod.dajwkod2(podaci.get(page)[9],"dan"));
				
				im3 = BitmapFactory.decodeResource(context.getResources(),
						TimeKod.dajwkod2(podaci.get(page)[12],"dan"));
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();

		}

		// This icon is decoded outside the try blocks, from the matched row's code and column 15,
		// or from the defaults when nothing matched.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				TimeKod.dajkod(vrijeme, danoc));
		
		int reso = R.layout.widget_look_4_3;
		// A display exactly 540 pixels wide gets its own layout; any other width, including 0 from
		// a failed lookup, uses widget_look_4_3.
		if (width==540)
		{
			reso=R.layout.widget_look540_43;
		}
		RemoteViews view = new RemoteViews(context.getPackageName(), reso);
		view.setTextViewText(R.id.tvOpisGradbig, grad);
		view.setTextViewText(R.id.tvOpisDrzavaBIG, drzava);
		view.setTextViewText(R.id.tvTempBIG, temp);
		view.setTextViewText(R.id.tvSutraMaxBIG, tSutMax);
		view.setTextViewText(R.id.tvSutraMinBIG, tSutMin);
		view.setTextViewText(R.id.tvPrekSutraMaxBIG, tPrekMax);
		view.setTextViewText(R.id.tvPrekSutraMinBIG, tPrekMin);
		view.setTextViewText(R.id.tvZakSutraMaxBIG, tZakMax);
		view.setTextViewText(R.id.tvZakSutraMinBIG, tZakMin);
		view.setTextViewText(R.id.tvSutraBIG, tsut);
		view.setTextViewText(R.id.tvPrekosutraBIG, tprek);
		view.setTextViewText(R.id.tvzakosutraBIG, tzak);
		view.setImageViewBitmap(R.id.picDanasBIG, bmp);
		view.setImageViewBitmap(R.id.picSutraBIG, im1);
		view.setImageViewBitmap(R.id.picPrekSutraBIG, im2);
		view.setImageViewBitmap(R.id.picZakSutraBIG, im3);
		
		// temp equals "X" only in the no-data branch, because a matched temperature always ends in
		// "°".
		if (!temp.equals("X")) {
			Intent inte = new Intent(context, Splash.class);
			Bundle extra = new Bundle();
			extra.putString("stri", grad);
			inte.putExtras(extra);
			// Using the widget id as the request code keeps one PendingIntent per widget, so
			// FLAG_UPDATE_CURRENT replaces only this widget's extras.
			view.setOnClickPendingIntent(R.id.rlwidgetBIG, PendingIntent
					.getActivity(context, mAppWidgetId, inte,
							PendingIntent.FLAG_UPDATE_CURRENT));

			
		} else {
			
			// With no data, the tap opens WidgetBig with this widget's id, which runs
			// WidgetConfiguration again in "big" mode.
			Intent inte = new Intent(context, WidgetBig.class);
			Bundle extra = new Bundle();
			extra.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			inte.putExtras(extra);
			view.setOnClickPendingIntent(R.id.rlwidgetBIG, PendingIntent
					.getActivity(context, mAppWidgetId, inte,
							PendingIntent.FLAG_UPDATE_CURRENT));
		}

		awm.updateAppWidget(mAppWidgetId, view);

	}

}
