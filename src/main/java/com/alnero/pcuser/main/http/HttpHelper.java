/*
 * Most methods here gather the stored user's sessionId and userId from AccountHelper, add their
 * own form fields as name-value pairs, point the static MyHttp.URL at an endpoint, and pass the
 * list to MyHttp.call. Login, registration and password reset send no session fields. Every
 * MyHttp-based method handles the reply the same way: the caller's CallBackListener gets true only
 * when the reply's "success" field is the text "0". A reply whose "message" contains the
 * session-expired text then also opens LoginActivity. MyHttp.URL is one static field, so each
 * method assigns it right before its call. Version checking and SMS sending skip MyHttp and run
 * their own HTTP GET on a new thread.
 */
package com.alnero.pcuser.main.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alnero.pcuser.main.activity.LoginActivity;
import com.alnero.pcuser.main.entity.OrderParam;
import com.alnero.pcuser.main.entity.UserEntity;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.EncryptUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http 请求辅助类
 * 
 */
public class HttpHelper {

	/**
	 * 获取首页信息
	 * @param context
	 * @param callback
	 */
	public static void getHomePageInfo(final Context context, final CallBackListener callback) {
		// Sends only the session id and the user id, with no paging or filter fields. Anything
		// thrown while reading the account, building the list or starting the call goes to the
		// outer catch. That catch prints the error and never invokes the callback, so the caller
		// hears nothing in that case.
		try {
			Log.i("TAG", "getHomePageInfo");
			// The stored account supplies the sessionId and userId fields. If no user were stored,
			// the getter calls on the next lines would throw and fall into the outer catch.
			UserEntity user = AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			// URL_HOMEPAGE is a complete endpoint, not a base joined with a method name. The
			// assignment must come before MyHttp.call, because call takes no URL argument and
			// reads this static field, which every method in the class overwrites.
			MyHttp.URL = HttpContants.URL_HOMEPAGE;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					Log.i("TAG", "getHomePageInfo---onResult");
					// isSuccess comes from MyHttp and says whether a JSON reply was obtained. When
					// it is false there is nothing to inspect, so the caller is told false with
					// null data.
					if (isSuccess) {
						try {
							// The server status is read as a string and compared exactly, so only
							// "0" means success. For example, "0" gives true, while "1" or "00"
							// give false. A reply without the field throws JSONException and ends
							// in the catch below.
							String success = jsonObject.getString("success");
							// The caller is notified before the session check, so it receives the
							// server's reply even when the login screen is about to open.
							callback.callback("0".equals(success), jsonObject);
							// This check runs after the callback, whether success was true or
							// false. Any message containing the session-expired text starts
							// LoginActivity from the context passed in. That context is the only
							// reason the method needs one.
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context, LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							// Reached when a field read above is missing or is not a
							// string-convertible value. The caller then gets false and null
							// instead of a partial object.
							callback.callback(false, null);
							e.printStackTrace();
						}
					} else {
						callback.callback(false, null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录
	 * 
	 * @param context
	 * @param callback
	 */
	public static void login(String mobile, String pwd, final Context context,
			final CallBackListener callback) {
		// Login needs no stored session. It sends the mobile number and the MD5 digest of the
		// password from EncryptUtil, so the plain password is not among the form fields.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userMobileNo", mobile));
			params.add(new BasicNameValuePair("userPwd", EncryptUtil
					.md5(pwd)));
			// Login uses the URL_OCS base joined with METHOD_LOGIN. Most other calls here use the
			// URL_PHYSICAL base, so the two bases can be changed independently.
			MyHttp.URL = HttpContants.URL_OCS + HttpContants.METHOD_LOGIN;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if (isSuccess) {
						try {
							String success = jsonObject.getString("success");
							// This method stores nothing from the reply. Any new session or user
							// data in the JSON is left for the caller to save.
							callback.callback("0".equals(success), jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context, LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false, null);
							e.printStackTrace();
						}
					} else {
						callback.callback(false, null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 注册
	 * @param mobile
	 * @param pwd
	 * @param context
	 * @param callback
	 */
	public static void reg(String mobile,String pwd,final Context context,final CallBackListener callback){
		// Registration sends the same two fields as login, the mobile number and the hashed
		// password, and no session fields.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userMobileNo", mobile));
			params.add(new BasicNameValuePair("userPwd", EncryptUtil
					.md5(pwd)));
			// Registration joins METHOD_REG to URL_PHYSICAL, unlike login, which uses URL_OCS.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_REG;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 重置密码重置新密码
	 * @param mobile
	 * @param pwd
	 * @param context
	 * @param callback
	 */
	public static void resetPassWord(String mobile,String pwd,final Context context,final CallBackListener callback){
		// Password reset also runs without a session. The new password is hashed with the same
		// EncryptUtil.md5 used by login and registration, so the server receives digests in one
		// form across all three calls.
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userMobileNo", mobile));
			params.add(new BasicNameValuePair("userPwd", EncryptUtil
					.md5(pwd)));
			// The fields are identical to registration, so the method constant alone tells the two
			// requests apart. Swapping METHOD_PWD_RESET for METHOD_REG would turn a reset into a
			// sign-up.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_PWD_RESET;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取用户自测列表数据
	 * @param pagesize
	 * @param pageindex
	 * @param context
	 * @param callback
	 */
	public static void getSelfTestData(String pagesize,String pageindex,final Context context,final CallBackListener callback){
		// From here on, each method starts with the stored account's sessionId and userId, then
		// appends its own fields. pageSize and pageIndex are passed through as the caller's
		// strings with no parsing or range check, so the caller decides where paging starts.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId",user.getSessionId()));
			params.add(new BasicNameValuePair("userId",user.getUserId()));
			params.add(new BasicNameValuePair("pageSize",pagesize));
			params.add(new BasicNameValuePair("pageIndex",pageindex));
			// The base-plus-method form is the common pattern: URL_PHYSICAL followed by a method
			// constant with no separator added. Changing the base constant moves every such call
			// at once.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_SELFTESTS;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取用户自测指定问题类型
	 * @param problemTypeId
	 * @param pagesize
	 * @param pageindex
	 * @param context
	 * @param callback
	 */
	public static void getRelationSelfTestData(String problemTypeId,String pagesize,String pageindex,final Context context,final CallBackListener callback){
		// Adds problemTypeId under the key "problemType" before the paging fields, so the server
		// returns self-tests of one problem type rather than the full list from getSelfTestData.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("problemType", problemTypeId));
			params.add(new BasicNameValuePair("pageSize",pagesize));
			params.add(new BasicNameValuePair("pageIndex",pageindex));
			// Same base as the unfiltered list; only the method constant and the extra field
			// differ.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_RELATION_SELFTEST;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取问题数据
	 * @param pagesize
	 * @param pageindex
	 * @param context
	 * @param callback
	 */
	public static void getQuestionData(String pagesize,String pageindex,final Context context,final CallBackListener callback){
		// The question list takes the same four fields as the self-test list. Only the endpoint
		// decides which list comes back.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("pageSize",pagesize));
			params.add(new BasicNameValuePair("pageIndex",pageindex));
			// Joins METHOD_QUESTIONS to URL_PHYSICAL; the doubled space in the consultant call
			// further down has no effect on the resulting string.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_QUESTIONS;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取心理专家列表
	 * @param pagesize
	 * @param pageindex
	 * @param context
	 * @param callback
	 */
	public static void getConsultants(String pagesize,String pageindex,final Context context,final CallBackListener callback){
		// Paged consultant list with no filter fields. getHighConsultants below adds filters and
		// uses a separate full URL.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("pageSize",pagesize));
			params.add(new BasicNameValuePair("pageIndex",pageindex));
			// The two spaces before the method constant are outside the string, so the URL is
			// still URL_PHYSICAL directly followed by METHOD_ALLCONSULTANTS.
			MyHttp.URL = HttpContants.URL_PHYSICAL +  HttpContants.METHOD_ALLCONSULTANTS;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取高级咨询师列表(新)
	 * @param pagesize
	 * @param pageindex
	 * @param context
	 * @param callback
	 */
	public static void getHighConsultants(String pagesize,String pageindex,String userSexId,String starId,String institutionsId,final Context context,final CallBackListener callback){
		// The three filter arguments go out under the keys "userSex", "star" and "institutionsId",
		// ahead of the paging fields. Note the argument order: the paging values come first in the
		// signature but are added last here.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("userSex", userSexId));
			params.add(new BasicNameValuePair("star", starId));
			params.add(new BasicNameValuePair("institutionsId", institutionsId));
			params.add(new BasicNameValuePair("pageSize",pagesize));
			params.add(new BasicNameValuePair("pageIndex",pageindex));
			// URL_ALLCONSULTANTS_NEW is used whole rather than appended to URL_PHYSICAL, so this
			// call does not follow the base constant if that changes.
			MyHttp.URL = HttpContants.URL_ALLCONSULTANTS_NEW;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 根据所存地点获取地区和机构列表
	 * @param context
	 * @param belongSave
	 * @param callback
	 */
	public static void getAllAreaAndOrganization(final Context context,String  belongSave,final CallBackListener callback){
		// Context is the first parameter here, unlike most methods. The belongSave argument is
		// sent under the key "belongsSave", with an extra s, and the server sees only that key.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("belongsSave",belongSave));
			// Another complete URL constant, independent of URL_PHYSICAL.
			MyHttp.URL =HttpContants.URL_GET_AREA_ORGANIZTION;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 获取高级咨询师评价简介
	 * @param consultantId
	 * @param pagesize
	 * @param pageindex
	 * @param context
	 * @param callback
	 */
	public static void getHighconsultantEvaluationDetails(String consultantId,String pagesize,String pageindex,final Context context,final CallBackListener callback){
		// Sends paging plus consultantId. Appending an empty string to a String leaves its text
		// unchanged but turns a null reference into the four letters "null". A missing id would
		// therefore reach the server as that word rather than fail here.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("pageSize",pagesize));
			params.add(new BasicNameValuePair("pageIndex",pageindex));
			params.add(new BasicNameValuePair("consultantId",consultantId+""));
			// Evaluation details use METHOD_CONSULTANT_EVALUATION_DETAILS on the URL_PHYSICAL
			// base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_CONSULTANT_EVALUATION_DETAILS;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}

					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取咨询师排期表
	 * @param consultantId
	 * @param pagesize
	 * @param pageindex
	 * @param context
	 * @param callback
	 */
	public static void GetConsultantScheduling(String consultantId,String pagesize,String pageindex,final Context context,final CallBackListener callback){
		// Sends the same five fields in the same order as the evaluation details call, so only the
		// endpoint separates a schedule from a list of reviews.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId",user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("pageSize",pagesize));
			params.add(new BasicNameValuePair("pageIndex",pageindex));
			params.add(new BasicNameValuePair("consultantId",consultantId+""));
			// The method name is a literal string rather than a HttpContants constant. Renaming it
			// on the server means editing this line, not the constants class.
			MyHttp.URL = HttpContants.URL_PHYSICAL + "UserGetConsultantScheduling";
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户预约订单
	 * @param orderParam
	 * @param context
	 * @param callback
	 */
	public static void addUserOrder(OrderParam orderParam,final Context context,final CallBackListener callback){
		// Flattens an OrderParam into form fields. Each getter result has an empty string
		// appended, which gives the value's text form whatever its type: an age of 25 becomes
		// "25", and a null becomes "null".
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			// The fields are added in a fixed order: consultant, then the user's details, then
			// dates, type and price, then contact and payment state. The list keeps that order
			// when handed to MyHttp.call.
			params.add(new BasicNameValuePair("consultantId", orderParam.getConsultantId()+""));
			params.add(new BasicNameValuePair("userName", orderParam.getUserName()+""));
			params.add(new BasicNameValuePair("userAge", orderParam.getUserAge()+""));
			params.add(new BasicNameValuePair("userSex", orderParam.getUserSex()+""));
			params.add(new BasicNameValuePair("userDepict", orderParam.getUserDepict()+""));
			params.add(new BasicNameValuePair("serviceDate", orderParam.getServiceDate()+""));
			params.add(new BasicNameValuePair("despeakDate", orderParam.getDespeakDate()+""));
			params.add(new BasicNameValuePair("despeakType", orderParam.getDespeakType()+""));
			params.add(new BasicNameValuePair("despeakPrice", orderParam.getDespeakPrice()+""));
			params.add(new BasicNameValuePair("contactPhone",  orderParam.getContactPhone()+""));
			params.add(new BasicNameValuePair("paymentMethod", orderParam.getPaymentMethod()+""));
			params.add(new BasicNameValuePair("paymentStatus", orderParam.getPaymentStatus()+""));
			params.add(new BasicNameValuePair("settlementStatus", orderParam.getSettlementStatus()+""));
			// appType is fixed to "Android" on every order, whatever the OrderParam holds.
			params.add(new BasicNameValuePair("appType","Android"));
			// The order endpoint is a literal method name appended to URL_PHYSICAL.
			MyHttp.URL = HttpContants.URL_PHYSICAL + "userAddOrder";
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			// Here a failure before the request also writes its message to the log under the tag
			// "TAG" before the stack trace. The callback is still not invoked.
			Log.e("TAG", "请求异常--"+e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取咨询师个人简介和个人详细信息
	 * @param consultantId
	 * @param context
	 * @param callback
	 */
	public static void getConsultantDetail(String consultantId,final Context context,final CallBackListener callback){
		// Fetches one consultant's profile. consultantId is sent as given, without the
		// empty-string conversion used by the calls above, so the value passed in is exactly what
		// is sent.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("consultantId", consultantId));
			// Detail uses METHOD_CONSULTANTDETAIL on the URL_PHYSICAL base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_CONSULTANTDETAIL;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 添加关注心理专家
	 * @param consultantId
	 * @param context
	 * @param callback
	 */
	public static void addCareConsultant(String consultantId,final Context context,final CallBackListener callback){
		// Follows a consultant. DeletedCareConsultant below sends the identical three fields, so
		// the method constant alone decides between follow and unfollow.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("consultantId", consultantId));
			// Follow uses METHOD_ADD_CARE_CONSULTANT; unfollow below uses
			// METHOD_DELETED_CARE_CONSULTANT.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_ADD_CARE_CONSULTANT;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 取消关注心理专家
	 * @param consultantId
	 * @param context
	 * @param callback
	 */
	public static void DeletedCareConsultant(String consultantId,final Context context,final CallBackListener callback){
		// Unfollows a consultant. Same fields as addCareConsultant: session, user and
		// consultantId.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("consultantId", consultantId));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_DELETED_CARE_CONSULTANT;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 修改密码
	 * @param mobile
	 * @param oldpwd
	 * @param newpwd
	 * @param context
	 * @param callback
	 */
	
	public static void updatePwd(String mobile,String oldpwd,String newpwd,final Context context,final CallBackListener callback){
		// A password change needs the session plus the mobile number. The old password's digest
		// goes under "primevalPwd" and the new one's under "userPwd", both from the same md5, so
		// the server receives two digests.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("userMobileNo", mobile));
			params.add(new BasicNameValuePair("primevalPwd", EncryptUtil
					.md5(oldpwd)));
			// "userPwd" holds the new password here, matching the key that registration and reset
			// use for the password being set.
			params.add(new BasicNameValuePair("userPwd", EncryptUtil.md5(newpwd)));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_PWD_UPDATE;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 编辑个人信息
	 * @param mobile
	 * @param userAbout
	 * @param userImgAddress
	 * @param userEmail
	 * @param userAddress
	 * @param userSex
	 * @param userBirthday
	 * @param userAge
	 * @param userName
	 * @param context
	 * @param callback
	 */
	public static void updatePersonalInfo(String mobile,String userAbout,String userImgAddress,String userEmail,String userAddress,
			String userSex,String userBirthday,String userAge,String userName,final Context context,final CallBackListener callback){
		// All nine profile fields are sent on every call, plus the session fields. Nothing is left
		// out when unchanged, so the caller chooses every value that goes out, including untouched
		// ones.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			
			// The fields are added after the session pair in the same order as the method's
			// parameters, from mobile number through userName.
			params.add(new BasicNameValuePair("userMobileNo", mobile));
			params.add(new BasicNameValuePair("userAbout", userAbout));
			params.add(new BasicNameValuePair("userImgAddress", userImgAddress));
			params.add(new BasicNameValuePair("userEmail", userEmail));
			params.add(new BasicNameValuePair("userAddress", userAddress));
			params.add(new BasicNameValuePair("userSex", userSex));
			params.add(new BasicNameValuePair("userBirthday", userBirthday));
			params.add(new BasicNameValuePair("userAge", userAge));
			params.add(new BasicNameValuePair("userName", userName));
			
			// Profile edits use METHOD_SELFINFO_UPDATE on the URL_PHYSICAL base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_SELFINFO_UPDATE;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取咨询问题详情
	 * @param problemType
	 * @param context
	 * @param callback
	 */
	public static void getCommonQuestionDetail(String problemType,final Context context,final CallBackListener callback){
		// Fetches detail for one problem type, sent under the same "problemType" key that
		// getRelationSelfTestData uses to filter.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("problemType", problemType));
			// Question detail uses METHOD_QUESTIONDETAIL on the URL_PHYSICAL base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_QUESTIONDETAIL;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取自测问卷详情
	 * @param titleId
	 * @param context
	 * @param callback
	 */
	public static void findTestTitleDetal(String titleId,final Context context,final CallBackListener callback){
		// Fetches questionnaire detail keyed by titleId. getTestProbleam, getTestResult and
		// evaluateTest below send the same "titleId" key, so one id carries through the self-test
		// calls.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("titleId", titleId));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_FINDTESTTITLEDETAIL;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取自测题列表
	 * @param titleId
	 * @param context
	 * @param callback
	 */
	public static void getTestProbleam(String titleId,final Context context,final CallBackListener callback){
		// Fetches the question list for a titleId. The fields match the detail call, and only
		// METHOD_GETTESTPROBLEM differs.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("titleId", titleId));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_GETTESTPROBLEM;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取测试结果
	 * @param titleId
	 * @param answerType
	 * @param answer
	 * @param context
	 * @param callback
	 */
	public static void getTestResult(String titleId,String answerType,String answer,final Context context,final CallBackListener callback){
		// Submits answers for a titleId. answerType and answer are passed through unchanged; this
		// method does not parse, join or check them, so the caller builds their format.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("titleId", titleId));
			params.add(new BasicNameValuePair("answerType", answerType));
			params.add(new BasicNameValuePair("answer", answer));
			// Results come from METHOD_GETTESTRESULT on the URL_PHYSICAL base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_GETTESTRESULT;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 测试评价
	 * @param titleId
	 * @param resultId
	 * @param resultAccordance
	 * @param context
	 * @param callback
	 */
	public static void evaluateTest(String titleId,String resultId,String resultAccordance,final Context context,final CallBackListener callback){
		// Sends titleId, resultId and resultAccordance unchanged after the session fields; nothing
		// is derived or checked locally.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("titleId", titleId));
			params.add(new BasicNameValuePair("resultId", resultId));
			params.add(new BasicNameValuePair("resultAccordance", resultAccordance));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_EVALUATE_TEST;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 发布一个新的社区动态
	 * @param featureType
	 * @param featureId
	 * @param stateTitle
	 * @param context
	 * @param callback
	 */
	public static void publishPost(String featureType,String featureId,String stateTitle,final Context context,final CallBackListener callback){
		// Publishes a community post. Besides the feature fields and title, "stateImg" and
		// "locate" are always sent as empty strings, so this call never attaches an image or a
		// location.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("featureType", featureType));//功能类型
			params.add(new BasicNameValuePair("featureId", featureId));//功能ID
			params.add(new BasicNameValuePair("stateTitle", stateTitle));
			params.add(new BasicNameValuePair("stateImg", ""));
			params.add(new BasicNameValuePair("locate", ""));
			
			// New posts use METHOD_ADD_COMMUNITYSQUARE on the URL_PHYSICAL base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_ADD_COMMUNITYSQUARE;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 时光列表
	 * @param pageSize
	 * @param pageIndex
	 * @param callback
	 */
	public static void timeCapsuleList(String pageSize,String pageIndex,final Context context,final CallBackListener callback){
		// Paged list with only session and paging fields. myState, myAttention, myRadio and
		// myCollection below send the same four fields and differ only by method constant.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("pageSize", pageSize));
			params.add(new BasicNameValuePair("pageIndex", pageIndex));
			
			// The time capsule list uses METHOD_TIMECAPSULELIST on the URL_PHYSICAL base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_TIMECAPSULELIST;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 用户所有收听电台单曲详情
	 * @param radioId
	 * @param pageSize
	 * @param pageIndex
	 * @param context
	 * @param callback
	 */
	public static void getRadioPlayList(String radioId,String pageSize,String pageIndex,final Context context,final CallBackListener callback){
		// Sends radioId followed by paging fields, so the singles come back one page at a time for
		// a single radio.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("radioId", radioId));
			params.add(new BasicNameValuePair("pageSize", pageSize));
			params.add(new BasicNameValuePair("pageIndex", pageIndex));
			
			// The play list uses METHOD_RELATION_MYRADIOSINGLEALL on the URL_PHYSICAL base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_RELATION_MYRADIOSINGLEALL;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 收听电台
	 */
	public static void listenRadioStation(String radioId,final Context context,final CallBackListener callback){
		// Subscribes to a radio. disListenRadioStation below sends the identical fields; only the
		// method constant turns subscribe into unsubscribe.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("radioId", radioId));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_LISTEN_RADIO_STATION;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 取消收听电台
	 * @param radioId
	 * @param context
	 * @param callback
	 */
	public static void disListenRadioStation( String radioId,final Context context,final CallBackListener callback){
		// Unsubscribes by radioId. Same fields as listenRadioStation, different endpoint.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("radioId", radioId));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_DISLISTEN_RADIO_STATION;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加时光胶囊
	 * @param audioAddress
	 * @param moodContent
	 * @param context
	 * @param callback
	 */
	public static void addTimeCapsule( String audioAddress,String moodContent,final Context context,final CallBackListener callback){
		// audioAddress is sent as text alongside the mood text. This call carries no file bytes,
		// so the audio has to be stored wherever that address points before the call is made.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("audioAddress", audioAddress));
			params.add(new BasicNameValuePair("moodContent", moodContent));
			// New capsules use METHOD_ADD_TIMECAPSULE on the URL_PHYSICAL base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_ADD_TIMECAPSULE;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 我的状态
	 * @param pageSize
	 * @param pageIndex
	 * @param context
	 * @param callback
	 */
	public static void myState(String pageSize,String pageIndex,final Context context,final CallBackListener callback){
		// The user's own posts, paged: same four fields as the time capsule list.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("pageSize", pageSize));
			params.add(new BasicNameValuePair("pageIndex", pageIndex));
			// Uses METHOD_MYSTATE on the URL_PHYSICAL base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_MYSTATE;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 我的关注
	 * @param pageSize
	 * @param pageIndex
	 * @param context
	 * @param callback
	 */
	public static void myAttention(String pageSize,String pageIndex,final Context context,final CallBackListener callback){
		// The user's follow list, paged. Only METHOD_MYATTENTION separates it from the
		// neighbouring paged calls.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("pageSize", pageSize));
			params.add(new BasicNameValuePair("pageIndex", pageIndex));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_MYATTENTION;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 我的电台
	 * @param pageSize
	 * @param pageIndex
	 * @param context
	 * @param callback
	 */
	public static void myRadio(String pageSize,String pageIndex,final Context context,final CallBackListener callback){
		// The user's radios, paged. The fields match the other personal lists, and the endpoint is
		// METHOD_MYRADIO.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("pageSize", pageSize));
			params.add(new BasicNameValuePair("pageIndex", pageIndex));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_MYRADIO;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 我的收藏
	 * @param pageSize
	 * @param pageIndex
	 * @param context
	 * @param callback
	 */
	public static void myCollection(String pageSize,String pageIndex,final Context context,final CallBackListener callback){
		// The user's saved items, paged. The endpoint is METHOD_MYCOLLECTION, and InfoCollect and
		// InfoCollectDel further down add and remove entries.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("pageSize", pageSize));
			params.add(new BasicNameValuePair("pageIndex", pageIndex));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_MYCOLLECTION;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 我的咨询
	 * @param userMobileNos
	 * @param context
	 * @param callback
	 */
	public static void myConsult(String userMobileNos,final Context context,final CallBackListener callback){
		// Sends the caller's string under the key "userMobileNos", with a trailing s. The outer
		// catch of this method is empty, so a failure before the request leaves neither a stack
		// trace nor a callback.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("userMobileNos", userMobileNos));
			// Uses METHOD_MYCONSULT on the URL_PHYSICAL base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_MYCONSULT;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
		}
	}
	/**
	 * 获取咨询信息
	 * @param informationType
	 * @param pageSize
	 * @param pageIndex
	 * @param context
	 * @param callback
	 */
	public static void Info(String informationType,String pageSize,String pageIndex,final Context context,final CallBackListener callback){
		// Filters articles by informationType and pages them. Like myConsult, this method's outer
		// catch is empty, so early failures are silent.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("informationType", informationType));
			params.add(new BasicNameValuePair("pageSize", pageSize));
			params.add(new BasicNameValuePair("pageIndex", pageIndex));
			// The list comes from METHOD_MYCOUNSELING. newsList further down sends the same three
			// filter and paging keys to the full URL_ZIXUN instead.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_MYCOUNSELING;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
		}
	}
	/**
	 * 获取资讯详情
	 * @param informationId
	 * @param context
	 * @param callback
	 */
	public static void InfoDetails(String informationId,final Context context,final CallBackListener callback){
		// Fetches one article by informationId. InfoCollect and InfoCollectDel below send the same
		// key, so one id from this call serves all three.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("informationId", informationId));
			// Uses METHOD_MYCOUNSELINGDETAILS on the URL_PHYSICAL base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_MYCOUNSELINGDETAILS;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 收藏咨询文章或视频
	 * @param informationId
	 * @param context
	 * @param callback
	 */
	public static void InfoCollect(String informationId,final Context context,final CallBackListener callback){
		// Saves an article or video to the user's collection by informationId.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("informationId", informationId));
			// Saving uses METHOD_MYCOUNSELINGCOLLECTION; removal below uses the constant with the
			// _CANSEL suffix.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_MYCOUNSELINGCOLLECTION;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes a saved article or video. The fields match InfoCollect, so only the method constant
	 * separates adding from removing.
	 */
	public static void InfoCollectDel(String informationId,final Context context,final CallBackListener callback){
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("informationId", informationId));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_MYCOUNSELINGCOLLECTION_CANSEL;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 社区动态
	 * @param featureId
	 * @param discussFeature
	 * @param context
	 * @param callback
	 */
	public static void CommunitySquare(String featureId,String discussFeature,String pageSize,String pageIndex,final Context context,final CallBackListener callback){
		// Sends featureId and discussFeature as filters, then paging. Both filters are sent even
		// if a caller passes no real value, so the server decides how to treat them.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("featureId", featureId));
			params.add(new BasicNameValuePair("discussFeature", discussFeature));
			params.add(new BasicNameValuePair("pageSize", pageSize));
			params.add(new BasicNameValuePair("pageIndex", pageIndex));
			// The community feed uses METHOD_COMMUNITYSQUARE on the URL_PHYSICAL base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_COMMUNITYSQUARE;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 标签功能列表
	 * @param pageSize
	 * @param pageIndex
	 * @param context
	 * @param callback
	 */
	public static void CommunityFeatureAll(String pageSize,String pageIndex,final Context context,final CallBackListener callback){
		// Paged list of feature tags. Its entries are presumably what publishPost and
		// CommunitySquare take as featureId, though nothing here links them.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("pageSize", pageSize));
			params.add(new BasicNameValuePair("pageIndex", pageIndex));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_COMMUNITYFEATURE;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 社区动态点赞
	 * @param stateId
	 * @param context
	 * @param callback
	 */
	public static void CommunityAddAttention(String stateId,final Context context,final CallBackListener callback){
		// Likes a post by stateId. Only session fields and the id are sent; nothing here tracks
		// whether the post was already liked.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("stateId", stateId));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_COMMUNITY_ADDATTENTIONSTATE;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取指定动态评论列表
	 * @param stateId
	 * @param pageSize
	 * @param pageIndex
	 * @param context
	 * @param callback
	 */
	public static void CommunityCommentsAll(String stateId,String pageSize,String pageIndex,final Context context,final CallBackListener callback){
		// Comments on one post by stateId, paged. CommunityAddComment below uses the same
		// "stateId" key.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("stateId", stateId));
			params.add(new BasicNameValuePair("pageSize", pageSize));
			params.add(new BasicNameValuePair("pageIndex", pageIndex));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_COMMUNITY_COMMENTALL;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 指定该动态添加一个新的评论
	 * @param respondContent
	 * @param stateId
	 * @param replyUser
	 * @param context
	 * @param callback
	 */
	public static void CommunityAddComment(String respondContent,String stateId,String replyUser,final Context context,final CallBackListener callback){
		// Adds a comment. respondContent is the text, stateId picks the post, and replyUser is
		// sent as given for a reply to another user's comment.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("respondContent", respondContent));
			params.add(new BasicNameValuePair("stateId", stateId));
			params.add(new BasicNameValuePair("replyUser", replyUser));
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_COMMUNITY_ADDCOMMENT;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取问题关联的心理专家列表
	 * @param method
	 * @param problemType    问题 ID
	 * @param pageSize
	 * @param pageIndex
	 * @param context
	 * @param callback
	 */
	public static void getRelationConsultants(String method, String problemType, String pageSize, String pageIndex, final Context context, final CallBackListener callback){
		// Sends problemType and paging fields to an endpoint chosen by the caller rather than
		// fixed here.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("problemType", problemType));
			params.add(new BasicNameValuePair("pageSize", pageSize));
			params.add(new BasicNameValuePair("pageIndex", pageIndex));
			// The caller's method string is joined directly to URL_PHYSICAL with no separator, so
			// it has to be a bare method name in the same form as the HttpContants method
			// constants.
			MyHttp.URL = HttpContants.URL_PHYSICAL + method;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}

					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取订单列表
	 * @param pagesize
	 * @param pageindex
	 * @param context
	 * @param callback
	 */
	public static void getOrderList(String pagesize,String pageindex,final Context context,final CallBackListener callback){
		// Paged order list for the stored user, the same four fields as the other paged calls.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("pageSize",pagesize));
			params.add(new BasicNameValuePair("pageIndex",pageindex));
			// The order list endpoint is a literal method name on URL_PHYSICAL, like the order
			// creation above.
			MyHttp.URL = HttpContants.URL_PHYSICAL + "userOrderAll";
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加评价之评价功能
	 * @param context
	 * @param consultantId
	 * @param despeakId
	 * @param evaluationGrade
	 * @param evaluationDepict
	 * @param callback
	 */
	
	public static void addEvaluation(final Context context,String consultantId,String despeakId,String evaluationGrade,
			String evaluationDepict,final CallBackListener callback){
		// Context comes first in this signature. The review ties consultantId to an order through
		// "despeakId", with a grade and text sent as given.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("consultantId",consultantId));
			params.add(new BasicNameValuePair("despeakId", despeakId));
			params.add(new BasicNameValuePair("evaluationGrade", evaluationGrade));
			params.add(new BasicNameValuePair("evaluationDepict",evaluationDepict));
			
			// URL_ADD_EVALUATION is a full endpoint, not built from URL_PHYSICAL.
			MyHttp.URL = HttpContants.URL_ADD_EVALUATION;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	/**
	 * 服务开始
	 * @param context
	 * @param callback
	 */
	public static void getServiceBegin(String orderId,String serviceBeginDate,final Context context,final CallBackListener callback){
		// The orderId argument is sent under the key "bespeakId", spelled with a b, while
		// addEvaluation and the order fields use "despeak". The two names must stay as the server
		// expects.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("bespeakId", orderId));
			params.add(new BasicNameValuePair("serviceBeginDate", serviceBeginDate));
			// Service start uses the full URL_SERVICE_BEGIN constant.
			MyHttp.URL = HttpContants.URL_SERVICE_BEGIN;
			MyHttp.call(params, new MyHttp.OnCallListener() {

				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 是否支付成功
	 * @param context
	 * @param callback
	 */
	public static void checkWhetherPay(final Context context,String consultantId,String despeakDate,final CallBackListener callback){
		// Payment is checked by consultant and booking date rather than by order id. The answer
		// comes back through the same "success" rule, so true means the server replied "0".
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("consultantId", consultantId));
			params.add(new BasicNameValuePair("despeakDate", despeakDate));
			// The payment check uses the full URL_WHETHERZHIFU constant.
			MyHttp.URL = HttpContants.URL_WHETHERZHIFU;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 获取版本更新信息
	 * @param callback
	 */
	public static void getVersionUpdateInfo(final CallBackListener callback) {
		// Takes no Context and sends no session fields. The blocking DefaultHttpClient call runs
		// on a new thread, so the callback also fires on that thread, not on the caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 1 拼接请求url
					StringBuffer sb = new StringBuffer();
					// The URL is URL_VERSION_UPDATE, then the literal "AndroidClient/", then
					// URL_STR_VERSIONINFO, joined as is. Any separator between the base and
					// "AndroidClient/" has to come from the base constant itself.
					sb.append(HttpContants.URL_VERSION_UPDATE);
					sb.append("AndroidClient/");
					sb.append(HttpContants.URL_STR_VERSIONINFO);
					// 请求实例
					HttpGet httpGet = new HttpGet(sb.toString());
					// 得到响应
					HttpResponse response = new DefaultHttpClient()
							.execute(httpGet);
					// Only HTTP 200 is parsed; any other status reports false with null data.
					if (response.getStatusLine().getStatusCode() == 200) {
						String jsomStr = EntityUtils.toString(response
								.getEntity());
						JSONObject json = new JSONObject(jsomStr);

						// 0表示成功
						if (0 == json.getInt("success")) {
							// success is read with getInt and compared to 0 here, unlike the
							// string comparison in the MyHttp methods. org.json's getInt also
							// converts a numeric string, so either 0 or "0" passes.
							JSONObject dataJson = json.getJSONObject("data");
							// The reply is reshaped into a new object with just two fields, so
							// callers read "version" and "url" from it rather than from the
							// server's data block.
							JSONObject update = new JSONObject();
							update.put("version", dataJson.getInt("version"));
							// The url from the reply is prefixed with URL_VERSION_UPDATE. For
							// example, a data url of "files/app.apk" becomes URL_VERSION_UPDATE
							// followed directly by "files/app.apk".
							update.put("url", HttpContants.URL_VERSION_UPDATE
									+ dataJson.getString("url"));

							callback.callback(true, update);
						} else {
							callback.callback(false, null);
						}
					} else {
						callback.callback(false, null);
					}
				} catch (Exception e) {
					// Network, parse and missing-field errors all end here. They are printed and
					// the callback is not invoked, so a caller waiting on it gets no answer.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 发送短信验证码
	 * @param phoneNum
	 * @param smsContent
	 * @param callback
	 */
	public static void getVerifyCode(final String phoneNum,final String smsContent,final CallBackStringListener callback){
		// Sends an SMS through a GET request on its own thread and reports through
		// CallBackStringListener. On success the string handed back is the smsContent that was
		// sent, not text from the reply.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				StringBuffer sb=new StringBuffer();
				// The query begins with fixed method and account parameters after URL_SMS; the
				// phone number and message are appended below.
				sb.append(HttpContants.URL_SMS + "?method=Submit&account=YOUR_ACCOUNT&password=YOUR_PASSWORD");
				// response stays null if encoding or executing the request throws. The status
				// check below treats that as a failure.
				HttpResponse response=null;
				try {
					// Both values are URL-encoded as UTF-8, so spaces, "&" and non-ASCII text
					// survive the query string: a space becomes "+" and "&" becomes "%26".
					// UnsupportedEncodingException is an IOException, so it lands in the second
					// catch.
					sb.append("&mobile="+URLEncoder.encode(phoneNum, "UTF-8")+"&content="+URLEncoder.encode(smsContent, "UTF-8"));
					HttpGet httpGet=new HttpGet(sb.toString());
					response = new DefaultHttpClient().execute(httpGet);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// The null test comes first, so a failed request reports false here instead of
				// throwing on getStatusLine.
				if (response != null && response.getStatusLine().getStatusCode() == 200) {
					try {
					// The body is decoded with the charset name "unicode" rather than UTF-8.
					// Success depends only on whether that text contains one fixed HTML image tag;
					// any other body, including an error page, counts as failure.
					String result = EntityUtils.toString(response
							.getEntity(), "unicode");
					if(result.contains("<img src=\"http://203.0.113.10:8080/web_system/yxt.jpg\">")){
						callback.callback(true, smsContent);
					}else{
						callback.callback(false, null);
					}
					} catch (ParseException e) {
						// A failure while reading the body is printed, and no callback is made on
						// this path.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					// Reached both when the request threw and when the status was anything but
					// 200.
					callback.callback(false, null);
				}
				
				}
		}).start();
		
	}

	/**
	 * 用户报名参加活动
	 * @param activityId
	 * @param context
	 * @param callback
	 */
	public static void applyActivity(String activityId,final Context context,final CallBackListener callback){
		// Signs the user up for an activity by activityId. applyActivityPay below sends the
		// payer's details for paid activities.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("activityId", activityId));
			// Uses the full URL_APPLYACTIVITY constant.
			MyHttp.URL = HttpContants.URL_APPLYACTIVITY;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 收费活动的支付信息
	 * @param context
	 * @param callback
	 */
	public static void applyActivityPay(String activityId,String userMobileNo,String userName,String wxNo,String paymentMoney,final Context context,final CallBackListener callback){
		// After the session fields come activityId, the mobile number, name, "wxNo" and
		// "paymentMoney". All are passed as strings with no local check of the amount's format.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("activityId", activityId));
			params.add(new BasicNameValuePair("userMobileNo", userMobileNo));
			params.add(new BasicNameValuePair("userName", userName));
			params.add(new BasicNameValuePair("wxNo", wxNo));
			params.add(new BasicNameValuePair("paymentMoney", paymentMoney));
			// Payment details go to the full URL_APPLYACTIVITY_PAY constant, not to the sign-up
			// endpoint.
			MyHttp.URL = HttpContants.URL_APPLYACTIVITY_PAY;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取我参加的活动
	 * @param page
	 * @param context
	 * @param callback
	 */
	public static void myActivityList(String page,final Context context,final CallBackListener callback){
		// Pages with a single "page" field instead of the pageSize and pageIndex pair used
		// elsewhere, so the server fixes the page size.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId",user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("page", page));
			// Uses the full URL_MYACTIVITY constant.
			MyHttp.URL = HttpContants.URL_MYACTIVITY;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取资讯类型
	 * @param context
	 * @param callback
	 */
	public static void newsType(final Context context,final CallBackListener callback){
		// Sends only the session fields. The article types it returns can serve as the
		// informationType filter of newsList below.
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId",user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			// Uses the full URL_ZIXUNTYPE constant.
			MyHttp.URL = HttpContants.URL_ZIXUNTYPE;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 资讯列表
	 */
	public static void newsList(String informationType,int pageSize ,int pageIndex, final Context context , final CallBackListener callback){
		// This is the one list call whose paging values are ints. Appending an empty string turns
		// them into decimal text, so 10 and 2 go out as "10" and "2".
		try {
			UserEntity user=AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId",user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("informationType", informationType));
			params.add(new BasicNameValuePair("pageSize", pageSize+""));
			params.add(new BasicNameValuePair("pageIndex", pageIndex+""));
			// Uses the full URL_ZIXUN constant rather than the URL_PHYSICAL base of the Info
			// method.
			MyHttp.URL = HttpContants.URL_ZIXUN;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if(isSuccess){
						try {
							String success=jsonObject.getString("success");
							callback.callback("0".equals(success),jsonObject);
							if(jsonObject.getString("message").contains("该session已失效")){
								Intent intent =new Intent(context,LoginActivity.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							callback.callback(false,null);
							e.printStackTrace();
						}
						
					}else{
						callback.callback(false,null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 反馈建议
	 */
	public static void addSuggestion(String content, final Context context, final CallBackListener callback) {
		// Sends the feedback text under "suggestContent" after the session fields.
		try {
			UserEntity user = AccountHelper.getUserInfo();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sessionId", user.getSessionId()));
			params.add(new BasicNameValuePair("userId", user.getUserId()));
			params.add(new BasicNameValuePair("suggestContent", content));
			// Feedback uses METHOD_ADD_SUGGESTION on the URL_PHYSICAL base.
			MyHttp.URL = HttpContants.URL_PHYSICAL + HttpContants.METHOD_ADD_SUGGESTION;
			MyHttp.call(params, new MyHttp.OnCallListener() {
				@Override
				public void onResult(boolean isSuccess, JSONObject jsonObject) {
					if (isSuccess) {
						try {
							// The usual success rule written inline: the callback gets true only
							// for a "success" value of exactly "0", before the session check
							// below.
							callback.callback("0".equals(jsonObject.getString("success")), jsonObject);
							if (jsonObject.getString("message").contains("该session已失效")) {
								// Opens the login screen when the message contains the
								// session-expired text, after the caller has been notified.
								context.startActivity(new Intent(context, LoginActivity.class));
							}
						} catch (JSONException e) {
							callback.callback(false, null);
							e.printStackTrace();
						}
					} else {
						callback.callback(false, null);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/* **********************************回调*************************************** */
	
	/**
	 * 信息回调
	 * 
	 */
	public interface CallBackListener {
		/**
		 * 回调
		 * @param isSuccess
		 * @param data
		 */
		void callback(boolean isSuccess, JSONObject data);
	}
	/**
	 * 短信回调
	 */
	public interface CallBackStringListener{
		/**
		 * Each false result shown in this class is paired with a null message. A true result from
		 * getVerifyCode carries the SMS text that was sent.
		 */
		void callback(boolean isSuccess, String message);
	}
	

}
