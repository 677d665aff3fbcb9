/*
 * Resolves a phone number to a display name in two separate ways: a fixed table of service
 * numbers, built lazily in a static map, and a reflective call into Android's internal CallerInfo
 * class whose name field is read back. findNameByPhoneNumORId uses only the reflective path, and
 * getServerPhoneName uses only the table. Neither path throws; each returns null when the number
 * is null or no name is found.
 */
package cn.com.melvono.pengjunwei.tool.SMS.dao;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Jun_PhoneDAO {
	/**
	 * Stays null until the first getAllServerPhone call fills it, then is kept for the life of the
	 * process.
	 */
	private static Map<String, String> serverPhoneMap;

	/**
	 * Locks on the class, so concurrent callers run the reflective lookup one at a time; the
	 * service-number table is not consulted here.
	 */
	public final static synchronized String findNameByPhoneNumORId(
			Context context, String phoneNumORid) {
		if (phoneNumORid == null) {
			return null;
		}
		return getNamebyPhoneNum(context, phoneNumORid);
	}

	/**
	 * Matching is by exact string key, so "10086" is found but "+8610086" or "10086 " returns
	 * null.
	 */
	public final static String getServerPhoneName(Context context, String phoneNum) {
		if (phoneNum == null) {
			return null;
		}
		Map<String, String> temp = getAllServerPhone(context);
		phoneNum = temp.get(phoneNum);
		if (phoneNum == null) {
			return null;
		}
		return phoneNum;
	}

	/**
	 * The first call builds the map and later calls return that same instance; keys are unique,
	 * but several numbers share one name.
	 */
	private final static Map<String, String> getAllServerPhone(Context context) {

		if (serverPhoneMap == null) {
			serverPhoneMap = new HashMap<String, String>();
			serverPhoneMap.put("10086", "中国移动客服");
			serverPhoneMap.put("10010", "中国联通客服");
			serverPhoneMap.put("10011", "中国联通充值专线");
			serverPhoneMap.put("10000", "中国电信客服");
			serverPhoneMap.put("12580", "中国移动12580客服");
			serverPhoneMap.put("13800138000", "中国移动手机充值");
			serverPhoneMap.put("11888", "中国电信充值");
			serverPhoneMap.put("95568", "民生银行客服");
			serverPhoneMap.put("8008108008", "民生银行信用卡客服");
			serverPhoneMap.put("95533", "中国建设银行客服");
			serverPhoneMap.put("8008200588", "中国建设银行信用卡客服");
			serverPhoneMap.put("95566", "中国银行客服");
			serverPhoneMap.put("8008205288", "中国银行信用卡客服");
			serverPhoneMap.put("4006695566", "中国银行信用卡客服");
			serverPhoneMap.put("95588", "中国工商银行客服");
			serverPhoneMap.put("95599", "中国农业银行客服");
			serverPhoneMap.put("95555", "招商银行客服");
			serverPhoneMap.put("4008895555", "招商银行金葵花卡客服");
			serverPhoneMap.put("8008205555", "招商银行信用卡客服");
			serverPhoneMap.put("95559", "交通银行客服");
			serverPhoneMap.put("8009888888", "交通银行信用卡客服");
			serverPhoneMap.put("95558", "中信银行客服");
			serverPhoneMap.put("8009995558", "中信银行信用卡客服");
			serverPhoneMap.put("4008895558", "中信银行信用卡客服");
			serverPhoneMap.put("95561", "兴业银行客服");
			serverPhoneMap.put("95508", "广发银行客服");
			serverPhoneMap.put("95528", "浦发银行客服");
			serverPhoneMap.put("8008208788", "浦发银行信用卡客服");
			serverPhoneMap.put("95595", "光大银行客服");
			serverPhoneMap.put("4008195595", "光大银行信用卡客服");
			serverPhoneMap.put("95577", "华夏银行客服");
			serverPhoneMap.put("4006695577", "华夏银行信用卡客服");
			serverPhoneMap.put("95501", "深圳发展银行客服");
			serverPhoneMap.put("8008306001", "深圳发展银行信用卡客服");
			serverPhoneMap.put("4006699999", "深圳平安银行客服");
			serverPhoneMap.put("4008824365", "深圳平安银行信用卡客服");
			serverPhoneMap.put("4007999999", "途牛旅游网");
			serverPhoneMap.put("4007777777", "同程网");
			serverPhoneMap.put("4007997997", "同程网");
			serverPhoneMap.put("4008206666", "携程旅行网");
			serverPhoneMap.put("95500", "太平洋保险");
			serverPhoneMap.put("95510", "阳光保险");
			serverPhoneMap.put("95511", "平安保险");
			serverPhoneMap.put("95515", "合众人寿");
			serverPhoneMap.put("95522", "泰康人寿");
			serverPhoneMap.put("95567", "新华人寿");
			serverPhoneMap.put("95519", "中国人寿");
			serverPhoneMap.put("95589", "太平人寿");
			serverPhoneMap.put("95569", "安邦保险");
			serverPhoneMap.put("95596", "民生人寿");
			serverPhoneMap.put("95590", "大地保险");
			serverPhoneMap.put("95502", "永安保险");
			serverPhoneMap.put("95505", "天安保险");
			serverPhoneMap.put("95518", "中国人保财险");
			serverPhoneMap.put("4008100999", "国航服务热线");
			serverPhoneMap.put("4006100099", "中国联航服务热线");
			serverPhoneMap.put("95539", "南航服务热线");
			serverPhoneMap.put("4006695539", "南航直销服务热线");
			serverPhoneMap.put("95530", "东航服务热线");
			serverPhoneMap.put("4007006000", "吉祥航空客服中心");
			serverPhoneMap.put("4008986999", "国航热线");
			serverPhoneMap.put("4006100666", "国航知音会员服务热线");
		} else {
			return serverPhoneMap;
		}
		return serverPhoneMap;
	}

	/**
	 * Loads the class, finds getCallerInfo(Context, String), builds a receiver with the public
	 * no-argument constructor, invokes the method and reads the declared field name from the
	 * result.
	 */
	public static String getNamebyPhoneNum(Context mContext, String num) {
		String name = null;

		// Looks up the caller name through the hidden CallerInfo API via reflection
		try {
			Class<?> CallerInfo = Class
					.forName("com.android.internal.telephony.CallerInfo");

			Method method = CallerInfo.getDeclaredMethod("getCallerInfo",
					Context.class, String.class);

			Constructor<?> constructor = CallerInfo.getConstructor();

			Object info = constructor.newInstance();

			// Method.invoke ignores the receiver when the target method is static, so the new
			// instance only matters for an instance method.
			Object result = method.invoke(info, mContext, num);

			Field field = CallerInfo.getDeclaredField("name");

			// A field that is not accessible, a null result or a non-String value throws here and
			// ends in the catch below, leaving name null.
			name = (String) field.get(result);
		} catch (Exception e) {
			e.printStackTrace();

		}

		return name;

	}

}
