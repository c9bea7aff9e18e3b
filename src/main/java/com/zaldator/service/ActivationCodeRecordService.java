/*
 * Server calls for redeeming an activation code and for logging in, which turn any non-success
 * result code into a BusinessException. useActivationCode posts the code and returns the reply's
 * data map. login loads the stored User, posts it as JSON, and writes the returned expiry and
 * notice settings back through UserDao.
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

public class ActivationCodeRecordService {
	
	public static Map<String,Object> useActivationCode(String activationCode,
			SQLiteDatabase db) throws BusinessException {
		
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("activationCode", activationCode);
		String url=AppConfig.useActivationCode_url;
		ConResult result= HttpClientUtil.sendPostJsonMap(url, map);
		// The returned code is mapped back to its constant, so 1001 raises ACTIVATION_CODE_USED,
		// while a code with no constant passes a null status.
		if(result.getCode()!=BusinessStatus.SUCCESS.getCode()){
			BusinessStatus status=BusinessStatus.getEnum(result.getCode());
			throw new BusinessException(status);
		}
		return (Map<String,Object>)result.getData();
	}
	
	
	public static User login(SQLiteDatabase db) throws Exception {

		User user = UserDao.getUser(db);
		String userId = user.getUserId();

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);

		String jsonStr = JSON.toJSONString(user);
		ConResult<Map<String,Object>> result = HttpClientUtil.sendPostJsonStr(
				AppConfig.login_url, params, jsonStr);
		if (result.getCode() != BusinessStatus.SUCCESS.getCode()) {
			throw new BusinessException(BusinessStatus.FAILED);
		}

		Map<String, Object> data = result.getData();
		// The cast needs the decoded number to be a Long; a value that fastjson decodes as an
		// Integer throws ClassCastException.
		Date expire = new Date((Long) data.get("expire"));
		String notice = (String) data.get("notice");
		Integer noticeFrequency = (Integer) data
				.get("noticeFrequency");
		String noticeIsClickEvent = (String) data.get("noticeIsClickEvent");

		// Only the four server-supplied fields are set on the new User handed to UserDao.update,
		// and that same object is returned.
		User finalUser = new User();
		finalUser.setExpire(expire);
		finalUser.setNotice(notice);
		finalUser.setNoticeFrequency(noticeFrequency);
		finalUser.setNoticeIsClickEvent(noticeIsClickEvent);
		UserDao.update(db, finalUser);
		return finalUser;
	}

}
