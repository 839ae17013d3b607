/*
 * Stores string results keyed by name in an xUtils DbUtils database. saveData looks up the first
 * row with a matching name and either overwrites its result and info or inserts a new row, and
 * readData returns that first matching row or null. Each call opens its own DbUtils handle and
 * closes it before returning. Database errors are printed, not thrown.
 */
package com.syrerio.CacheDate;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class UserCache {
	private int id;
	private String name;
	private String result;//后台返回的数据
	private String info;//备注信息
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	
	private static final String TABLE_NAME="linlincache";
	/**
	 * 
	 * @param name 缓存的键
	 * @param result 缓存的值
	 */
	public static void saveData(Context context,String name,String result){
		// This form stores an empty string as the info.
		saveData(context, name, "", result);
	}
	/**
	 * 
	 * @param name 缓存的键
	 * @param result 缓存的值
	 * @param info 备注信息
	 */
	public static void saveData(Context context,String name,String info,String result){
		DbUtils db=DbUtils.create(context,TABLE_NAME);
		try {
			// When a row already exists, it keeps its id and is updated in place, so saving the
			// same name again adds no row.
			UserCache uc=db.findFirst(Selector.from(UserCache.class).where("name","=",name));
			if(uc!=null){
				uc.setResult(result);
				uc.setInfo(info);
				db.update(uc);
			}else {
				uc=new UserCache();
				uc.setName(name);
				uc.setResult(result);
				uc.setInfo(info);
				db.save(uc);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		db.close();
	}
	/**
	 * 根据name获取后台返回的值
	 */
	public static UserCache readData(Context context,String name){
		UserCache uc=null;
		DbUtils db=DbUtils.create(context,TABLE_NAME);
		try {
			//调用dbUtils类中的findFirst方法查询，将查询结果放入uc对象中
			uc=db.findFirst(Selector.from(UserCache.class).where("name","=",name));
		} catch (DbException e) {
			e.printStackTrace();
		}
		db.close();
		return uc;
	}
}
