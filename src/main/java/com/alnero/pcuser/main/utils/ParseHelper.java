/*
 * Converts org.json arrays and objects received from the server into the app's entity objects.
 * Each list method walks its JSONArray by index, passes every element to a matching single-object
 * builder, and appends the results to a new list in array order. Builders copy each key with
 * getString, so a missing key throws JSONException. In the list methods that exception propagates
 * and no list is returned, while getStatuList and getMyConsultantEntity catch it and return
 * whatever was filled so far. Some image paths pass through ImageHelper.getImgUrl before they are
 * stored; all methods are static and share no state.
 */
package com.alnero.pcuser.main.utils;

import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.entity.EvaluationEntity;
import com.alnero.pcuser.main.entity.OrderEntity;
import com.alnero.pcuser.main.entity.RadioStationEntity;
import com.alnero.pcuser.main.entity.StatusEntity;
import com.alnero.pcuser.main.entity.TestEntity;
import com.alnero.pcuser.main.entity.WorkDateEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对所有需要解析JSONArray的类的公共方法类
 * 
 */
public class ParseHelper {

	/**
	 * 解析并填充咨询师列表
	 * 
	 * @param culist
	 *            咨询师JSONArray
	 * @return List<ConsultantEntity>
	 * @throws JSONException
	 */
	public static List<ConsultantEntity> getConsultants(JSONArray culist)
			throws JSONException {
		// Parsing is all-or-nothing: if element 3 of 5 lacks a key, getConsultantEntity throws,
		// and the entities already built for elements 0 to 2 are discarded along with this list.
		List<ConsultantEntity> consultants = new ArrayList<ConsultantEntity>();
		for (int i = 0; i < culist.length(); i++) {
			JSONObject json = culist.getJSONObject(i);
			ConsultantEntity entity = getConsultantEntity(json);
			if (entity != null) {
				consultants.add(entity);
			}
		}
		return consultants;

	}

	/**
	 * 富豪咨询师
	 * 
	 * @param culist
	 * @return List<ConsultantEntity>
	 * @throws JSONException
	 */
	public static List<ConsultantEntity> getHighConsultants(JSONArray culist)
			throws JSONException {

		// Same loop as getConsultants, but each element goes through getHighConsultantEntity, so
		// every element must also carry the extra keys that builder reads, such as star and
		// workingTime.
		List<ConsultantEntity> consultants = new ArrayList<ConsultantEntity>();
		for (int i = 0; i < culist.length(); i++) {
			JSONObject json = culist.getJSONObject(i);
			ConsultantEntity entity = getHighConsultantEntity(json);
			if (entity != null) {
				consultants.add(entity);
			}
		}
		return consultants;

	}

