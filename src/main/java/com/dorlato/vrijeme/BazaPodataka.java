/*
 * Stores one row of weather data per city in an SQLite table on Android and reads it back as plain
 * strings. A caller builds the class with a Context and must call open() before any other method,
 * because open() is the only place that creates the helper and the writable database that every
 * query uses; close() releases it. Rows go in and out as positional string lists: createentry and
 * updateentry take 46 values with the city name at index 0, and getdata returns 47 values per row
 * with the generated _id first. The city name is the key that updateentry and deleteentry use to
 * match rows.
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

public class BazaPodataka {
	public static final String KEY_NAME = "ime_grada";//ovo je potrebno za deleteentry i updateentry
	/**
	 * Each of these columns is declared TEXT NOT NULL in onCreate, so even numeric readings such
	 * as temperature are stored and returned as strings.
	 */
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
	public static final String KEY_VJETAR = "vjetar";
	public static final String KEY_VLAZNOST = "vlaznost";
	public static final String KEY_PRITISAK = "pritisak";
	public static final String KEY_OBLACNO = "oblacnost";
	
	/**
	 * Eight triples of sat, vrijeme and temp columns, filled from list positions 20 to 43 in
	 * createentry and updateentry, three positions per triple (triple 1 at 20–22, triple 8 at
	 * 41–43).
	 */
	public static final String KEY_sat1 = "sat1";
	public static final String KEY_vrijeme1 = "vrijeme1";
	public static final String KEY_temp1 = "temp1";
	public static final String KEY_sat2 = "sat2";
	public static final String KEY_vrijeme2 = "vrijeme2";
	public static final String KEY_temp2 = "temp2";
	public static final String KEY_sat3 = "sat3";
	public static final String KEY_vrijeme3 = "vrijeme3";
	public static final String KEY_temp3 = "temp3";
	public static final String KEY_sat4 = "sat4";
	public static final String KEY_vrijeme4 = "vrijeme4";
	public static final String KEY_temp4 = "temp4";
	public static final String KEY_sat5 = "sat5";
	public static final String KEY_vrijeme5 = "vrijeme5";
	public static final String KEY_temp5 = "temp5";
	public static final String KEY_sat6 = "sat6";
	public static final String KEY_vrijeme6 = "vrijeme6";
	public static final String KEY_temp6 = "temp6";
	public static final String KEY_sat7 = "sat7";
	public static final String KEY_vrijeme7 = "vrijeme7";
	public static final String KEY_temp7 = "temp7";
	public static final String KEY_sat8 = "sat8";
	public static final String KEY_vrijeme8 = "vrijeme8";
	public static final String KEY_temp8 = "temp8";
	
	/**
	 * These two are the last values in a row, taken from list positions 44 and 45.
	 */
	public static final String KEY_GRAD_SAT = "grad_sat";
	public static final String KEY_GRAD_ID = "grad_sat_ID";
	
	
    /**
     * Declared INTEGER PRIMARY KEY, so SQLite assigns it on insert; it is never put into
     * ContentValues here and is the id that insert returns.
     */
    public static final String KEY_ID = "_id";

    private static final String DATABASE_NAME = "podacidb";
    private static final String DATABASE_TABLE = "tabelaGradova";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes
     * onUpgrade run, which deletes all saved rows.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The helper and the database handle are null until open() assigns them, so every data method
     * depends on open() having run.
     */
    private DbHelper ourhelper;
    private final Context ourcontext;
    private SQLiteDatabase ourdatab;


   

   /**
    * Opens or creates the database file; onCreate runs only when the file has no schema yet, and
    * onUpgrade runs when DATABASE_VERSION is higher than the stored version.
    */
   public static class DbHelper extends SQLiteOpenHelper{

        public DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
            @Override
        public void onCreate(SQLiteDatabase db) {
                // Builds one table with 47 columns: the integer key plus 46 text columns that all
                // reject NULL, so every insert must supply all 46 values.
                db.execSQL("CREATE TABLE " + DATABASE_TABLE + " ("                       
                        + KEY_ID + " INTEGER PRIMARY KEY," 
                        + KEY_NAME + " TEXT NOT NULL," + KEY_DRZAVA + " TEXT NOT NULL,"
                        + KEY_TEMPERATURA + " TEXT NOT NULL," + KEY_VRIJEME + " TEXT NOT NULL," 
				        + KEY_SUTMAX + " TEXT NOT NULL," + KEY_SUTOPIS + " TEXT NOT NULL," + KEY_SUTMIN + " TEXT NOT NULL,"
				        + KEY_PREKMAX + " TEXT NOT NULL," + KEY_PREKOPIS + " TEXT NOT NULL," + KEY_PREKMIN + " TEXT NOT NULL,"
				        + KEY_ZAKMAX + " TEXT NOT NULL," + KEY_ZAKOPIS + " TEXT NOT NULL," + KEY_ZAKMIN + " TEXT NOT NULL," 
				        + KEY_DATUM + " TEXT NOT NULL," + KEY_LOCAL + " TEXT NOT NULL," 
				        + KEY_DAN + " TEXT NOT NULL," + KEY_VJETAR + " TEXT NOT NULL,"
				        + KEY_VLAZNOST + " TEXT NOT NULL," + KEY_PRITISAK + " TEXT NOT NULL," + KEY_OBLACNO + " TEXT NOT NULL,"
				        + KEY_sat1 + " TEXT NOT NULL," + KEY_vrijeme1 + " TEXT NOT NULL," + KEY_temp1 + " TEXT NOT NULL,"
				        + KEY_sat2 + " TEXT NOT NULL," + KEY_vrijeme2 + " TEXT NOT NULL," + KEY_temp2 + " TEXT NOT NULL,"
				        + KEY_sat3 + " TEXT NOT NULL," + KEY_vrijeme3 + " TEXT NOT NULL," + KEY_temp3 + " TEXT NOT NULL,"
				        + KEY_sat4 + " TEXT NOT NULL," + KEY_vrijeme4 + " TEXT NOT NULL," + KEY_temp4 + " TEXT NOT NULL,"
				        + KEY_sat5 + " TEXT NOT NULL," + KEY_vrijeme5 + " TEXT NOT NULL," + KEY_temp5 + " TEXT NOT NULL,"
				        + KEY_sat6 + " TEXT NOT NULL," + KEY_vrijeme6 + " TEXT NOT NULL," + KEY_temp6 + " TEXT NOT NULL,"
				        + KEY_sat7 + " TEXT NOT NULL," + KEY_vrijeme7 + " TEXT NOT NULL," + KEY_temp7 + " TEXT NOT NULL,"
				        + KEY_sat8 + " TEXT NOT NULL," + KEY_vrijeme8 + " TEXT NOT NULL," + KEY_temp8 + " TEXT NOT NULL,"
				        + KEY_GRAD_SAT + " TEXT NOT NULL," + KEY_GRAD_ID + " TEXT NOT NULL" + ");");
        }
            @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The upgrade keeps no data: the table is dropped and then rebuilt empty by
                // onCreate.
                db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
                onCreate(db);
        }
           
   }

    /**
     * Only keeps the Context; no database is touched until open() is called.
     */
    public BazaPodataka(Context c){
            ourcontext = c;
    }
    /**
     * getWritableDatabase creates or upgrades the file on first use and throws if it cannot be
     * opened; returning this lets a caller write new BazaPodataka(ctx).open().
     */
    public BazaPodataka open() throws SQLException{
            ourhelper = new DbHelper(ourcontext);
            ourdatab = ourhelper.getWritableDatabase();
            return this;
    }
    /**
     * Requires a prior open(), since ourhelper is assigned only there; closing the helper also
     * closes the database it handed out.
     */
    public void close(){
            ourhelper.close();
    }
    /**
     * The list needs at least 46 entries or get() throws IndexOutOfBoundsException; entries past
     * index 45 are ignored, and the index order below must match getdata's output order.
     */
    public long createentry(List<String> podaci) throws Exception{ //podaci = lista Stringova tj. podaci koji se upisuju u bazu, podaci.get(i) = podatak koji treba uneti pod i.polje, podaci.size() = broj polja
            ContentValues cv = new ContentValues();
            cv.put(KEY_NAME, podaci.get(0));//to je ime grada
            cv.put(KEY_DRZAVA, podaci.get(1));
            cv.put(KEY_TEMPERATURA, podaci.get(2));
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
            cv.put(KEY_VJETAR, podaci.get(16));
            cv.put(KEY_VLAZNOST, podaci.get(17));
            cv.put(KEY_PRITISAK, podaci.get(18));
            cv.put(KEY_OBLACNO, podaci.get(19));
            cv.put(KEY_sat1, podaci.get(20));
            cv.put(KEY_vrijeme1, podaci.get(21));
            cv.put(KEY_temp1, podaci.get(22));
            cv.put(KEY_sat2, podaci.get(23));
            cv.put(KEY_vrijeme2, podaci.get(24));
            cv.put(KEY_temp2, podaci.get(25));
            cv.put(KEY_sat3, podaci.get(26));
            cv.put(KEY_vrijeme3, podaci.get(27));
            cv.put(KEY_temp3, podaci.get(28));
            cv.put(KEY_sat4, podaci.get(29));
            cv.put(KEY_vrijeme4, podaci.get(30));
            cv.put(KEY_temp4, podaci.get(31));
            cv.put(KEY_sat5, podaci.get(32));
            cv.put(KEY_vrijeme5, podaci.get(33));
            cv.put(KEY_temp5, podaci.get(34));
            cv.put(KEY_sat6, podaci.get(35));
            cv.put(KEY_vrijeme6, podaci.get(36));
            cv.put(KEY_temp6, podaci.get(37));
            cv.put(KEY_sat7, podaci.get(38));
            cv.put(KEY_vrijeme7, podaci.get(39));
            cv.put(KEY_temp7, podaci.get(40));
            cv.put(KEY_sat8, podaci.get(41));
            cv.put(KEY_vrijeme8, podaci.get(42));
            cv.put(KEY_temp8, podaci.get(43));
            cv.put(KEY_GRAD_SAT, podaci.get(44));
            cv.put(KEY_GRAD_ID, podaci.get(45));
            
            // SQLiteDatabase.insert returns the new row id, which equals _id here, or -1 if the
            // insert fails, for example when a null value breaks a NOT NULL column.
            return ourdatab.insert(DATABASE_TABLE, null, cv);
    }
    /**
     * Reads every row and turns each one into a 47-element String array whose order is _id
     * followed by the same order createentry uses, so res[i + 1] holds what was passed as
     * podaci.get(i); for example res[1] is the city name and res[46] is the grad_sat_ID value.
     */
    public List<String[]> getdata() throws Exception{
            
            List<String[]> lista = new ArrayList<String[]>(); 
            String[] columns = new String[]{KEY_ID, KEY_NAME, KEY_DRZAVA, KEY_TEMPERATURA, KEY_VRIJEME
            		,KEY_SUTMAX, KEY_SUTOPIS, KEY_SUTMIN, KEY_PREKMAX, KEY_PREKOPIS, KEY_PREKMIN, KEY_ZAKMAX
            		, KEY_ZAKOPIS, KEY_ZAKMIN, KEY_DATUM, KEY_LOCAL, KEY_DAN, KEY_VJETAR, KEY_VLAZNOST
            		, KEY_PRITISAK, KEY_OBLACNO, KEY_sat1, KEY_vrijeme1, KEY_temp1
            		, KEY_sat2, KEY_vrijeme2, KEY_temp2, KEY_sat3, KEY_vrijeme3, KEY_temp3, KEY_sat4, KEY_vrijeme4, KEY_temp4
            		, KEY_sat5, KEY_vrijeme5, KEY_temp5, KEY_sat6, KEY_vrijeme6, KEY_temp6, KEY_sat7, KEY_vrijeme7, KEY_temp7
            		, KEY_sat8, KEY_vrijeme8, KEY_temp8, KEY_GRAD_SAT, KEY_GRAD_ID};
            // No selection and no ORDER BY, so all rows come back in whatever order SQLite returns
            // them.
            Cursor c = ourdatab.query(DATABASE_TABLE, columns, null, null, null, null, null);
        // Column positions are looked up once by name, so the loop does not depend on the order of
        // the columns array or the CREATE TABLE statement.
        int ired = c.getColumnIndex(KEY_ID);
        int igrad = c.getColumnIndex(KEY_NAME);
        int idrzava = c.getColumnIndex(KEY_DRZAVA);
        int itemp = c.getColumnIndex(KEY_TEMPERATURA);
        int ivrijeme = c.getColumnIndex(KEY_VRIJEME);
        int isutmax = c.getColumnIndex(KEY_SUTMAX);
        int isutmin = c.getColumnIndex(KEY_SUTMIN);
        int isutopis = c.getColumnIndex(KEY_SUTOPIS);
        int iprekmax = c.getColumnIndex(KEY_PREKMAX);
        int iprekmin = c.getColumnIndex(KEY_PREKMIN);
        int iprekopis = c.getColumnIndex(KEY_PREKOPIS);
        int izakmax = c.getColumnIndex(KEY_ZAKMAX);
        int izakmin = c.getColumnIndex(KEY_ZAKMIN);
        int izakopis = c.getColumnIndex(KEY_ZAKOPIS);
        int idatum = c.getColumnIndex(KEY_DATUM);
        int ilokal = c.getColumnIndex(KEY_LOCAL);
        int idan = c.getColumnIndex(KEY_DAN);
        int ivjetar = c.getColumnIndex(KEY_VJETAR);
        int ivlaznost = c.getColumnIndex(KEY_VLAZNOST);
        int ipritisak = c.getColumnIndex(KEY_PRITISAK);
        int ioblacno = c.getColumnIndex(KEY_OBLACNO);
        int isat1 = c.getColumnIndex(KEY_sat1); 
        int ivr1 = c.getColumnIndex(KEY_vrijeme1); 
        int itemp1 = c.getColumnIndex(KEY_temp1); 
        int isat2 = c.getColumnIndex(KEY_sat2); 
        int ivr2 = c.getColumnIndex(KEY_vrijeme2); 
        int itemp2 = c.getColumnIndex(KEY_temp2); 
        int isat3 = c.getColumnIndex(KEY_sat3); 
        int ivr3 = c.getColumnIndex(KEY_vrijeme3); 
        int itemp3 = c.getColumnIndex(KEY_temp3); 
        int isat4 = c.getColumnIndex(KEY_sat4); 
        int ivr4 = c.getColumnIndex(KEY_vrijeme4); 
        int itemp4 = c.getColumnIndex(KEY_temp4); 
        int isat5 = c.getColumnIndex(KEY_sat5); 
        int ivr5 = c.getColumnIndex(KEY_vrijeme5); 
        int itemp5 = c.getColumnIndex(KEY_temp5); 
        int isat6 = c.getColumnIndex(KEY_sat6); 
        int ivr6 = c.getColumnIndex(KEY_vrijeme6); 
        int itemp6 = c.getColumnIndex(KEY_temp6); 
        int isat7 = c.getColumnIndex(KEY_sat7); 
        int ivr7 = c.getColumnIndex(KEY_vrijeme7); 
        int itemp7 = c.getColumnIndex(KEY_temp7); 
        int isat8 = c.getColumnIndex(KEY_sat8); 
        int ivr8 = c.getColumnIndex(KEY_vrijeme8); 
        int itemp8 = c.getColumnIndex(KEY_temp8); 
        int igradsat = c.getColumnIndex(KEY_GRAD_SAT); 
        int igradid = c.getColumnIndex(KEY_GRAD_ID); 
            
            // On an empty table moveToFirst() fails and isAfterLast() is already true, so the loop
            // body never runs and an empty list is returned.
            for (c.moveToFirst();(!c.isAfterLast());c.moveToNext()) {
                    String result = "";
                    // Each value is read as text (the integer _id is converted by getString) and
                    // the values are joined with a marker string so that one split can turn them
                    // into an array.
                    result = result+ c.getString(ired) + "ZAMIJENIME" + c.getString(igrad)+ "ZAMIJENIME" + c.getString(idrzava)+
                            "ZAMIJENIME" + c.getString(itemp)+ "ZAMIJENIME" + c.getString(ivrijeme)+
                            "ZAMIJENIME" + c.getString(isutmax)+ "ZAMIJENIME" + c.getString(isutopis)+ "ZAMIJENIME" + c.getString(isutmin)+
                            "ZAMIJENIME" + c.getString(iprekmax)+ "ZAMIJENIME" + c.getString(iprekopis)+ "ZAMIJENIME" + c.getString(iprekmin)+
                            "ZAMIJENIME" + c.getString(izakmax)+ "ZAMIJENIME" + c.getString(izakopis)+ "ZAMIJENIME" + c.getString(izakmin)+
                            "ZAMIJENIME" + c.getString(idatum)+ "ZAMIJENIME" + c.getString(ilokal)+ "ZAMIJENIME" + c.getString(idan)+
                            "ZAMIJENIME" + c.getString(ivjetar)+ "ZAMIJENIME" + c.getString(ivlaznost)+ "ZAMIJENIME" + c.getString(ipritisak)+
                            "ZAMIJENIME" + c.getString(ioblacno)+ "ZAMIJENIME" + c.getString(isat1)+ "ZAMIJENIME" + c.getString(ivr1)+
                            "ZAMIJENIME" + c.getString(itemp1)+ "ZAMIJENIME" + c.getString(isat2)+ "ZAMIJENIME" + c.getString(ivr2)+
                            "ZAMIJENIME" + c.getString(itemp2)+ "ZAMIJENIME" + c.getString(isat3)+ "ZAMIJENIME" + c.getString(ivr3)+
                            "ZAMIJENIME" + c.getString(itemp3)+ "ZAMIJENIME" + c.getString(isat4)+ "ZAMIJENIME" + c.getString(ivr4)+
                            "ZAMIJENIME" + c.getString(itemp4)+ "ZAMIJENIME" + c.getString(isat5)+ "ZAMIJENIME" + c.getString(ivr5)+
                            "ZAMIJENIME" + c.getString(itemp5)+ "ZAMIJENIME" + c.getString(isat6)+ "ZAMIJENIME" + c.getString(ivr6)+
                            "ZAMIJENIME" + c.getString(itemp6)+ "ZAMIJENIME" + c.getString(isat7)+ "ZAMIJENIME" + c.getString(ivr7)+
                            "ZAMIJENIME" + c.getString(itemp7)+ "ZAMIJENIME" + c.getString(isat8)+ "ZAMIJENIME" + c.getString(ivr8)+
                            "ZAMIJENIME" + c.getString(itemp8)+ "ZAMIJENIME" + c.getString(igradsat)+ "ZAMIJENIME" + c.getString(igradid);
                    // The limit -1 keeps trailing empty fields, so every row has 47 entries.
                    String[] res = result.split("ZAMIJENIME", -1);
                    // Each row gets its own new array, so changing one entry in the returned list
                    // does not affect the others.
                    lista.add(res);
            } 
            // The cursor is closed before returning; the arrays already hold copies of the
            // strings, so they stay usable afterwards.
            c.close();
            return lista;
    }
    /**
     * Returns the city name of every row in query order, for example rows for Zagreb and Split
     * give "Zagreb\nSplit\n" and then the array {"Zagreb", "Split"}.
     */
    public String[] getcitynames() throws Exception {
    		
    		String[] columns = new String[]{KEY_ID, KEY_NAME, KEY_DRZAVA, KEY_TEMPERATURA, KEY_VRIJEME
            		,KEY_SUTMAX, KEY_SUTOPIS, KEY_SUTMIN, KEY_PREKMAX, KEY_PREKOPIS, KEY_PREKMIN, KEY_ZAKMAX
            		, KEY_ZAKOPIS, KEY_ZAKMIN, KEY_DATUM, KEY_LOCAL, KEY_DAN, KEY_VJETAR, KEY_VLAZNOST
            		, KEY_PRITISAK, KEY_OBLACNO, KEY_sat1, KEY_vrijeme1, KEY_temp1
            		, KEY_sat2, KEY_vrijeme2, KEY_temp2, KEY_sat3, KEY_vrijeme3, KEY_temp3, KEY_sat4, KEY_vrijeme4, KEY_temp4
            		, KEY_sat5, KEY_vrijeme5, KEY_temp5, KEY_sat6, KEY_vrijeme6, KEY_temp6, KEY_sat7, KEY_vrijeme7, KEY_temp7
            		, KEY_sat8, KEY_vrijeme8, KEY_temp8, KEY_GRAD_SAT, KEY_GRAD_ID};
            // All columns are requested but only the name column is read below.
            Cursor c = ourdatab.query(DATABASE_TABLE, columns, null, null, null, null, null);
            String result = "";
            // Looked up by name, so its position in the columns array does not matter.
            int igrad = c.getColumnIndex(KEY_NAME);
            for (c.moveToFirst();(!c.isAfterLast());c.moveToNext()) {
                // Each name is followed by a newline; split() without a limit drops the final
                // empty piece that the last newline would leave.
                result = result+ c.getString(igrad) + "\n";
                    
            } 
            // Closed before the split so the cursor is released even though the array is built
            // afterwards.
            c.close();
            // With no rows, result is "" and the array is empty, not one empty name.
            String[] res = result.length() == 0 ? new String[0] : result.split("\n");
            return res;
    }
    /**
     * Takes the same 46-value list as createentry, but index 0 is only used to find the row, so
     * the city name itself is never changed; the list still needs all 46 entries.
     */
    public void updateentry(List<String> podaci) throws SQLException{//podaci = lista Stringova tj. podaci koji se upisuju u bazu, podaci.get(i) = podatak koji treba uneti pod i.polje, podaci.size() = broj polja
            ContentValues cv = new ContentValues();
            cv.put(KEY_DRZAVA, podaci.get(1));
            cv.put(KEY_TEMPERATURA, podaci.get(2));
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
            cv.put(KEY_VJETAR, podaci.get(16));
            cv.put(KEY_VLAZNOST, podaci.get(17));
            cv.put(KEY_PRITISAK, podaci.get(18));
            cv.put(KEY_OBLACNO, podaci.get(19));
            cv.put(KEY_sat1, podaci.get(20));
            cv.put(KEY_vrijeme1, podaci.get(21));
            cv.put(KEY_temp1, podaci.get(22));
            cv.put(KEY_sat2, podaci.get(23));
            cv.put(KEY_vrijeme2, podaci.get(24));
            cv.put(KEY_temp2, podaci.get(25));
            cv.put(KEY_sat3, podaci.get(26));
            cv.put(KEY_vrijeme3, podaci.get(27));
            cv.put(KEY_temp3, podaci.get(28));
            cv.put(KEY_sat4, podaci.get(29));
            cv.put(KEY_vrijeme4, podaci.get(30));
            cv.put(KEY_temp4, podaci.get(31));
            cv.put(KEY_sat5, podaci.get(32));
            cv.put(KEY_vrijeme5, podaci.get(33));
            cv.put(KEY_temp5, podaci.get(34));
            cv.put(KEY_sat6, podaci.get(35));
            cv.put(KEY_vrijeme6, podaci.get(36));
            cv.put(KEY_temp6, podaci.get(37));
            cv.put(KEY_sat7, podaci.get(38));
            cv.put(KEY_vrijeme7, podaci.get(39));
            cv.put(KEY_temp7, podaci.get(40));
            cv.put(KEY_sat8, podaci.get(41));
            cv.put(KEY_vrijeme8, podaci.get(42));
            cv.put(KEY_temp8, podaci.get(43));
            cv.put(KEY_GRAD_SAT, podaci.get(44));
            cv.put(KEY_GRAD_ID, podaci.get(45));
            // Every row whose city name equals podaci.get(0) gets these values; if no row matches,
            // nothing changes and no error is raised, and the row count that update returns is not
            // used.
            ourdatab.update(DATABASE_TABLE, cv, KEY_NAME + "=?", new String[]{podaci.get(0)});
    }
    /**
     * Removes every row whose city name equals imegrada exactly; a name with no matching row
     * deletes nothing and raises no error.
     */
    public void deleteentry(String imegrada) throws SQLException{
            // The name is passed as a bound argument for the ? placeholder, so its characters are
            // compared as a value and not read as SQL.
            ourdatab.delete(DATABASE_TABLE, KEY_NAME + "=?", new String[]{imegrada});
    }

}
