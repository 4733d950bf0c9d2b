/*
 * Holds the server addresses the app calls: a base address built from a host, a port and a fixed
 * engine path, two prefixes under it, and complete endpoint addresses formed by appending names to
 * those prefixes. The METHOD_ constants and URL_STR_VERSIONINFO are bare names with no prefix, so
 * whatever uses them must join them to an address. Because the port is read at run time, none of
 * the addresses is a compile-time constant; they are built once, when the class is first
 * initialized.
 */
package com.alnero.pcuser.main.http;

/**
 * 接口地址
 */
public class HttpContants {

	/** 服务器地址：本机的替身服务器，所有地址都由它拼出；端口可用系统属性pcuser.port改 */
	public static final String HOST = "127.0.0.1";
	/**
	 * Integer.getInteger returns the system property pcuser.port parsed as an int, or 18080 when
	 * the property is absent or not a number; for example, starting with pcuser.port=9000 puts
	 * 9000 into every address below. The property has to be set before this class is first used,
	 * because later changes are not seen.
	 */
	public static final int PORT = Integer.getInteger("pcuser.port", 18080);

	/**
	 * Every other address starts with this one, which ends in a slash so names can be appended
	 * directly.
	 */
	public static final String URL_BASE = "http://" + HOST + ":" + PORT + "/ocs-engine/";
	/**
	 * A sub-prefix, which also ends in a slash.
	 */
	public static final String URL_OCS = URL_BASE + "ocs/";
	public static final String URL_PHYSICAL = URL_BASE + "physical/";
	/** 上传文件（头像、录音）的访问地址 */
	public static final String URL_FILE = URL_BASE + "file/";
	/** 七牛表单上传地址 */
	public static final String URL_QINIU_UP = URL_BASE + "qiniuUpload";
	/** 短信网关 */
	public static final String URL_SMS = URL_BASE + "sms/sendSms";
	/**
	 * Ends in a slash and is left open here; no constant in this class extends it.
	 */
	public static final String URL_VERSION_UPDATE = URL_BASE + "version/";
	public static final String URL_STR_VERSIONINFO = "versionInfo";

	/**
	 * These endpoint addresses are complete, each being URL_PHYSICAL followed by a name.
	 */
	public static final String URL_HOMEPAGE = URL_PHYSICAL + "homePage";
	public static final String URL_ALLCONSULTANTS_NEW = URL_PHYSICAL + "allHighConsultants";
	public static final String URL_GET_AREA_ORGANIZTION = URL_PHYSICAL + "areaAndOrganization";
	public static final String URL_ADD_EVALUATION = URL_PHYSICAL + "addEvaluation";
	public static final String URL_SERVICE_BEGIN = URL_PHYSICAL + "serviceBegin";
	public static final String URL_WHETHERZHIFU = URL_PHYSICAL + "whetherPay";
	public static final String URL_ZHIFUBAO = URL_PHYSICAL + "zhifubao";
	public static final String URL_APPLYACTIVITY = URL_PHYSICAL + "applyActivity";
	public static final String URL_APPLYACTIVITY_PAY = URL_PHYSICAL + "applyActivityPay";
	public static final String URL_MYACTIVITY = URL_PHYSICAL + "myActivity";
	public static final String URL_ZIXUNTYPE = URL_PHYSICAL + "informationType";
	public static final String URL_ZIXUN = URL_PHYSICAL + "informationList";

	/**
	 * Plain endpoint names, not full addresses; this class joins none of them to a prefix.
	 */
	public static final String METHOD_LOGIN = "login";
	public static final String METHOD_REG = "register";
	public static final String METHOD_PWD_RESET = "resetPwd";
	public static final String METHOD_PWD_UPDATE = "updatePwd";
	public static final String METHOD_SELFINFO_UPDATE = "updateUserInfo";
	public static final String METHOD_SELFTESTS = "selfTests";
	public static final String METHOD_RELATION_SELFTEST = "relationSelfTests";
	public static final String METHOD_QUESTIONS = "commonQuestions";
	public static final String METHOD_QUESTIONDETAIL = "commonQuestionDetail";
	public static final String METHOD_ALLCONSULTANTS = "allConsultants";
	public static final String METHOD_RELATION_CONSULTANTS = "relationConsultants";
	public static final String METHOD_RELATION_RADIOSTATION = "relationRadioStations";
	public static final String METHOD_CONSULTANTDETAIL = "consultantDetail";
	public static final String METHOD_CONSULTANT_EVALUATION_DETAILS = "consultantEvaluations";
	public static final String METHOD_ADD_CARE_CONSULTANT = "addCareConsultant";
	public static final String METHOD_DELETED_CARE_CONSULTANT = "deleteCareConsultant";
	public static final String METHOD_FINDTESTTITLEDETAIL = "testTitleDetail";
	public static final String METHOD_GETTESTPROBLEM = "testProblems";
	public static final String METHOD_GETTESTRESULT = "testResult";
	public static final String METHOD_EVALUATE_TEST = "evaluateTest";
	public static final String METHOD_ADD_COMMUNITYSQUARE = "addState";
	public static final String METHOD_COMMUNITYSQUARE = "stateList";
	public static final String METHOD_COMMUNITYFEATURE = "featureList";
	public static final String METHOD_COMMUNITY_ADDATTENTIONSTATE = "addAttentionState";
	public static final String METHOD_COMMUNITY_COMMENTALL = "stateComments";
	public static final String METHOD_COMMUNITY_ADDCOMMENT = "addStateComment";
	public static final String METHOD_TIMECAPSULELIST = "timeCapsuleList";
	public static final String METHOD_ADD_TIMECAPSULE = "addTimeCapsule";
	public static final String METHOD_RELATION_MYRADIOSINGLEALL = "radioAudios";
	public static final String METHOD_LISTEN_RADIO_STATION = "listenRadioStation";
	public static final String METHOD_DISLISTEN_RADIO_STATION = "disListenRadioStation";
	public static final String METHOD_MYSTATE = "myState";
	public static final String METHOD_MYATTENTION = "myAttention";
	public static final String METHOD_MYRADIO = "myRadio";
	public static final String METHOD_MYCOLLECTION = "myCollection";
	public static final String METHOD_MYCONSULT = "myConsult";
	public static final String METHOD_MYCOUNSELING = "information";
	public static final String METHOD_MYCOUNSELINGDETAILS = "informationDetail";
	public static final String METHOD_MYCOUNSELINGCOLLECTION = "collectInformation";
	public static final String METHOD_ADD_SUGGESTION = "addSuggestion";
	public static final String METHOD_MYCOUNSELINGCOLLECTION_CANSEL = "cancelCollectInformation";
}
