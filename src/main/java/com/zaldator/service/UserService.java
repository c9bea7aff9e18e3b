/*
 * Client-side calls that identify and log in the local user. getUserId posts the stored install
 * time and returns the server's userId. login posts the stored User as JSON, with userId as a
 * parameter, then stores and returns the expiry and notice settings from the reply. Both first
 * read the single User through UserDao.getUser and throw BusinessException(FAILED) on any code
 * other than 200.
 */
package com.zaldator.service;

import android.database.sqlite.SQLiteDatabase;

import com.zaldator.AppConfig;
import com.zaldator.dao.UserDao;
import com.zaldator.entity.User;
import com.zaldator.exception.BusinessException;
import com.zaldator.exception.BusinessStatus;
import com.zaldator.util.ConResult;
import com.zaldator.util.HttpClientUtil;
import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserService {

	public static String getUserId(SQLiteDatabase db) throws Exception {
		User user = UserDao.getUser(db);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("installTime", user.getInstallTime());
		ConResult result = HttpClientUtil.sendPostJsonMap(
				AppConfig.getUserId_url, params);
		if (result.getCode() != BusinessStatus.SUCCESS.getCode()) {
			throw new BusinessException(BusinessStatus.FAILED);
		}
		// Reads userId from the reply's data map; a reply without that key returns null.
		return (String) ((Map) result.getData()).get("userId");
	}
	
	public static User login(SQLiteDatabase db) throws Exception {

		User user = UserDao.getUser(db);
		String userId = user.getUserId();

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);

		// The whole User goes in the body, not just the id, and fastjson takes its fields from the
		// getters.
		String jsonStr = JSON.toJSONString(user);
		ConResult<Map<String,Object>> result = HttpClientUtil.sendPostJsonStr(
				AppConfig.login_url, params, jsonStr);
		if (result.getCode() != BusinessStatus.SUCCESS.getCode()) {
			throw new BusinessException(BusinessStatus.FAILED);
		}

		Map<String, Object> data = result.getData();
		Date expire = new Date((Long) data.get("expire"));
		String notice = (String) data.get("notice");
		Integer noticeFrequency = (Integer) data
				.get("noticeFrequency");
		String noticeIsClickEvent = (String) data.get("noticeIsClickEvent");

		User finalUser = new User();
		finalUser.setExpire(expire);
		finalUser.setNotice(notice);
		finalUser.setNoticeFrequency(noticeFrequency);
		finalUser.setNoticeIsClickEvent(noticeIsClickEvent);
		UserDao.update(db, finalUser);
		return finalUser;
	}

}
