/*
 * Stores one row per city in a single SQLite table, with the current temperature and description,
 * three days of max, min and description, and three date and time strings, all as text. The open
 * method must run first, because every query, insert, update and delete uses the database handle
 * it sets, and close releases it through the helper. Rows go in and are changed as a list of 16
 * strings in a fixed order, with the city name first, and rows are matched by city name rather
 * than by id. Reads come back as string arrays, or as a list of names only.
 */
package com.dorlato.vrijeme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class BazaBiH {
	//Definicije gdje i što
			public static final String KEY_ID = "_id";
			public static final String KEY_NAME = "ime_grada";
			public static final String KEY_DRZAVA = "ime_drzave";
			public static final String KEY_TEMPERATURA = "temperatura";
			public static final String KEY_VRIJEME = "opis_vremena";
			public static final String KEY_SUTMAX = "sutra_max";
			public static final String KEY_SUTOPIS = "opis_sutra";
			public static final String KEY_SUTMIN = "sutra_min";
			public static final String KEY_PREKMAX = "prekosutra_max";
			public static final String KEY_PREKOPIS = "opis_prekosutra";
			public static final String KEY_PREKMIN = "prekosutra_min";
			public static final String KEY_ZAKMAX = "zakosutra_max";
			public static final String KEY_ZAKOPIS = "opis_zakosutra";
			public static final String KEY_ZAKMIN = "zakosutra_min";
			public static final String KEY_DATUM = "datum_vrijeme";
			public static final String KEY_LOCAL = "lokalno_vrijeme";
			public static final String KEY_DAN = "dan_tjedan";
			
			private final static String DATABASE_NAME = "podacibih";
			private final static String DATABASE_TABLE = "tabelabih";
			private final static int DATABASE_VERSION = 1;
			
			/**
			 * Both of these are null until open runs, so calling close or any data method before
			 * it throws a NullPointerException.
			 */
			private DbHelper2 ourhelper;
			private final Context ourcontext;
			private SQLiteDatabase ourdatab;	
			
			public BazaBiH (Context c) {
				ourcontext = c;
			}
			/**
			 * Android calls onCreate the first time the file is opened and onUpgrade when
			 * DATABASE_VERSION is higher than the stored version.
			 */
			public static class DbHelper2 extends SQLiteOpenHelper{

				public DbHelper2(Context context) {
					super(context, DATABASE_NAME, null, DATABASE_VERSION);
				}

				@Override
				public void onCreate(SQLiteDatabase datab) {
					// Because _id is INTEGER PRIMARY KEY, SQLite fills it in on insert and it
					// equals the row id, while every other column rejects null.
					datab.execSQL("CREATE TABLE "+ DATABASE_TABLE + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
							+ KEY_NAME + " TEXT NOT NULL, " + KEY_DRZAVA + " TEXT NOT NULL, " + KEY_TEMPERATURA + 
							" TEXT NOT NULL, " + KEY_VRIJEME+ " TEXT NOT NULL, " + KEY_SUTMAX + " TEXT NOT NULL, " + KEY_SUTOPIS +
							" TEXT NOT NULL, " + KEY_SUTMIN + " TEXT NOT NULL, " + KEY_PREKMAX + " TEXT NOT NULL, "
							+ KEY_PREKOPIS + " TEXT NOT NULL, " + KEY_PREKMIN + " TEXT NOT NULL, " + KEY_ZAKMAX +
							" TEXT NOT NULL, " + KEY_ZAKOPIS + " TEXT NOT NULL, " + KEY_ZAKMIN + " TEXT NOT NULL, " +
							KEY_DATUM + " TEXT NOT NULL, " + KEY_LOCAL + " TEXT NOT NULL, " + KEY_DAN + " TEXT NOT NULL);");
							}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion,
						int newVersion) {
					// Raising DATABASE_VERSION therefore drops all stored rows and rebuilds an
					// empty table.
					db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
					onCreate(db);
				}
			}
			public BazaBiH open() throws SQLException {
				ourhelper = new DbHelper2(ourcontext);
				ourdatab = ourhelper.getWritableDatabase();
				return this;
			}

			public void close(){
				ourhelper.close();		}

			/**
			 * The list needs at least 16 elements, indexes 0 to 15, or get throws
			 * IndexOutOfBoundsException; a null element breaks a NOT NULL column, and insert then
			 * returns -1 instead of the new id.
			 */
			public long createentry(List<String> podaci) throws Exception {
				ContentValues cv = new ContentValues();
				cv.put(KEY_NAME,podaci.get(0));
				cv.put(KEY_DRZAVA,podaci.get(1));
				cv.put(KEY_TEMPERATURA,podaci.get(2));
				cv.put(KEY_VRIJEME, podaci.get(3));
				cv.put(KEY_SUTMAX, podaci.get(4));
				cv.put(KEY_SUTOPIS, podaci.get(5));
				cv.put(KEY_SUTMIN, podaci.get(6));
				cv.put(KEY_PREKMAX, podaci.get(7));
				cv.put(KEY_PREKOPIS, podaci.get(8));
				cv.put(KEY_PREKMIN, podaci.get(9));
				cv.put(KEY_ZAKMAX, podaci.get(10));
				cv.put(KEY_ZAKOPIS, podaci.get(11));
				cv.put(KEY_ZAKMIN, podaci.get(12));
				cv.put(KEY_DATUM, podaci.get(13));
				cv.put(KEY_LOCAL, podaci.get(14));
				cv.put(KEY_DAN, podaci.get(15));

				return ourdatab.insert(DATABASE_TABLE, null, cv);		
				}
			public List<String[]> getdata() throws Exception {
				// The columns follow the order that createentry puts them in, after _id, so list
				// element i comes back at array index i + 1, for example podaci.get(5), the
				// description for the next day, at res[6].
				String[] columns = new String[] { KEY_ID, KEY_NAME, KEY_DRZAVA, KEY_TEMPERATURA, KEY_VRIJEME,
						KEY_SUTMAX, KEY_SUTOPIS, KEY_SUTMIN, KEY_PREKMAX, KEY_PREKOPIS, KEY_PREKMIN, KEY_ZAKMAX,
						KEY_ZAKOPIS, KEY_ZAKMIN, KEY_DATUM, KEY_LOCAL, KEY_DAN };	
				
				Cursor c = ourdatab.query(DATABASE_TABLE, columns, null, null, null, null, null);
				List<String[]> lista = new ArrayList<String[]>();
				
				// The indexes are looked up once, before the loop, and reused for every row.
				int iId = c.getColumnIndex(KEY_ID);
				int iName = c.getColumnIndex(KEY_NAME);
				int iDrzava = c.getColumnIndex(KEY_DRZAVA);
				int itemp = c.getColumnIndex(KEY_TEMPERATURA);
				int iVrijeme = c.getColumnIndex(KEY_VRIJEME);
				int iSutMax = c.getColumnIndex(KEY_SUTMAX);
				int iSutMin = c.getColumnIndex(KEY_SUTMIN);
				int iSutOpis = c.getColumnIndex(KEY_SUTOPIS);
				int iPrekMax = c.getColumnIndex(KEY_PREKMAX);
				int iPrekMin = c.getColumnIndex(KEY_PREKMIN);
				int iPrekOpis = c.getColumnIndex(KEY_PREKOPIS);
				int iZakMax = c.getColumnIndex(KEY_ZAKMAX);
				int iZakMin = c.getColumnIndex(KEY_ZAKMIN);
				int iZakOpis = c.getColumnIndex(KEY_ZAKOPIS);
				int idatum = c.getColumnIndex(KEY_DATUM);
				int ilokal = c.getColumnIndex(KEY_LOCAL);
				int idan = c.getColumnIndex(KEY_DAN);
				
				// On an empty table moveToFirst fails and isAfterLast is already true, so the loop
				// body never runs and an empty list comes back.
				for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
					String result = "";
					// Every field is read as a string and joined with the separator, including the
					// integer id, which comes back as its decimal text.
					result = result + c.getString(iId) + "ZAMIJENIME" + c.getString(iName) + "ZAMIJENIME" + c.getString(iDrzava) + "ZAMIJENIME" +
							c.getString(itemp)+ "ZAMIJENIME" + c.getString(iVrijeme) + "ZAMIJENIME" + c.getString(iSutMax) + "ZAMIJENIME" +
							c.getString(iSutOpis) + "ZAMIJENIME" + c.getString(iSutMin) + "ZAMIJENIME" + c.getString(iPrekMax) + "ZAMIJENIME" +
							c.getString(iPrekOpis) + "ZAMIJENIME" + c.getString(iPrekMin) + "ZAMIJENIME" + c.getString(iZakMax) + "ZAMIJENIME" +
							c.getString(iZakOpis) + "ZAMIJENIME" + c.getString(iZakMin)+ "ZAMIJENIME" + c.getString(idatum) 
							+ "ZAMIJENIME" + c.getString(ilokal)+ "ZAMIJENIME" + c.getString(idan);
						
					// The limit -1 keeps trailing empty values, so a row gives 17 elements. A value
					// containing the separator gives more.
					String[] res = result.split("ZAMIJENIME", -1);
					lista.add(res);
				}
				c.close();
				return lista;
			}	
			/**
			 * Returns one element per row, in query order. An empty table gives an empty array. A
			 * name containing a newline adds elements.
			 */
			public String[] getcitynames() throws Exception {
				String[] columns = new String[] { KEY_ID, KEY_NAME, KEY_DRZAVA, KEY_TEMPERATURA, KEY_VRIJEME,
						KEY_SUTMAX, KEY_SUTOPIS, KEY_SUTMIN, KEY_PREKMAX, KEY_PREKOPIS, KEY_PREKMIN, KEY_ZAKMAX,
						KEY_ZAKOPIS, KEY_ZAKMIN, KEY_DATUM, KEY_LOCAL, KEY_DAN };	
				Cursor c = ourdatab.query(DATABASE_TABLE, columns, null, null, null, null, null);
				String result = "";
				int iName = c.getColumnIndex(KEY_NAME);	
				for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
					// Each name gets a trailing newline, and split drops the trailing empty value
					// this leaves after the last name.
					result = result + c.getString(iName) + "\n";
				}
				c.close();
				// Without the length check, an empty string would split into one empty element
				// rather than none.
				String[] res = result.length() == 0 ? new String[0] : result.split("\n");
				return res;
			}
			/**
			 * Needs the same 16-element list as createentry, and element 0 is only the match key,
			 * so the name itself never changes, and nor does _id.
			 */
			public void updateentry(List<String> podaci) throws SQLException {	
				ContentValues cv = new ContentValues();
				cv.put(KEY_DRZAVA,podaci.get(1));
				cv.put(KEY_TEMPERATURA,podaci.get(2));
				cv.put(KEY_VRIJEME, podaci.get(3));
				cv.put(KEY_SUTMAX, podaci.get(4));
				cv.put(KEY_SUTOPIS, podaci.get(5));
				cv.put(KEY_SUTMIN, podaci.get(6));
				cv.put(KEY_PREKMAX, podaci.get(7));
				cv.put(KEY_PREKOPIS, podaci.get(8));
				cv.put(KEY_PREKMIN, podaci.get(9));
				cv.put(KEY_ZAKMAX, podaci.get(10));
				cv.put(KEY_ZAKOPIS, podaci.get(11));
				cv.put(KEY_ZAKMIN, podaci.get(12));
				cv.put(KEY_DATUM, podaci.get(13));
				cv.put(KEY_LOCAL, podaci.get(14));
				cv.put(KEY_DAN, podaci.get(15));
			
				// Every row with this exact name is updated, and a name with no row leaves the
				// table unchanged without an error, since the count that update returns is
				// ignored.
				ourdatab.update(DATABASE_TABLE, cv, KEY_NAME + "=?", new String[] {podaci.get(0)});
				
			}
			public void deleteentry(String imegrada) throws SQLException {
				// Removes every row with this name, and a name with no match deletes nothing.
				ourdatab.delete(DATABASE_TABLE, KEY_NAME + "=?", new String[] {imegrada});
			}
}
