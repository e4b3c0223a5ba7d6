package com.evdalio.pixelart.colorbynumber.databaseAPI.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdalio.pixelart.colorbynumber.SandBoxDemoApplication;

import java.util.ArrayList;

/**
 * The user's works in the local database: one row per picture opened in the editor, keyed by its
 * file name, with the file that My works shows for it.
 */
public class GreenDaoUtils {
    private static final String TABLE = "user_page";

    /**
     * The recorded works, newest first.
     */
    public static ArrayList<UserColorProperty> queryUserPage() {
        ArrayList<UserColorProperty> list = new ArrayList<>();
        Helper helper = new Helper();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"original_file_path"}, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            list.add(new UserColorProperty(cursor.getString(0)));
        }
        cursor.close();
        helper.close();
        return list;
    }

    /**
     * Records a picture opened in the editor; one already recorded keeps its row.
     */
    public static void insertUserPage(String fileName) {
        ContentValues values = new ContentValues();
        values.put("file_name", fileName);
        values.put("original_file_path", fileName);
        Helper helper = new Helper();
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        helper.close();
    }

    /**
     * Points the picture's row at another file, e.g. its finished copy.
     */
    public static void updateUserPage(String fileName, String originalFilePath) {
        ContentValues values = new ContentValues();
        values.put("original_file_path", originalFilePath);
        Helper helper = new Helper();
        helper.getWritableDatabase().update(TABLE, values, "file_name = ?", new String[]{fileName});
        helper.close();
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper() {
            super(SandBoxDemoApplication.getInstance(), "user_color.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_name TEXT UNIQUE, original_file_path TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
