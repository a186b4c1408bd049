package com.game.sdk.database.login;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.game.sdk.database.UserLoginDbHelper;
import com.game.sdk.domain.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalUserStore {

	private UserLoginDbHelper dbHelper = null; // 数据库工具类对象
	private static LocalUserStore instance = null; // 单例设计模式

	/**
	 * 私有构造方法
	 * 
	 * @param context
	 */
	private LocalUserStore(Context context) {
		this.dbHelper = new UserLoginDbHelper(context, "userlogin.db", null, 1);
	}

	/**
	 * 获取数据库工具类对象的方法
	 * 
	 * @param context
	 * @return
	 */
	public static LocalUserStore getInstance(Context context) {
		if (instance == null) {
			instance = new LocalUserStore(context);
		}
		return instance;
	}

	/**
	 * 读取所有登录用户信息
	 * 
	 * @return
	 */
	public List<UserInfo> getUserList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();  //获取可读数据库
		List<UserInfo> users = null;
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select * from userlogin", null); //查询
			
			users = new ArrayList<UserInfo>();
			try{
				if(cursor.moveToLast()){
					UserInfo  user=new UserInfo();
					String username=cursor.getString(cursor.getColumnIndex("username"));
					String password=cursor.getString(cursor.getColumnIndex("password"));
					user.username=username;
					user.password=password; 
					users.add(user);
				}
			}catch(Exception e){
				
			}
			while(cursor.moveToPrevious()){
				UserInfo  user=new UserInfo();
				String username=cursor.getString(cursor.getColumnIndex("username"));
				String password=cursor.getString(cursor.getColumnIndex("password"));
				user.username=username;
				user.password=password; 
				users.add(user);
			}
			cursor.close();
		}
		db.close();
		return users;
	} 

	/**
	 * 新增一条登录用户信息
	 * 
	 * @param username
	 * @param password
	 */
	public void insertUser(String username, String password) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  //获取可写数据库
		if(db.isOpen()){
			db.execSQL("insert into userlogin(username,password) values(?,?)", //新增
					new Object[] { username, password });
		}
		db.close();
	}
	
	
	/**
	 * 判断是否已经插入数据
	 * @param username
	 * @return
	 */
	public boolean hasUser(String username) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();  //获取可读数据库
		boolean found=false;
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select * from userlogin where username=?", new String[]{username}); //查询
			if(cursor.moveToNext()){
				found=true;
			}else{
				found=false;
			}
			cursor.close();
		}else{
			found=false;
		}
		db.close();
		return found;
	}
	
	/**
	 * 获取最后一次登陆用户信息
	 * 
	 * @return
	 */
	public UserInfo getLastUser() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();  //获取可读数据库
		UserInfo  user=new UserInfo();
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select * from  userlogin", null); //查询
			if(cursor.moveToLast()){
				String username=cursor.getString(cursor.getColumnIndex("username"));
				String password=cursor.getString(cursor.getColumnIndex("password"));
				user.username=username;
				user.password=password; 
			}
			cursor.close();
		}
		db.close();
		return user;
	}

	/**
	 * 删除一条登录用户信息
	 * 
	 * @param username
	 */
	public void deleteUser(String username ) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();  //获取可写数据库
		if(db.isOpen()){
			db.execSQL("delete from userlogin where username=?", //删除
					new String[] {username });
		}
		db.close();
	}
}
