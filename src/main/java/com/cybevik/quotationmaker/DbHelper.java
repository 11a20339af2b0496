/*
 * Keeps one SQLite file through SQLiteOpenHelper: the constructor gives its name and version, and
 * the framework calls onCreate on first open and onUpgrade when the stored version is lower. Add
 * methods copy model getters into ContentValues and insert a row. List methods run SELECT * and
 * read columns by position into new model objects, so the column order in the CREATE strings must
 * match those reads. Each method gets the database from the helper itself; the delete-by-id
 * methods, and the existence checks when no row is found, close it, and the next get...Database
 * call opens it again.
 */
package com.cybevik.quotationmaker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cybevik.quotationmaker.Models.ImageItem;
import com.cybevik.quotationmaker.Models.NotificationItemDb;
import com.cybevik.quotationmaker.Phone_Directory.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Single SQLite database holding images, contacts, notifications and the dose, timming and
 * aloted_timming tables that the existence checks read; schema version 3.
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * Changing this name makes the helper open a different, empty database file.
     */
    private static String DATABSE_NAME = "quotation_maker_db";

    private static String TABLE_IMAGES = "table_images";
    private static String IMAGE_ID = "image_id";
    private static String IMAGE_NAME = "image_name";
    private static String IMAGE_LOCATION = "image_location";
    private static String IMAGE_TYPE = "image_type";
    /**
     * image_id is assigned by SQLite; getIMages reads it with getInt(0) and turns it into a string
     * for ImageItem.
     */
    private static String CREATE_TABLE_IMAGES = "CREATE TABLE IF NOT EXISTS " + TABLE_IMAGES + " ( "
            + IMAGE_ID + " integer primary key autoincrement"
            + ", " + IMAGE_NAME + " TEXT, " + IMAGE_LOCATION + " TEXT, " + IMAGE_TYPE + " TEXT )";

    private static String Table_Contacts = "contacts";
    private static String contactID = "contact_id";
    private static String contactName = "contact_name";
    private static String contactNO = "contact_no";
    private static String contactAddress = "contact_address";
    private static String contactDesgn = "contact_dsign";


    /**
     * Column order id, name, number, address, designation matches the positions 0 to 4 read by
     * getAllContacts.
     */
    private static String CREATE_TABLE_CONTACTACTS = "CREATE TABLE IF NOT EXISTS " + Table_Contacts
            + " ( " + contactID + " integer primary key autoincrement, "
            + contactName + " TEXT,"
            + contactNO + " TEXT,"
            + contactAddress + " TEXT ,"
            + contactDesgn + " TEXT)";


    private static String TABLE_NOTIFICATIONS= "notifications";

    private static String id = "id";
    private static String Title = "title";
    private static String Body = "body";
    private static String isRead = "isRead";
    private static String date = "date";


    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs; onCreate never runs
     * again there, so any new table must also be created in onUpgrade.
     */
    private static int DATABASE_VERSION = 3;

    /**
     * id is TEXT and unique, so inserting a second notification with an id already stored fails
     * the constraint.
     */
    private static String CREATE_TABLE_NOTIFICATION = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATIONS
            + " ( " + id + " TEXT unique, "
            + Title + " TEXT,"
            + Body + " TEXT,"
            + isRead + " TEXT ,"
            + date + " TEXT)";

    /**
     * These three tables each hold only text columns, and the if... methods at the end match rows
     * against them by exact string.
     */
    private static String CREATE_TABLE_DOSE = "CREATE TABLE IF NOT EXISTS dose ( dose_name TEXT )";
    private static String CREATE_TABLE_TIMMING = "CREATE TABLE IF NOT EXISTS timming ( time TEXT )";
    private static String CREATE_TABLE_ALOTED_TIMMING = "CREATE TABLE IF NOT EXISTS aloted_timming ( "
            + "alot_user_id TEXT, alot_mdeican_id TEXT )";

    public DbHelper(Context context) {
        super(context, DATABSE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet, and creates all six tables.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_IMAGES);
        sqLiteDatabase.execSQL(CREATE_TABLE_CONTACTACTS);
        sqLiteDatabase.execSQL(CREATE_TABLE_NOTIFICATION);
        sqLiteDatabase.execSQL(CREATE_TABLE_DOSE);
        sqLiteDatabase.execSQL(CREATE_TABLE_TIMMING);
        sqLiteDatabase.execSQL(CREATE_TABLE_ALOTED_TIMMING);
    }

    /**
     * Every upgrade only adds the notifications, dose, timming and aloted_timming tables; IF NOT
     * EXISTS keeps this harmless if they already exist, and other tables are left untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Guards against a call where the version did not increase, though SQLiteOpenHelper calls
        // this only for a higher version.
        if (oldVersion < newVersion) {
            sqLiteDatabase.execSQL(CREATE_TABLE_NOTIFICATION);
            sqLiteDatabase.execSQL(CREATE_TABLE_DOSE);
            sqLiteDatabase.execSQL(CREATE_TABLE_TIMMING);
            sqLiteDatabase.execSQL(CREATE_TABLE_ALOTED_TIMMING);
        }
    }

    /**
     * Returns the new image_id from insert, or -1 if the insert failed; image_id is not set here,
     * so SQLite assigns it.
     */
    public long addIMage(ImageItem item) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(IMAGE_NAME, item.getImageName());
        contentValues.put(IMAGE_LOCATION, item.getImageLocation());
        contentValues.put(IMAGE_TYPE, item.getImageType());


        return database.insert(TABLE_IMAGES, null, contentValues);
    }

    /**
     * contact_id is left out so SQLite assigns it; insert returns -1 on failure, which becomes
     * false.
     */
    public boolean addContact(Contact contact) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(contactName, contact.getContactName());
        contentValues.put(contactNO, contact.getContactNO());
        contentValues.put(contactAddress, contact.getContactAddress());
        contentValues.put(contactDesgn, contact.getContactDesgn());
        long check = database.insert(Table_Contacts, null, contentValues);
        return check != -1;
    }

    /**
     * The id is supplied by the caller, so with the unique constraint a repeated id makes insert
     * return -1 and this method return false; the catch covers exceptions thrown during the
     * insert.
     */
    public boolean addNotification(NotificationItemDb notification) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(id, notification.getId());
        contentValues.put(Title, notification.getTitle());
        contentValues.put(Body, notification.getBody());
        contentValues.put(isRead, notification.getIsRead());
        contentValues.put(date, notification.getDate());
        long check=-1;
        try {
            check = database.insert(TABLE_NOTIFICATIONS, null, contentValues);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return check != -1;
    }

    /**
     * An empty table gives an empty list, not null; with no ORDER BY, row order is whatever SQLite
     * returns.
     */
    public List<Contact> getAllContacts() {
        List<Contact> contacts = new ArrayList<>();
        String CONTRACTS_QUERRY = "SELECT * FROM " + Table_Contacts;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(CONTRACTS_QUERRY, null);

        while (cursor.moveToNext()) {
            Contact contactItem = new Contact();

            contactItem.setContactID(String.valueOf(cursor.getInt(0)));
            contactItem.setContactName(cursor.getString(1));
            contactItem.setContactNO(cursor.getString(2));
            contactItem.setContactAddress(cursor.getString(3));
            contactItem.setContactDesgn(cursor.getString(4));

            contacts.add(contactItem);
        }
        cursor.close();

        return contacts;
    }
    public List<NotificationItemDb> getAllNotifications() {
        List<NotificationItemDb> notifications = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NOTIFICATIONS;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        while (cursor.moveToNext()) {
            NotificationItemDb notificationItem = new NotificationItemDb();

            // If the stored id is NULL, String.valueOf turns it into the text "null".
            notificationItem.setId(String.valueOf(cursor.getString(0)));
            notificationItem.setTitle(cursor.getString(1));
            notificationItem.setBody(cursor.getString(2));
            notificationItem.setIsRead(cursor.getString(3));
            notificationItem.setDate(cursor.getString(4));

            notifications.add(notificationItem);
        }
        cursor.close();

        return notifications;
    }

    /**
     * Counts only rows whose isRead text is exactly "false"; rows holding "true", NULL or any
     * other text are not counted, and the long count is narrowed to int.
     */
    public int getNotificationUnreadCount() {

        SQLiteDatabase db = this.getReadableDatabase();
        String[] selectionArgs = { "false" };
        long numRows = DatabaseUtils.queryNumEntries(db, TABLE_NOTIFICATIONS, isRead + "=?",
                selectionArgs);
        return (int) numRows;

    }

    /**
     * The id is bound as an argument; true means at least one row matched.
     */
    public boolean isNotificationExist(String notificationId) {
        String query = "SELECT * FROM " + TABLE_NOTIFICATIONS +
                " WHERE " + id + " = ?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(notificationId)});

        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Only rows whose image_type equals typ exactly are returned; an unknown type gives an empty
     * list.
     */
    public List<ImageItem> getIMages(String typ) {
        List<ImageItem> images = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_IMAGES +
                " WHERE " + IMAGE_TYPE + " = ?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(typ)});

        while (cursor.moveToNext()) {
            ImageItem imageItem = new ImageItem();

            imageItem.setImageID(String.valueOf(cursor.getInt(0)));
            imageItem.setImageName(cursor.getString(1));
            imageItem.setImageLocation(cursor.getString(2));
            imageItem.setImageType(cursor.getString(3));

            images.add(imageItem);
        }
        cursor.close();

        return images;
    }

    /**
     * The image name (column 1) of the row with this image id is returned, which callers join to
     * the header or footer folder (no add path fills the location column), and an empty string is
     * returned when no row matches.
     */
    public String getdefaultImage(String imageId) {
        // Stays empty when no row matches; image_id is the primary key, so the loop sets this at
        // most once.
        String imageName = "";
        String query = "SELECT * FROM " + TABLE_IMAGES +
                " WHERE " + IMAGE_ID + " = ?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(imageId)});

        while (cursor.moveToNext()) {

            imageName = cursor.getString(1);

        }
        cursor.close();

        return imageName;
    }

    /**
     * image_id is bound as text and SQLite compares it with the integer key, so "5" still matches
     * row 5; true means a row was removed.
     */
    public boolean deletImage(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int deleted = db.delete(TABLE_IMAGES, IMAGE_ID + " =? ",
                new String[]{String.valueOf(id)});
        db.close();
        return deleted > 0;
    }

    /**
     * DbHelper.id names the column because the parameter id hides the static field of the same
     * name.
     */
    public boolean deleteNotification(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int deleted = db.delete(TABLE_NOTIFICATIONS, DbHelper.id + " =? ",
                new String[]{String.valueOf(id)});
        db.close();
        return deleted > 0;
    }

    public boolean deleteContact(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int deleted = db.delete(Table_Contacts, contactID + " =? ",
                new String[]{String.valueOf(id)});
        db.close();
        return deleted > 0;
    }
    /**
     * Removes every notification row but keeps the table; no count is returned.
     */
    public void deleteNotifications()
    {
        String deleteQuery = "DELETE  FROM " + TABLE_NOTIFICATIONS;
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(deleteQuery);
    }

    /**
     * Overwrites all four text columns of the row whose contact_id matches; an id that matches no
     * row changes nothing.
     */
    public boolean updateContact(Contact contactItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(contactName, contactItem.getContactName());
        contentValues.put(contactNO, contactItem.getContactNO());
        contentValues.put(contactAddress, contactItem.getContactAddress());
        contentValues.put(contactDesgn, contactItem.getContactDesgn());


        // update returns the number of rows changed, and that count is compared with -1 here.
        long flag = db.update(Table_Contacts, contentValues,
                " " + contactID + "= ?",
                new String[]{String.valueOf(contactItem.getContactID())});
        return flag != -1;
    }

    /**
     * moveToFirst is true only when at least one dose row has exactly this name.
     */
    public boolean ifDoseNameTaken(String doseName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM dose WHERE dose.dose_name = ?", new String[]{doseName});
        if (cursor.moveToFirst()) {
            return true;
        } else {
            cursor.close();
            db.close();
            return false;
        }
    }

    /**
     * Same check as ifDoseNameTaken, applied to the time column of timming.
     */
    public boolean ifTimeExist(String time) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM timming WHERE timming.time = ?", new String[]{time});
        if (cursor.moveToFirst()) {
            return true;
        } else {
            cursor.close();
            db.close();
            return false;
        }
    }

    /**
     * Both ids must match in the same row; a match on only one of them returns false.
     */
    public boolean ifDoseANdUserExist(String userID, String doseID) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM aloted_timming " +
                "WHERE aloted_timming.alot_user_id = ? AND " +
                " aloted_timming.alot_mdeican_id = ?", new String[]{userID, doseID});
        if (cursor.moveToFirst()) {
            return true;
        } else {
            cursor.close();
            db.close();
            return false;
        }
    }


}
