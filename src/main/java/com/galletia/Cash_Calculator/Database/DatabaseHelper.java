/*
 * Creates and migrates the app's SQLite database, and can replace it with a copy from external
 * storage. onCreate builds all six tables from the CREATE strings and records isFirstInstall as
 * false in the CashCounter preferences. onUpgrade runs each version step above the stored version
 * in ascending order, using DBManager checks to skip tables or columns that are already present.
 * restoreDb needs the Context given to the constructor: it checks that external storage is mounted
 * and that the import file exists, then copies that file over the database file through copyFile.
 */
package com.galletia.Cash_Calculator.Database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String N2000 = "n2000";
    public static final String N500 = "n500";
    public static final String N200 = "n200";
    public static final String N100 = "n100";
    public static final String N50 = "n50";
    public static final String N20 = "n20";
    public static final String N10 = "n10";
    public static final String N05 = "n05";
    public static final String N02 = "n02";
    public static final String N01 = "n01";
    public static final String TNOTES = "tNotes";
    public static final String TRS = "tRs";
    public static final String DATE = "date";
    public static final String PLUSRS = "plusRs";
    public static final String MINUSRS = "minusRs";
    public static final String TIME = "time";
    public static final String PAYERNAME = "payerName";
    public static final String PHONENO = "phoneNo";
    public static final String ACCOUNTNO = "accountNo";
    /**
     * Has the same value as DATE; it names the date column of CreditDebitName and Reminder and is
     * used in the version-10 upgrade.
     */
    public static final String R_DATE = "date";


    public static final String DB_NAME = "CASH_CALCULATOR_INFO.DB";
    public static final String TABLE_NAME= "CashCalc";
    /**
     * Runs only from onCreate. Older databases gain time, payerName, phoneNo and accountNo through
     * the onUpgrade steps instead.
     */
    private static final String CREATE_TABLE = "create table " +TABLE_NAME+"("
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NAME + " TEXT , "
            + N2000 + " INTEGER , "
            + N500+ " INTEGER , "
            + N200+ " INTEGER , "
            + N100+ " INTEGER , "
            + N50+ " INTEGER , "
            + N20+ " INTEGER , "
            + N10+ " INTEGER , "
            + N05+ " INTEGER , "
            + N02+ " INTEGER , "
            + N01+ " INTEGER , "
            + TNOTES+ " INTEGER , "
            + TRS+ " INTEGER , "
            + DATE+ " TEXT , "
            + PLUSRS+ " INTEGER , "
            + MINUSRS+ " INTEGER , "
            + TIME+ " TEXT,  "
            + PAYERNAME+ " TEXT,  "
            + PHONENO+ " INTEGER , "
            + ACCOUNTNO+ " INTEGER "
            +" );";

    public static final String TABLE_NAME1= "CreditDebitName";

    public static final String R_NAME = "name";
    public static final String R_Time = "time";
    public static final String R_ID = "id";

    public static final String CRDR_N_ID = "id";
    public static final String CRDR_N_NAME = "name";
    public static final String CRDR_N_PHNO = "phno";
    public static final String CRDR_N_DATE = "date";
    public static final String CRDR_N_TIME = "time";

    /**
     * phno is written here as a literal, so it must stay equal to CRDR_N_PHNO for that constant to
     * name a real column.
     */
    private static final String CREATE_TABLE1 = "create table " +TABLE_NAME1+"("
            + R_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + R_NAME + " TEXT , "
            + "phno" + " TEXT ,"
            + R_DATE + " TEXT , "
            + R_Time + " TEXT "
            +" );";


    public static final String TABLE_NAME2= "CreditDebit";
    public static final String CRDR_NAME = "name";
    public static final String CRDR_DATE = "date";
    public static final String CRDR_TIME = "time";
    public static final String CRDR_RS = "Rs";
    public static final String CRDR_REMARK = "remark";
    public static final String CRDR_IMGNAME = "imgName";
    public static final String CRDR_ID = "id";
    public static final String CRDR_VIEWID = "viewId";
    public static final String CRDR_INCEXID = "incExId";

    /**
     * Stores every value as TEXT, including Rs. On older databases, imgName, viewId and incExId
     * come from the version 3, 8 and 9 upgrade steps.
     */
    private static final String CREATE_TABLE2 = "create table " +TABLE_NAME2+"("
            + CRDR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CRDR_NAME + " TEXT , "
            + CRDR_DATE + " TEXT , "
            + CRDR_TIME + " TEXT , "
            + CRDR_RS + " TEXT , "
            + CRDR_REMARK + " TEXT , "
            + CRDR_IMGNAME + " TEXT ,"
            + CRDR_VIEWID + " TEXT ,"
            + CRDR_INCEXID + " TEXT"
            +" );";


    public static final String TABLE_NAME3= "Reminder";
    public static final String R_REMARK = "remark";

    private static final String CREATE_TABLE3 = "create table " +TABLE_NAME3+"("
            + R_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + R_NAME + " TEXT , "
            + R_DATE + " TEXT , "
            + R_Time + " TEXT , "
            + R_REMARK + " TEXT "
            +" );";

    public static final String TABLE_NAME4= "IncomeExpenceDate";

    public static final String IED_ID = "id";
    public static final String IED_DATE = "date";
    public static final String IED_DAY = "day";
    public static final String IED_INCRS = "IncomeRs";
    public static final String IED_EXRS = "ExpenceRs";

    public static final String CREATE_TABLE4 = "create table " +TABLE_NAME4+"("
            + IED_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + IED_DATE + " TEXT , "
            + IED_DAY + " TEXT , "
            + IED_INCRS + " TEXT , "
            + IED_EXRS + " TEXT "
            +" );";

    public static final String TABLE_NAME5= "IncomeExpence";
    public static final String IE_ID = "id";
    public static final String IE_DATEID = "dateId";
    public static final String IE_TIME = "time";
    public static final String IE_RS = "Rs";
    public static final String IE_REMARK = "remark";
    public static final String IE_IMGNAME = "imgName";
    public static final String IE_CRDRID = "crDrId";
    public static final String IE_VIEWID = "viewId";

    /**
     * dateId and crDrId are plain TEXT columns with no declared foreign key, so the links to other
     * tables exist only in the stored values.
     */
    public static final String CREATE_TABLE5 = "create table " +TABLE_NAME5+"("
            + IE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + IE_DATEID + " TEXT , "
            + IE_TIME + " TEXT , "
            + IE_RS + " TEXT , "
            + IE_REMARK + " TEXT , "
            + IE_IMGNAME + " TEXT,  "
            + IE_CRDRID + " TEXT,  "
            + IE_VIEWID + " TEXT "
            +" );";


    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, so each new
     * version needs its own oldVersion < N block there.
     */
    static final int DB_VERSION = 10;
    Context context;

    /**
     * Resolved once, when the class loads: MyDirectory sits at the external storage root, and
     * IMPORT_FILE is the file inside it with the database's name, which restoreDb copies from.
     */
    protected static final File DATABASE_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "MyDirectory");
    protected static final File IMPORT_FILE = new File(DATABASE_DIRECTORY, DB_NAME);


    public DatabaseHelper(Context context){
        super(context, DB_NAME,null,DB_VERSION);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database gets all six tables at the current schema here, so a new install runs
        // none of the onUpgrade steps.
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_TABLE1);
        db.execSQL(CREATE_TABLE2);
        db.execSQL(CREATE_TABLE3);
        db.execSQL(CREATE_TABLE4);
        db.execSQL(CREATE_TABLE5);


        // SQLiteOpenHelper calls onCreate only when the database does not exist yet, so this flag
        // is written once for each fresh database.
        SharedPreferences.Editor editor = context.getSharedPreferences("CashCounter",Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstInstall",false);
        editor.apply();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The blocks are separate ifs, not else-ifs, so they run one after another: a database at
        // version 4 runs the steps for 5 through 10 in order, and one at version 1 runs all nine.
        if (oldVersion < 2) {
            db.execSQL(CREATE_TABLE1);
            db.execSQL(CREATE_TABLE3);

            // DBManager is built with nulls, and only methods that take the open db are called on
            // it. The old-data copy runs after CreditDebitName has been created just above.
            DBManager dbManager = new DBManager(null,null);
            dbManager.insertOldDataInCrDrNameInfo(db);
        }

        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE " +TABLE_NAME2 + " ADD COLUMN " + CRDR_IMGNAME + " TEXT");
        }

        if (oldVersion < 4) {
            DBManager dbManager = new DBManager(null,null);
            if (!dbManager.isTableExists(TABLE_NAME4,db))
                db.execSQL(CREATE_TABLE4);
            if (!dbManager.isTableExists(TABLE_NAME5,db))
                db.execSQL(CREATE_TABLE5);
        }

        if (oldVersion < 5) {
            DBManager dbManager = new DBManager(null,null);
            if (!dbManager.isFieldExist(db,TABLE_NAME,TIME))
                db.execSQL("ALTER TABLE " +TABLE_NAME + " ADD COLUMN " + TIME + " TEXT");
        }

        // Repeats the version-5 TIME check. Coming from version 4, both blocks run: the first adds
        // the column, and this check then finds it and skips, which avoids a duplicate-column
        // error.
        if (oldVersion < 6) {
            DBManager dbManager = new DBManager(null,null);
            if (!dbManager.isFieldExist(db,TABLE_NAME,TIME))
                db.execSQL("ALTER TABLE " +TABLE_NAME + " ADD COLUMN " + TIME + " TEXT");
            if (!dbManager.isFieldExist(db,TABLE_NAME,PAYERNAME))
                db.execSQL("ALTER TABLE " +TABLE_NAME + " ADD COLUMN " + PAYERNAME + " TEXT");
            if (!dbManager.isFieldExist(db,TABLE_NAME,PHONENO))
                db.execSQL("ALTER TABLE " +TABLE_NAME + " ADD COLUMN " + PHONENO + " TEXT");
            if (!dbManager.isFieldExist(db,TABLE_NAME,ACCOUNTNO))
                db.execSQL("ALTER TABLE " +TABLE_NAME + " ADD COLUMN " + ACCOUNTNO + " TEXT");
        }

        if (oldVersion < 7) {
            DBManager dbManager = new DBManager(null,null);
            if (!dbManager.isFieldExist(db,TABLE_NAME5,IE_CRDRID))
                db.execSQL("ALTER TABLE " +TABLE_NAME5 + " ADD COLUMN " + IE_CRDRID + " TEXT");
        }

        if (oldVersion < 8) {
                DBManager dbManager = new DBManager(null,null);
            if (!dbManager.isFieldExist(db,TABLE_NAME5,IE_VIEWID))
                db.execSQL("ALTER TABLE " +TABLE_NAME5 + " ADD COLUMN " + IE_VIEWID + " TEXT");
            if (!dbManager.isFieldExist(db,TABLE_NAME2,CRDR_VIEWID))
                db.execSQL("ALTER TABLE " +TABLE_NAME2 + " ADD COLUMN " + CRDR_VIEWID + " TEXT");
        }

        if (oldVersion < 9) {
            DBManager dbManager = new DBManager(null,null);
            if (!dbManager.isFieldExist(db,TABLE_NAME2,CRDR_INCEXID))
                db.execSQL("ALTER TABLE " +TABLE_NAME2 + " ADD COLUMN " + CRDR_INCEXID + " TEXT");
        }

        // On a database whose CreditDebitName came from the version-2 step, date and time already
        // exist through CREATE_TABLE1, so these checks skip them.
        if (oldVersion < 10) {
            DBManager dbManager = new DBManager(null,null);
            if (!dbManager.isFieldExist(db,TABLE_NAME1,R_DATE))
                db.execSQL("ALTER TABLE " +TABLE_NAME1 + " ADD COLUMN " + R_DATE + " TEXT");
            if (!dbManager.isFieldExist(db,TABLE_NAME1,R_Time))
                db.execSQL("ALTER TABLE " +TABLE_NAME1 + " ADD COLUMN " + R_Time + " TEXT");
        }
    }


    /**
     * Returns true only after IMPORT_FILE has been copied over the database path. It returns false
     * without copying when storage is not mounted or the file is missing, and false with a toast
     * when the copy throws IOException.
     */
    public boolean restoreDb(){
        if (!SdIsPresent()) {
            return false;
        }

        File databaseFile = new File(context.getDatabasePath(DB_NAME).getPath()); // database location

        if (!IMPORT_FILE.exists()) {
            Log.d("DBHelper","File does not exist");
            return false;
        }

        try {
            // createNewFile makes an empty file only when none exists; an existing database file
            // is kept until copyFile overwrites it.
            databaseFile.createNewFile();
            copyFile(IMPORT_FILE, databaseFile);
            Toast.makeText(context, "import Success", Toast.LENGTH_SHORT).show();
            return true;
        } catch (IOException e) {
            Toast.makeText(context, "import fail", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Copies source into destination with a single transferTo call. An exception during the
     * transfer is printed and rethrown, so the caller sees it as IOException, like failures
     * opening or closing the channels.
     */
    private static void copyFile(File source, File destination) throws IOException {
        FileChannel src = new FileInputStream(source).getChannel();
        // Opening a FileOutputStream truncates the destination, so its old contents are gone
        // before the transfer starts.
        FileChannel dsc = new FileOutputStream(destination).getChannel();
        try {
            src.transferTo(0, src.size(), dsc);
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        } finally {
            if (src != null)
                src.close();
            if (dsc != null)
                dsc.close();
        }
    }

    /**
     * Returns true only for MEDIA_MOUNTED; any other state, including read-only mounting, counts
     * as not present.
     */
    public static boolean SdIsPresent() {
        final String extStore = Environment.getExternalStorageState();
        return extStore.equals(Environment.MEDIA_MOUNTED);
    }
}
