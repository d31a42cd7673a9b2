/*
 * Relays a widget id to WidgetConfiguration with the size tag "small". When that activity reports
 * RESULT_OK, it passes the same id back with RESULT_OK; any other result just finishes. It is the
 * tap target of the small widget when no data is shown.
 */
package com.dorlato.vrijeme;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.SherlockActivity;

public class WidgetSmall extends SherlockActivity {

    int mAppWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras WidgetConfiguration gets an invalid id and calls finish.
        mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        Bundle extr=getIntent().getExtras();
        if (extr!=null){
            mAppWidgetId=extr.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        Bundle novi= new Bundle();
        novi.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // "small" makes WidgetConfiguration redraw through WidgetProvider after a city is chosen.
        novi.putString("widgetSize", "small");

        Intent inten= new Intent(this, WidgetConfiguration.class);
        inten.putExtras(novi);
        startActivityForResult(inten, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The id returned is the one received, or INVALID_APPWIDGET_ID when none came in.
        if (resultCode==RESULT_OK){
            Intent result = new Intent();
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, result);
            Log.i("Postavi widget", "OK");
            finish();
        }
        else{
            finish();
        }
    }


}
