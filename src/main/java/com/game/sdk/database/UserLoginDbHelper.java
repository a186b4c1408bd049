package com.game.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.game.sdk.util.LogUtil;

public class UserLoginDbHelper extends SQLiteOpenHelper {

	public UserLoginDbHelper(Context context, String name,SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.getInstance("-----DBHelper-----").d("数据库------onCreate");
		db.execSQL("create table if not exists userlogin(" +	//建表
				"_id integer primary key autoincrement," +
				"username text," +
				"password text"+
				")");  
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		LogUtil.getInstance("-----DBHelper-----").d("数据库------onUpgrade");
	}

}