	/**
	 * 评价
	 * 
	 * @param list
	 *            评价list
	 * @return
	 * @throws JSONException
	 */
	public static List<EvaluationEntity> getEvaluationList(JSONArray list)
			throws JSONException {
		// Each element becomes one EvaluationEntity in array order; a JSONException from any
		// element aborts the whole list.
		List<EvaluationEntity> evalutions = new ArrayList<EvaluationEntity>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject json = list.getJSONObject(i);
			EvaluationEntity entity = getEvaluationEntity(json);
			if (entity != null) {
				evalutions.add(entity);
			}
		}
		return evalutions;

	}

	/**
	 * 解析并填充订单实体列表
	 * 
	 * @param list
	 *            订单JSONArray
	 * @return List<OrderEntity>
	 * @throws JSONException
	 */
	public static List<OrderEntity> getOrderEntityList(JSONArray list)
			throws JSONException {

		// Each element is parsed by getOrderEntity, which also maps userSex to a display word, so
		// the list holds converted sex values rather than the raw codes.
		List<OrderEntity> orderList = new ArrayList<OrderEntity>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject json = list.getJSONObject(i);
			OrderEntity entity = getOrderEntity(json);
			if (entity != null) {
				orderList.add(entity);
			}
		}
		return orderList;
	}
	
	
	
	/**
	 * Unlike the other list builders, this one returns the concrete ArrayList type;
	 * getWorkDateEntity needs workDate, workDateArrange, arrangeId and consultantId on every
	 * object.
	 */
	public static ArrayList<WorkDateEntity> getWorkDateEntityList(JSONArray list)
			throws JSONException {
		ArrayList<WorkDateEntity> dateList = new ArrayList<WorkDateEntity>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject json = list.getJSONObject(i);
			WorkDateEntity entity = getWorkDateEntity(json);
			if (entity != null) {
				dateList.add(entity);
			}
		}
		return dateList;
	}

	/**
	 * 解析并填充咨询师实体
	 * 
	 * @param json
	 *            JSONObject对象
	 * @return ConsultantEntity实体
	 * @throws JSONException
	 */
	public static ConsultantEntity getConsultantEntity(JSONObject json)
			throws JSONException {
		// Every key below is mandatory: getString throws JSONException for an absent key and
		// nothing is defaulted, so adding a read here makes that key required in every consultant
		// payload.
		ConsultantEntity entity = new ConsultantEntity();

		entity.setConsultantId(json.getString("consultantId"));// 咨询师id
		entity.setConsultantAddress(json.getString("consultantAddress"));// 咨询师地址
		entity.setConsultantCertificate(json.getString("consultantCertificate"));// 咨询师证书url
		entity.setConsultantMoney(json.getString("consultantMoney"));// 咨询师费用
		entity.setConsultantName(json.getString("consultantName"));// 咨询师名称
		entity.setConsultantOrder(json.getString("consultantOrder"));// 咨询师类型顺序
																		// 1代表面谈

		entity.setConsultantPhoto(json.getString("consultantPhoto"));// 咨询头像图片地址
		entity.setConsultantProfile(json.getString("consultantProfile"));// 咨询师描述
		entity.setConsultantTied(json.getString("consultantTied"));// 咨询师绑定电话
		entity.setConsultantTitle(json.getString("consultantTitle"));// 咨询师抬头
		entity.setConsultantWhether(json.getString("consultantWhether"));// 咨询师是否显示
		entity.setVideoUrl(json.getString("videoUrl"));// 视频url
		entity.setConsultanGoodType(json.getString("consultanGoodType"));// 是否是金牌,
																			// 1代表是金牌
																			// 0代表否
		entity.setHaveAddress(json.getString("haveAddress"));// 拼接后的地址
		entity.setHelpQty(json.getString("helpQty"));// 帮助数
		entity.setImageUrl(json.getString("imageUrl"));// 图片url多个用逗号隔开
		entity.setImmediatelyQty(json.getString("immediatelyQty"));// 立即咨询点击数
		entity.setInstitutionsId(json.getString("institutionsId"));// 机构id
		entity.setIsCollect(json.getString("isCollect"));// 是否被收藏 0：否、1：是
		entity.setMediaType(json.getString("mediaType"));// 1代表面谈 ...
		entity.setCreateDate(json.getString("createDate"));// 创建时间
		entity.setUserAge(json.getString("userAge"));// 年龄
		// Only the user avatar is routed through ImageHelper.getImgUrl; consultantPhoto, imageUrl
		// and videoUrl above are stored exactly as received.
		entity.setUserImgAddress(ImageHelper.getImgUrl(json
				.getString("userImgAddress")));// 用户头像
		entity.setUserName(json.getString("userName"));// 用户名称
		entity.setUserSex(json.getString("userSex"));// 性别
		entity.setUserMobileNo(json.getString("userMobileNo"));// 用户手机号码
		entity.setAttentionQty(json.getString("attentionQty")); // 关注数
		// Returned as built; unlike getHighConsultantEntity, no extra pass runs over the entity
		// afterwards.
		return entity;
	}

	/**
	 * 富豪咨询师
	 * 
	 * @param json
	 * @return ConsultantEntity
	 * @throws JSONException
	 */
	public static ConsultantEntity getHighConsultantEntity(JSONObject json)
			throws JSONException {
		// The first block duplicates getConsultantEntity line for line, and neither method calls
		// the other, so a field added or renamed there must be changed here as well.
		ConsultantEntity entity = new ConsultantEntity();

		entity.setConsultantId(json.getString("consultantId"));// 咨询师id
		entity.setConsultantAddress(json.getString("consultantAddress"));// 咨询师地址
		entity.setConsultantCertificate(json.getString("consultantCertificate"));// 咨询师证书url
		entity.setConsultantMoney(json.getString("consultantMoney"));// 咨询师费用
		entity.setConsultantName(json.getString("consultantName"));// 咨询师名称
		entity.setConsultantOrder(json.getString("consultantOrder"));// 咨询师类型顺序
																		// 1代表面谈

		entity.setConsultantPhoto(json.getString("consultantPhoto"));// 咨询头像图片地址
		entity.setConsultantProfile(json.getString("consultantProfile"));// 咨询师描述
		entity.setConsultantTied(json.getString("consultantTied"));// 咨询师绑定电话
		entity.setConsultantTitle(json.getString("consultantTitle"));// 咨询师抬头
		entity.setConsultantWhether(json.getString("consultantWhether"));// 咨询师是否显示
		entity.setVideoUrl(json.getString("videoUrl"));// 视频url
		entity.setConsultanGoodType(json.getString("consultanGoodType"));// 是否是金牌,
																			// 1代表是金牌
																			// 0代表否
		entity.setHaveAddress(json.getString("haveAddress"));// 拼接后的地址
		entity.setHelpQty(json.getString("helpQty"));// 帮助数
		entity.setImageUrl(json.getString("imageUrl"));// 图片url多个用逗号隔开
		entity.setImmediatelyQty(json.getString("immediatelyQty"));// 立即咨询点击数
		entity.setInstitutionsId(json.getString("institutionsId"));// 机构id
		entity.setIsCollect(json.getString("isCollect"));// 是否被收藏 0：否、1：是
		entity.setMediaType(json.getString("mediaType"));// 1代表面谈 ...
		entity.setCreateDate(json.getString("createDate"));// 创建时间
		entity.setUserAge(json.getString("userAge"));// 年龄
		entity.setUserImgAddress(ImageHelper.getImgUrl(json
				.getString("userImgAddress")));// 用户头像
		entity.setUserName(json.getString("userName"));// 用户名称
		entity.setUserSex(json.getString("userSex"));// 性别
		entity.setUserMobileNo(json.getString("userMobileNo"));// 用户手机号码
		entity.setAttentionQty(json.getString("attentionQty")); // 关注数

		/*--------------富豪咨询师独有内容--------------*/
		entity.setServiceEvaluation(json.getString("serviceEvaluation"));// 服务次数
		entity.setChargesEducation(json.getString("chargesEducation"));// 收费培训
		entity.setWorkingTime(json.getString("workingTime"));// 从业时间
		entity.setChargesProfessional(json.getString("chargesProfessional"));// 收费专业
		entity.setCcallConsultedMoney(json.getString("ccallConsultedMoney"));// 电话咨询费用
		entity.setLineConsultedMoney(json.getString("lineConsultedMoney"));// 来电预约当前时间价格
		// The pay flag is not read from the JSON: every entity built by this method gets true,
		// whereas getConsultantEntity leaves it unset.
		entity.setPay(true);
		entity.setStar(json.getString("star"));
		
		// Runs after every setter, so it receives the fully populated entity; any field set after
		// this call would not be seen by it.
		NullUtil.reflectFieldsForstrNull(entity);

		return entity;
	}

	/**
	 * 获取用户自己的咨询师实体
	 * 
	 * @param json
	 *            JSONObject对象
	 * @return ConsultantEntity实体
	 */
	public static ConsultantEntity getMyConsultantEntity(JSONObject json) {
		// Reads a smaller, different key set than getConsultantEntity: the address comes from
		// userAddress, not consultantAddress, and no consultant-profile keys are needed.
		ConsultantEntity entity = new ConsultantEntity();
		try {
			entity.setConsultantId(json.getString("consultantId"));// 咨询师id
			entity.setConsultantAddress(json.getString("userAddress"));// 咨询师地址
			entity.setUserAge(json.getString("userAge"));// 年龄
			entity.setUserImgAddress(ImageHelper.getImgUrl(json
					.getString("userImgAddress")));// 用户头像
			entity.setUserName(json.getString("userName"));// 用户名称
			entity.setUserSex(json.getString("userSex"));// 性别
			entity.setUserMobileNo(json.getString("userMobileNo"));// 用户手机号码
		} catch (JSONException e) {
			// The exception is swallowed: fields set before the missing key keep their values,
			// later ones stay unset, and the partly filled entity is still returned, never null.
			e.printStackTrace();
		}

		return entity;

	}

	/**
	 * 填充电台实体列表
	 * 
	 * @param rslist
	 *            电台JSONArray
	 * @return List<RadioStationEntity> 电台列表
	 * @throws JSONException
	 */
	public static List<RadioStationEntity> getRadioStations(JSONArray rslist)
			throws JSONException {
		List<RadioStationEntity> radioStations = new ArrayList<RadioStationEntity>();
		for (int i = 0; i < rslist.length(); i++) {
			JSONObject json = rslist.getJSONObject(i);
			// Built inline rather than through a per-element method; only radioImg is converted
			// through ImageHelper.getImgUrl.
			RadioStationEntity entity = new RadioStationEntity();

			entity.setIsCollect(json.getString("isCollect"));// 电台是否被收藏
			entity.setProblemTypeId(json.getString("problemTypeId"));// 问题类型ID
			entity.setRadioId(json.getString("radioId"));// 电台ID
			entity.setRadioImg(ImageHelper.getImgUrl(json.getString("radioImg")));// 电台图片
			entity.setRadioTitle(json.getString("radioTitle"));// 电台名称
			entity.setReleaseDate(json.getString("releaseDate"));// 发布时间
			entity.setTuneQty(json.getString("tuneQty"));// 电台听数量
			entity.setUserId(json.getString("userId"));// 用户ID

			// 电台url 和 电台发布者姓名 未填
			radioStations.add(entity);
		}
		return radioStations;
	}

	/**
	 * 填充心情专栏简约实体
	 * 
	 * @param slist
	 *            心情专栏JSONArray
	 * @return List<StatusEntity>
	 */
	public static List<StatusEntity> getStatuList(JSONArray slist) {
		List<StatusEntity> list = new ArrayList<StatusEntity>();
		// The try surrounds the whole loop, so a missing key in element k ends parsing there and
		// the returned list holds only elements 0 to k-1; an empty array returns an empty list.
		try {
			for (int i = 0; i < slist.length(); i++) {
				// Each iteration creates a new entity, and add runs only after all thirteen reads
				// succeed, so a failing element never leaves a half-filled object in the list.
				StatusEntity entity = new StatusEntity();
				JSONObject json = slist.getJSONObject(i);
				entity.setAttentionQty(json.getString("attentionQty"));// 关注数
				entity.setCreateDate(json.getString("createDate"));// 发布时间
				entity.setFeatureId(json.getString("featureId"));// 主题ID
				entity.setIsCollect(json.getString("isCollect"));// 专栏是否被收藏
				entity.setLocate(json.getString("locate"));// 位置
				entity.setRespondQty(json.getString("respondQty"));// 回应数
				entity.setStateId(json.getString("stateId"));// 心情状态ID
				entity.setStateImg(json.getString("stateImg"));// 状态图
				entity.setStateTitle(json.getString("stateTitle"));// 题目
				entity.setUserAge(json.getString("userAge"));// 年龄
				// Stored as received here, unlike the consultant and order builders, which pass
				// the same key through ImageHelper.getImgUrl.
				entity.setUserImgAddress(json.getString("userImgAddress"));// 用户头像
				entity.setUserName(json.getString("userName"));// 用户名
				entity.setUserSex(json.getString("userSex"));// 用户性别
				list.add(entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取测评实体
	 * 
	 * @param json
	 *            JSONObject
	 * @return TestEntity 测评实体
	 * @throws JSONException
	 */

	public static TestEntity getTestEntity(JSONObject json)
			throws JSONException {

		// Twelve mandatory keys; imgUrl is the only value converted, through
		// ImageHelper.getImgUrl, before being stored.
		TestEntity entity = new TestEntity();
		entity.setTypeId(json.getString("typeId"));// 题目类型ID
		entity.setAnswerType(json.getString("answerType"));// 答题类型
		entity.setImgContent(json.getString("imgContent"));// 图片描述
		entity.setImgUrl(ImageHelper.getImgUrl(json.getString("imgUrl")));// 图片URL
		entity.setProblemTypeId(json.getString("problemTypeId"));// 问题类型ID
		entity.setReleaseDate(json.getString("releaseDate"));// 题目创建时间
		entity.setTestQty(json.getString("testQty"));// 题目测试次数
		entity.setTitleAccordance(json.getString("titleAccordance"));// 肯定数
		entity.setTitleId(json.getString("titleId"));// 题目ID
		entity.setTitleName(json.getString("titleName"));// 题目名称
		entity.setTitleSource(json.getString("titleSource"));// 题目来源
		entity.setUserId(json.getString("userId"));// 题目来源用户ID

		return entity;
	}

	/**
	 * 生成评价实体
	 * 
	 * @param json
	 * @return EvaluationEntity 评价实体
	 * @throws JSONException
	 */

	public static EvaluationEntity getEvaluationEntity(JSONObject json)
			throws JSONException {

		// No value is converted here: userImgAddress and userName are stored as received, and all
		// nine keys must be present.
		EvaluationEntity entity = new EvaluationEntity();
		entity.setConsultantId(json 										
				.getString("consultantId"));// 咨询师ID
		entity.setCreateDate(json.getString("createDate"));// 评价时间
		entity.setDespeakId(json.getString("despeakId"));// 预约ID
		entity.setEvaluationDepict(json.getString("evaluationDepict"));// 评论描述
		entity.setEvaluationGrade(json.getString("evaluationGrade"));// 评论等级
		entity.setEvaluationId(json.getString("evaluationId"));// 服务吧评论编号
		entity.setUserId(json.getString("userId"));// 用户ID
		entity.setUserImgAddress(json.getString("userImgAddress"));// 用户头像
		entity.setUserName(json.getString("userName"));

		return entity;
	}

	/**
	 * 生成订单实体
	 *
	 * @param json
	 *            根据json文件内容生成订单实体
	 * @return OrderEntity 订单实体
	 * @throws JSONException
	 */

	public static OrderEntity getOrderEntity(JSONObject json)
			throws JSONException {
		// Key spellings must match the JSON exactly: the id is read as bespeakId, while the date,
		// price and type use despeakDate, despeakPrice and despeakType.
		OrderEntity entity = new OrderEntity();
		entity.setAppType(json.getString("appType"));// 设备类型 1 安卓 2.ios
		entity.setBespeakId(json.getString("bespeakId"));// 预约ID
		entity.setChargesEducation(json.getString("chargesEducation"));// 收费培训
		entity.setChargesProfessional(json.getString("chargesProfessional"));// 收费专业
		entity.setConsultantId(json.getString("consultantId"));// 咨询师ID
		entity.setConsultantName(json.getString("consultantName"));// 咨询师名称
		entity.setContactPhone(json.getString("contactPhone"));// 紧急联系人
		entity.setCreateDate(json.getString("createDate"));// 创建预约时间
		entity.setDespeakDate(json.getString("despeakDate"));// 咨询拼接时间
		entity.setDespeakPrice(json.getString("despeakPrice"));// 服务费用
		entity.setDespeakType(json.getString("despeakType"));// 服务类型
		entity.setPaymentMethod(json.getString("paymentMethod"));// 支付方式
		entity.setPaymentStatus(json.getString("paymentStatus"));// 支付状态
		entity.setServiceBeginDate(json.getString("serviceBeginDate"));// 服务开始时间
		entity.setServiceDate(json.getString("serviceDate"));// 服务时间
		entity.setServiceEndDate(json.getString("serviceEndDate"));// 服务结束时间
		entity.setSettlementStatus(json.getString("settlementStatus"));// 结算状态
		entity.setStatus(json.getString("status"));// 预约状态2.已预约
		entity.setUserAge(json.getString("userAge"));// 用户年龄
		entity.setUserBirthday(json.getString("userBirthday"));// 用户生日
		entity.setUserCaseDescription(json.getString("userCaseDescription"));// 用户案例描述
		entity.setUserDepict(json.getString("userDepict"));// 用户描述
		entity.setUserId(json.getString("userId"));// 用户id

		entity.setUserImgAddress(ImageHelper.getImgUrl(json
				.getString("userImgAddress")));// 用户头像
		entity.setUserMobileNo(json.getString("userMobileNo"));// 用户联系方式
		entity.setUserName(json.getString("userName"));// 用户名称
		entity.setEvaluationDepict(json.getString("evaluationDepict"));// 评价描述
		entity.setEvaluationGrade(json.getString("evaluationGrade"));// 评价等级
		// Only the exact string "1" maps to 女; any other value, such as "0", "2" or an empty
		// string, becomes 男, and the raw code is not kept on the entity.
		String userSex = json.getString("userSex");// 性别 1女 其他为男
		if ("1".equals(userSex)) {
			entity.setUserSex("女");
		} else {
			entity.setUserSex("男");
		}

		return entity;
	}
	
	
	/**
	 * All four keys are mandatory and copied unchanged; a missing one throws JSONException, which
	 * getWorkDateEntityList lets propagate.
	 */
	public static WorkDateEntity getWorkDateEntity(JSONObject json) throws JSONException{
		WorkDateEntity entity = new WorkDateEntity();
		entity.setWorkDate(json.getString("workDate"));
		entity.setWorkDateArrange(json.getString("workDateArrange"));
		entity.setArrangeId(json.getString("arrangeId"));
		entity.setConsultantId(json.getString("consultantId"));
		return entity;
	}

}
