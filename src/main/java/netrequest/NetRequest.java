/*
 * Turns each backend call into a static method that packs its arguments as named form fields and
 * sends them with the xUtils HTTP client, reporting through the caller's callback. Almost every
 * method runs the same chain: Params.build wraps the URL via Config.url, each append adds a text
 * field or, for a file that exists, a multipart part, and done sends it. The done overload picked
 * by the callback's type sets the verb. RequestCallback and ProgressCallback go by POST after an
 * isProcessing guard, onStart and a log of field names, while a CommonCallback of String goes by
 * GET. Three methods encrypt the password with AESUtils first.
 */
package netrequest;

import com.google.gson.Gson;

import config.Config;

import entity.AnnounceFilterEntity;
import entity.ComplaintEntity;
import entity.ModelFilterEntity;
import entity.PostAnnounceEntity;

import java.io.File;
import java.util.List;

import netrequest.callbacks.RedDetialCallback;
import netrequest.callbacks.UserInfoWithAccountCallback;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import utils.AESUtils;

/**
 * Holds only static request methods and the nested Params builder. It keeps no fields, so no call
 * depends on another having run first.
 */
public final class NetRequest {

	/**
	 * Fetches url by GET straight through xUtils without Params, so it skips the isProcessing
	 * guard, the onStart call and the field logging that done adds. The result is delivered to the
	 * callback as a File.
	 */
	public static void downloadImage(String url,
			Callback.CommonCallback<File> callback) {
		x.http().get(new RequestParams(Config.url(url)), callback);
	}

	/**
	 * 注册
	 *
	 * @param mobile
	 * @param password
	 * @param gender
	 * @param callback
	 */
	public static void userRegister(String mobile, String password,
			String gender, String authCode, RequestCallback callback) {
		try {
			// The password argument is overwritten with the output of AESUtils encrypt before it
			// is appended, so the form carries the encrypted text rather than what the user typed.
			password = AESUtils.getInstance().encrypt(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posts four fields in one form body: mobile, the encrypted password, gender and authCode.
		// None is checked here, so empty or null strings reach Params.append as they are.
		Params.build("https://backend.example/User/Register.php")
				.append("mobile", mobile)
				.append("password", password)
				.append("gender", gender)
				.append("authCode", authCode)
				.done(callback);
	}

	/**
	 * 登录
	 *
	 * @param mobile
	 * @param password
	 * @param callback
	 */
	public static void login(String mobile, String password,
			RequestCallback callback) {
		try {
			// Login encrypts the same way as userRegister, so both send the password in the same
			// encrypted form to the server.
			password = AESUtils.getInstance().encrypt(password);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed encryption ends the method here. Nothing is sent and the callback is never
			// started, so the caller gets no onStart, success or error call.
			return;
		}
		Params.build("https://backend.example/User/Login.php").append("mobile", mobile)
				.append("password", password).done(callback);
	}

	/**
	 * 获取工作类型
	 */
	public static void getJobTypes(RequestCallback callback) {
		// No fields are appended, so the POST carries an empty body and done logs a field count of
		// 0.
		Params.build("https://backend.example/Common/Job.php").done(callback);
	}

	/**
	 * 重置密码
	 *
	 * @param mobile
	 * @param password
	 * @param callback
	 */
	public static void forgetPassword(String mobile, String password,
			String authCode, RequestCallback callback) {
		try {
			// The new password is encrypted the same way as in login before it joins the form.
			password = AESUtils.getInstance().encrypt(password);
		} catch (Exception e) {
			e.printStackTrace();
			// As in login, an encryption failure returns before Params is built, so no reset
			// request is sent and the callback is never touched.
			return;
		}
		// authCode is appended after the password. Field order only shows in the debug log in
		// done, which prints names in append order.
		Params.build("https://backend.example/User/Forget.php").append("mobile", mobile)
				.append("password", password).append("authCode", authCode)
				.done(callback);
	}

	/**
	 * 更新猎头资料
	 *
	 * @param token
	 * @param nickname
	 * @param cityId
	 * @param realname
	 * @param email
	 * @param qq
	 * @param wechat
	 * @param callback
	 */
	public static void updateHunterProfile(String token, String nickname,
			String cityId, String realname, String email, String qq,
			String wechat, RequestCallback callback) {
		// Sends token plus six profile strings. cityId is passed as text, so any numeric id must
		// be turned into a string by the caller.
		Params.build("https://backend.example/Agent/Register.php")
				.append("token", token).append("nickname", nickname)
				.append("cityId", cityId).append("realname", realname)
				.append("email", email).append("qq", qq)
				.append("wechat", wechat).done(callback);
	}

	/**
	 * 猎头上传头像
	 *
	 * @param token
	 * @param avatar
	 * @param callback
	 */
	public static void uploadHunterAvatar(String token, File avatar,
			RequestCallback callback) {
		// The avatar goes through append(String, File). If it is null or not on disk, the part is
		// dropped and only token is posted; otherwise the request switches to multipart.
		Params.build("https://backend.example/Agent/UploadAvatar.php")
				.append("token", token).append("avatar", avatar)
				.done(callback);
	}

	/**
	 * 模特上传头像
	 *
	 * @param token
	 * @param avatar
	 * @param callback
	 */
	public static void uploadModelAvatar(String token, File avatar,
			RequestCallback callback) {
		// Same upload pattern as uploadHunterAvatar but against the Model path. The file field is
		// named avatar in both.
		Params.build("https://backend.example/Model/UploadAvatar.php").append("token", token)
				.append("avatar", avatar).done(callback);
	}

	/**
	 * 获取猎头资料
	 *
	 * @param token
	 * @param hunterId
	 * @param callback
	 */
	public static void getHunterProfile(String token, String hunterId,
			RequestCallback callback) {
		// hunterId is sent under the field name agentId, so the Java name and the name on the wire
		// differ.
		Params.build("https://backend.example/Agent/Detail.php").append("token", token)
				.append("agentId", hunterId).done(callback);
	}

	/**
	 * 获取首页模特
	 */
	public static void getMainPageModels(String page, RequestCallback callback) {
		// No token is sent, only page, forwarded unchanged as text, for example "1" for the first
		// page.
		Params.build("https://backend.example/Model/All.php").append("page", page)
				.done(callback);
	}

	/**
	 * 获取模特资料
	 *
	 * @param token
	 * @param modelId
	 * @param callback
	 */
	public static void getModelDetails(String token, String modelId,
			RequestCallback callback) {
		// token and modelId are both sent as body strings; the method does not check either.
		Params.build("https://backend.example/Model/Detail.php").append("token", token)
				.append("modelId", modelId).done(callback);
	}

	/**
	 * 更新模特档期
	 *
	 * @param token
	 * @param schedule
	 * @param callback
	 */
	public static void updateSchedule(String token, String schedule,
			RequestCallback callback) {
		// schedule is one preformatted string. The method neither builds nor checks its format, so
		// the caller owns its encoding.
		Params.build("https://backend.example/Model/UpdateSchedule.php").append("token", token)
				.append("schedule", schedule).done(callback);
	}

	/**
	 * 发布启事
	 *
	 * @param p
	 */
	public static void postAnnouncement(PostAnnounceEntity p, String token,
			String type, RequestCallback callback) {
		// Putting the literal first makes a null type fall into the else branch instead of
		// throwing. Type "1" sends quotedType and no contact fields; any other type sends qq,
		// wechat and mobile and omits quotedType.
		if ("1".equals(type)) {
			// job is serialized with a fresh Gson into one JSON string field. lat and lng pass
			// through String.valueOf, so a number becomes its decimal text, for example 31.23
			// becomes "31.23". The getter getWorkLoadUnity feeds the workMethod field.
			Params.build("https://backend.example/Announce/Publish.php")
					.append("token", token).append("type", type)
					.append("title", p.getTitle())
					.append("startTime", p.getStartTime())
					.append("cityId", p.getCityId())
					.append("address", p.getAddress())
					.append("workTime", p.getWorkTime())
					.append("workMethod", p.getWorkLoadUnity())
					.append("needInterview", p.getNeedInterview())
					.append("lat", String.valueOf(p.getLat()))
					.append("lng", String.valueOf(p.getLng()))
					.append("description", p.getDescription())
					.append("job", new Gson().toJson(p.getJob()))
					.append("quotedType", p.getQuotedType()).done(callback);
		} else {
			// Same fields as the type "1" branch minus quotedType, plus qq, wechat and mobile
			// between workMethod and needInterview.
			Params.build("https://backend.example/Announce/Publish.php")
					.append("token", token).append("type", type)
					.append("title", p.getTitle())
					.append("startTime", p.getStartTime())
					.append("cityId", p.getCityId())
					.append("address", p.getAddress())
					.append("workTime", p.getWorkTime())
					.append("workMethod", p.getWorkLoadUnity())
					.append("qq", p.getQq()).append("wechat", p.getWechat())
					.append("mobile", p.getMobile())
					.append("needInterview", p.getNeedInterview())
					.append("lat", String.valueOf(p.getLat()))
					.append("lng", String.valueOf(p.getLng()))
					.append("description", p.getDescription())
					.append("job", new Gson().toJson(p.getJob()))
					.done(callback);
		}
	}

	/**
	 * 更新模特联系方式
	 *
	 * @param token
	 * @param qq
	 * @param wechat
	 * @param email
	 * @param mobile
	 * @param callback
	 */
	public static void updateModelContacts(String token, String qq,
			String wechat, String email, String mobile, RequestCallback callback) {
		// All four contact values are appended on every call, so the server receives the full set
		// even when only one of them changed.
		Params.build("https://backend.example/Model/UpdateContact.php").append("token", token)
				.append("qq", qq).append("wechat", wechat)
				.append("email", email).append("mobile", mobile)
				.done(callback);
	}

	/**
	 * 更新模特技能
	 *
	 * @param token
	 * @param skillId
	 * @param callback
	 */
	public static void updateModelSkills(String token, String skillId,
			RequestCallback callback) {
		// skillId goes out under the field jobId, the same name deleteModelSkill uses to remove a
		// skill.
		Params.build("https://backend.example/Model/UpdateJob.php").append("token", token)
				.append("jobId", skillId).done(callback);
	}

	/**
	 * 更新模特基本资料
	 *
	 * @param token
	 * @param height
	 * @param weight
	 * @param shoesize
	 * @param chest
	 * @param waistline
	 * @param hipline
	 * @param cup
	 * @param callback
	 */
	public static void updateModelBasicInfo(String token, String height,
			String weight, String shoesize, String chest, String waistline,
			String hipline, String cup, RequestCallback callback) {
		// All seven measurements are strings. No unit or range is checked here.
		Params.build("https://backend.example/Model/UpdateBase.php").append("token", token)
				.append("height", height).append("weight", weight)
				.append("shoesize", shoesize).append("chest", chest)
				.append("waistline", waistline).append("hipline", hipline)
				.append("cup", cup).done(callback);
	}

	/**
	 * 模特投诉
	 *
	 * @param token
	 * @param announceId
	 * @param reason
	 * @param appealer
	 * @param contact
	 * @param description
	 * @param callback
	 */
	public static void modelComplaint(String token, String announceId,
			String reason, String appealer, String contact, String description,
			RequestCallback callback) {
		// This overload takes loose strings and posts to complaint.php. The overload taking a
		// ComplaintEntity posts to AddAppeal.php with more fields, so despite the shared name they
		// are different server calls.
		Params.build("https://backend.example/Model/complaint.php").append("token", token)
				.append("announceId", announceId).append("reason", reason)
				.append("appealer", appealer).append("contact", contact)
				.append("description", description).done(callback);
	}

	/**
	 * 获取评价标签
	 *
	 * @param callback
	 */
	public static void getCommentTags(RequestCallback callback) {
		// Like getJobTypes, it posts an empty body.
		Params.build("https://backend.example/Common/Tag.php").done(callback);
	}

	/**
	 * 模特上传图片
	 *
	 * @param token
	 * @param img
	 * @param callback
	 */
	public static void uploadModelImg(String token, File img,
			RequestCallback callback) {
		// The image is sent under the field portrait. deleteImg removes a portrait by a photoId
		// field.
		Params.build("https://backend.example/Model/UploadPortrait.php").append("token", token)
				.append("portrait", img).done(callback);
	}

	/**
	 * 获取猎头信用中心数据
	 *
	 * @param token
	 * @param hunterId
	 * @param callback
	 */
	public static void getHunterCreditCenter(String token, String hunterId,
			RequestCallback callback) {
		// hunterId becomes agentId on the wire, as in getHunterProfile.
		Params.build("https://backend.example/Agent/Center.php").append("token", token)
				.append("agentId", hunterId).done(callback);
	}

	/**
	 * 获取评论详细
	 *
	 * @param token
	 * @param commentId
	 * @param callback
	 */
	public static void getCommentDetail(String token, String commentId,
			RequestCallback callback) {
		// Model-side lookup. getHunterCommentDetail sends the same two fields to the Agent path.
		Params.build("https://backend.example/Model/CommentDetail.php").append("token", token)
				.append("commentId", commentId).done(callback);
	}

	/**
	 * 猎头获取评论详细
	 *
	 * @param token
	 * @param commentId
	 * @param callback
	 */
	public static void getHunterCommentDetail(String token, String commentId,
			RequestCallback callback) {
		Params.build("https://backend.example/Agent/CommentDetail.php").append("token", token)
				.append("commentId", commentId).done(callback);
	}

	/**
	 * 获取模特信用中心数据
	 *
	 * @param token
	 * @param modelId
	 * @param callback
	 */
	public static void getModelCreditCenter(String token, String modelId,
			RequestCallback callback) {
		// Sends the viewed model's id as modelId beside the caller's token.
		Params.build("https://backend.example/Model/Center.php").append("token", token)
				.append("modelId", modelId).done(callback);
	}

	/**
	 * 模特评论猎头
	 *
	 * @param token
	 * @param agentId
	 * @param announceId
	 * @param content
	 * @param level
	 * @param tags
	 * @param callback
	 */
	public static void commentHunter(String token, String agentId,
			String announceId, String content, String level, String tags,
			RequestCallback callback) {
		// tags is one string sent under the singular field tag. Any joining of several tags
		// happens before this call; nothing is split here.
		Params.build("https://backend.example/Model/AddAgentComment.php").append("token", token)
				.append("agentId", agentId).append("announceId", announceId)
				.append("content", content).append("level", level)
				.append("tag", tags).done(callback);
	}

	/**
	 * 猎头评论模特
	 *
	 * @param token
	 * @param modelId
	 * @param content
	 * @param level
	 * @param tags
	 * @param callback
	 */
	public static void commentModel(String token, String modelId,
			String announceId, String content, String level, String tags,
			RequestCallback callback) {
		// Mirrors commentHunter with modelId in place of agentId. Both send announceId with the
		// comment.
		Params.build("https://backend.example/Agent/AddModelComment.php").append("token", token)
				.append("modelId", modelId).append("announceId", announceId)
				.append("content", content).append("level", level)
				.append("tag", tags).done(callback);
	}

	/**
	 * 模特开通账号
	 *
	 * @param token
	 * @param nickName
	 * @param cityId
	 * @param skillId
	 * @param height
	 * @param weight
	 * @param callback
	 */
	public static void registerModel(String token, String nickName,
			String cityId, String skillId, String height, String weight,
			RequestCallback callback) {
		// nickName maps to nickname and skillId to jobId. height and weight are strings, as in
		// updateModelBasicInfo.
		Params.build("https://backend.example/Model/Register.php").append("token", token)
				.append("nickname", nickName).append("cityId", cityId)
				.append("jobId", skillId).append("height", height)
				.append("weight", weight).done(callback);
	}

	/**
	 * 上传启事图片
	 *
	 * @param token
	 * @param announceId
	 * @param img
	 * @param callback
	 */
	public static void uploadAnnounceImage(String token, String announceId,
			File img, RequestCallback callback) {
		// If img is null or missing, the request still goes out with only token and announceId,
		// because append(String, File) skips the file part.
		Params.build("https://backend.example/Announce/UploadPic.php").append("token", token)
				.append("announceId", announceId).append("announcePic", img)
				.done(callback);
	}

	/**
	 * 猎头筛选模特
	 *
	 * @param token
	 * @param params
	 * @param callback
	 */
	public static void filterModels(String token, ModelFilterEntity params,
			String currentPage, RequestCallback callback) {
		// Every filter field is appended even when empty. page comes from currentPage and the page
		// size is fixed by rows "50"; getHunterOrderList uses 20 instead.
		Params.build("https://backend.example/Agent/SearchModel.php").append("token", token)
				.append("cityId", params.getCityId())
				.append("gender", params.getGender())
				.append("level", params.getLevel())
				.append("jobId", params.getJobId())
				.append("minHeight", params.getMinHeight())
				.append("maxHeight", params.getMaxHeight())
				.append("minWeight", params.getMinWeight())
				.append("maxWeight", params.getMaxWeight())
				.append("minShoesize", params.getMinShoesize())
				.append("maxShoesize", params.getMaxShoesize())
				.append("minChest", params.getMinChest())
				.append("maxChest", params.getMaxChest())
				.append("minWaistline", params.getMinWaistline())
				.append("maxWaistline", params.getMaxWaistline())
				.append("minHipline", params.getMinHipline())
				.append("maxHipline", params.getMaxHipline())
				.append("cup", params.getCup()).append("page", currentPage)
				.append("rows", "50").done(callback);
	}

	/**
	 * 筛选启事
	 *
	 * @param token
	 * @param entity
	 */
	public static void filterAnnounce(String token, AnnounceFilterEntity entity,
			String page, RequestCallback callback) {
		// payment and paymentUpper go out as paymentMin and paymentMax, and isRecommend is fixed
		// to "0". parentJobId is appended last, after page.
		Params.build("https://backend.example/Model/SearchAnnounce.php")
				.append("token", token).append("cityId", entity.getCityId())
				.append("gender", entity.getGender())
				.append("subJobId", entity.getSubJobId())
				.append("startTime", entity.getStartTime())
				.append("endTime", entity.getEndTime())
				.append("assurance", entity.getAssurance())
				.append("type", entity.getType())
				.append("paymentMin", entity.getPayment())
				.append("paymentMax", entity.getPaymentUpper())
				.append("minHeight", entity.getMinHeight())
				.append("maxHeight", entity.getMaxHeight()).append("page", page)
				.append("isRecommend", "0").append("parentJobId", entity.getParentJobId()).done(callback);
	}

	/**
	 * 获取模特或猎头的启事详细信息
	 *
	 * @param token
	 * @param announceId
	 */
	public static void getAnnounceDetail(String token, String announceId,
			RequestCallback callback) {
		// The Agent detail path is used no matter who calls. The method takes no role argument,
		// only token and announceId.
		Params.build("https://backend.example/Announce/AgentDetail.php")
				.append("token", token).append("announceId", announceId)
				.done(callback);
	}

	/**
	 * 猎头收藏模特
	 *
	 * @param token
	 * @param modelId
	 * @param state
	 * @param callback
	 */
	public static void hunterCollectModel(String token, String modelId,
			String state, RequestCallback callback) {
		// state is forwarded unchanged, so its value alone decides what the server does with the
		// pair.
		Params.build("https://backend.example/Agent/LikeModel.php").append("token", token)
				.append("modelId", modelId).append("state", state)
				.done(callback);
	}

	/**
	 * 模特收藏公告
	 *
	 * @param token
	 * @param announceId
	 * @param state
	 * @param callback
	 */
	public static void modelCollectAnnounce(String token, String announceId,
			String state, RequestCallback callback) {
		// Same token, id and state shape as hunterCollectModel, against the Model path.
		Params.build("https://backend.example/Model/LikeAnnounce.php").append("token", token)
				.append("announceId", announceId).append("state", state)
				.done(callback);
	}

	/**
	 * 获取收藏模特列表
	 *
	 * @param token
	 * @param callback
	 */
	public static void getCollectedModelList(String token,
			RequestCallback callback) {
		// No page field is sent, so the whole list comes back from one request.
		Params.build("https://backend.example/Agent/ModelLikes.php").append("token", token)
				.done(callback);
	}

	/**
	 * 获取收藏启事列表
	 *
	 * @param token
	 * @param callback
	 */
	public static void getCollectedAnnounces(String token,
			RequestCallback callback) {
		// Like getCollectedModelList, it sends only token and has no paging.
		Params.build("https://backend.example/Model/AnnounceLikes.php")
				.append("token", token).done(callback);
	}

	/**
	 * 获取我的接单列表
	 *
	 * @param token
	 * @param orderType
	 * @param callback
	 */
	public static void getModelOrdersList(String token, String page,
			String orderType, RequestCallback callback) {
		// orderType is sent as state and no rows field is added, unlike getHunterOrderList, which
		// fixes rows to 20.
		Params.build("https://backend.example/Model/Orders.php").append("token", token)
				.append("state", orderType).append("page", page).done(callback);
	}

	/**
	 * 模特报名
	 *
	 * @param token
	 * @param announceId
	 */
	public static void modelSignUp(String token, String announceId,
			RequestCallback callback) {
		// Posts to Sign.php. modelRegisterForAnnounce sends the same two fields to
		// AnnounceSignup.php, so the two are separate server actions.
		Params.build("https://backend.example/Model/Sign.php").append("token", token)
				.append("announceId", announceId).done(callback);
	}

	/**
	 * 模特投诉
	 *
	 * @param entity
	 */
	public static void modelComplaint(String token, ComplaintEntity entity,
			RequestCallback callback) {

		// A null or empty image list takes this branch with no appealPhoto field, so getImgUrls()
		// is never used further when it is null.
		if (entity.getImgUrls() == null || entity.getImgUrls().size() == 0) {
			Params.build("https://backend.example/Model/AddAppeal.php")
					.append("token", token)
					.append("announceId", entity.getAnnounceId())
					.append("announceNum", entity.getAnnounceNum())
					.append("publisher", entity.getPublisher())
					.append("type", entity.getType())
					.append("address", entity.getAddress())
					.append("workDate", entity.getWorkDate())
					.append("reason", entity.getReason())
					.append("appealer", entity.getAppealer())
					.append("contact", entity.getContact())
					.append("cardId", entity.getCardId())
					.append("description", entity.getDescription()).done(callback);
		} else {
			// Only the first path in getImgUrls() is uploaded; any later paths are ignored. The
			// list is non-empty here, so the ternary always yields a File, and append still drops
			// it if no file exists at that path.
			Params.build("https://backend.example/Model/AddAppeal.php")
					.append("token", token)
					.append("announceId", entity.getAnnounceId())
					.append("announceNum", entity.getAnnounceNum())
					.append("publisher", entity.getPublisher())
					.append("type", entity.getType())
					.append("address", entity.getAddress())
					.append("workDate", entity.getWorkDate())
					.append("reason", entity.getReason())
					.append("appealer", entity.getAppealer())
					.append("contact", entity.getContact())
					.append("cardId", entity.getCardId())
					.append("description", entity.getDescription())
					.append("appealPhoto", entity.getImgUrls().size() != 0 ? new File(entity
							.getImgUrls().get(0)) : null).done(callback);
		}
	}

	/**
	 * 猎头投诉
	 *
	 * @param token
	 */
	public static void hunterComplaint(String token, String announceId,
			String appealer, String contact, String cardId, String description,
			List<String> urls, RequestCallback callback) {
		// urls must not be null, since size() is called on it. An empty list yields null, which
		// append(String, File) skips, so no appealPhoto part is sent. Only urls.get(0) is
		// uploaded.
		Params.build("https://backend.example/Agent/AddAppeal.php").append("token", token)
				.append("announceId", announceId)

				.append("appealer", appealer).append("contact", contact)
				.append("cardId", cardId).append("description", description)
				.append("appealPhoto",urls.size() != 0 ? new File(urls.get(0)) : null)
				.done(callback);
	}

	/**
	 * 获取商城轮播图
	 *
	 * @param token
	 * @param callback
	 */
	public static void getScoreMallsImgs(String token, String type,
			RequestCallback callback) {
		// type is forwarded unchanged beside token; it is not checked here.
		Params.build("https://backend.example/Credit/GetBanner.php").append("token", token)
				.append("type", type).done(callback);
	}

	/**
	 * 获取商品列表
	 *
	 * @param token
	 * @param callback
	 */
	public static void getGoodsList(String token, RequestCallback callback) {
		// Sends only token, with no paging, so the full product list comes back in one response.
		Params.build("https://backend.example/Credit/GetAllProduct.php").append("token", token)
				.done(callback);
	}

	/**
	 * 获取我的积分或流量包
	 *
	 * @param token
	 * @param type
	 * @param callback
	 */
	public static void getScoreOrFlow(String token, String type,
			RequestCallback callback) {
		Params.build("https://backend.example/Credit/GetMyExchangeParam.php").append("token", token)
				.append("type", type).done(callback);
	}

	/**
	 * 获取礼品详情
	 *
	 * @param token
	 * @param goodsId
	 * @param callback
	 */
	public static void getGoodsDetail(String token, String goodsId,
			RequestCallback callback) {
		// goodsId goes out under the field productId.
		Params.build("https://backend.example/Credit/GetProductInfo.php").append("token", token)
				.append("productId", goodsId).done(callback);
	}

	/**
	 * 兑换礼品
	 *
	 * @param token
	 * @param name
	 * @param address
	 * @param mobile
	 * @param goodNum
	 * @param totalScore
	 * @param totalFlow
	 * @param goodId
	 * @param callback
	 */
	public static void exchangeGoods(String token, String name,
			String address, String mobile, String goodNum, String totalScore,
			String totalFlow, String goodId, RequestCallback callback) {
		// The names on the wire differ from the parameters: goodNum is number, totalScore is
		// totalCredit, totalFlow is trafficId and goodId is productId. Nothing is computed here;
		// the totals are whatever the caller passes.
		Params.build("https://backend.example/Credit/ExchangeProduct.php").append("token", token)
				.append("name", name).append("address", address)
				.append("mobile", mobile).append("number", goodNum)
				.append("totalCredit", totalScore)
				.append("trafficId", totalFlow).append("productId", goodId)
				.done(callback);
	}

	/**
	 * 兑换流量包
	 *
	 * @param token
	 * @param mobile
	 * @param goodNum
	 * @param totalflow
	 * @param opreator
	 * @param callback
	 */
	public static void exchangeFlow(String token, String mobile,
			String goodNum, String totalflow, String opreator,
			RequestCallback callback) {
		// goodNum becomes number, totalflow becomes traffic and opreator becomes carrier.
		Params.build("https://backend.example/Credit/ExchangeTraffic.php").append("token", token)
				.append("mobile", mobile).append("number", goodNum)
				.append("traffic", totalflow).append("carrier", opreator)
				.done(callback);
	}

	/**
	 * 获取我的礼品
	 *
	 * @param token
	 * @param callback
	 */
	public static void getMyGoods(String token, RequestCallback callback) {
		Params.build("https://backend.example/Credit/GetMyExchange.php").append("token", token)
				.done(callback);
	}

	/**
	 * 获取城市
	 *
	 * @param callback
	 */
	public static void getCities(RequestCallback callback) {
		Params.build("https://backend.example/Common/City.php").done(callback);
	}

	/**
	 * Removes one portrait uploaded by uploadModelImg. The filename argument is sent under the
	 * field photoId.
	 */
	public static void deleteImg(String token, String filename,
			RequestCallback callback) {
		Params.build("https://backend.example/Model/DelPortrait.php").append("token", token)
				.append("photoId", filename).done(callback);
	}

	/**
	 * 模特报名
	 *
	 * @param token
	 * @param announceId
	 * @param callback
	 */
	public static void modelRegisterForAnnounce(String token,
			String announceId, RequestCallback callback) {
		// Same token and announceId as modelSignUp, but posted to AnnounceSignup.php.
		Params.build("https://backend.example/Model/AnnounceSignup.php").append("token", token)
				.append("announceId", announceId).done(callback);
	}

	/**
	 * 获取报名名单
	 *
	 * @param token
	 * @param announceId
	 * @param callback
	 */
	public static void getAttendentsList(String token, String announceId,
			RequestCallback callback) {
		// Only announceId selects the list; no paging fields are sent.
		Params.build("https://backend.example/Announce/GetParticipantList.php").append("token", token)
				.append("announceId", announceId).done(callback);
	}

	/**
	 * 猎头获取订单列表
	 *
	 * @param token
	 * @param orderType
	 * @param page
	 *            页码
	 */
	public static void getHunterOrderList(String token, String orderType,
			String page, RequestCallback callback) {
		// page is the page number as text. rows is built with String.valueOf(20), giving "20".
		Params.build("https://backend.example/Agent/Orders.php").append("token", token)
				.append("state", orderType).append("page", page)
				.append("rows", String.valueOf(20)).done(callback);
	}

	/**
	 * 获取热门城市
	 *
	 * @param callback
	 */
	public static void getHotCities(RequestCallback callback) {
		// No fields, so the POST body is empty, like getCities.
		Params.build("https://backend.example/Common/GetHotCity.php").done(callback);
	}

	/**
	 * 猎头通知模特来报名
	 *
	 * @param token
	 * @param announceId
	 * @param modelAccountId
	 * @param callback
	 */
	public static void notifyModelToApply(String token, String announceId,
			String modelAccountId, RequestCallback callback) {
		// Sends announceId and modelAccountId. confirmApply and modelConfirmInvite use the same
		// two field names on different paths.
		Params.build("https://backend.example/Announce/AnnounceSignInvited.php")
				.append("token", token).append("announceId", announceId)
				.append("modelAccountId", modelAccountId).done(callback);
	}

	/**
	 * 模特确认接单
	 *
	 * @param token
	 * @param announceId
	 * @param modelAccountId
	 * @param callback
	 */
	public static void confirmApply(String token, String announceId,
			String modelAccountId, RequestCallback callback) {
		// Same fields as notifyModelToApply, posted to AnnounceConfirmInvited.php.
		Params.build("https://backend.example/Announce/AnnounceConfirmInvited.php").append("token", token)
				.append("announceId", announceId)
				.append("modelAccountId", modelAccountId).done(callback);
	}

	/**
	 * 猎头流标
	 *
	 * @param token
	 * @param announceId
	 * @param callback
	 */
	public static void endAnnounce(String token, String announceId,
			RequestCallback callback) {
		// Only announceId is sent; the caller is identified by token.
		Params.build("https://backend.example/Announce/AnnounceEnd.php").append("token", token)
				.append("announceId", announceId).done(callback);
	}

	/**
	 * 确认最终人选
	 *
	 * @param token
	 * @param announceId
	 * @param modelAccountIdArray
	 * @param callback
	 */
	public static void endPick(String token, String announceId,
			String modelAccountIdArray, RequestCallback callback) {
		// modelAccountIdArray is one string sent as modelIds. Any list encoding happens before
		// this call.
		Params.build("https://backend.example/Announce/ConfirmFinalMember.php").append("token", token)
				.append("announceId", announceId)
				.append("modelIds", modelAccountIdArray).done(callback);
	}

	/**
	 * 模特拒绝报名
	 *
	 * @param token
	 * @param announceId
	 * @param callback
	 */
	public static void modelRefuse(String token, String announceId,
			RequestCallback callback) {
		// Only announceId is sent; the refusing model is identified by token.
		Params.build("https://backend.example/Announce/AnnouonceRefused.php").append("token", token)
				.append("announceId", announceId).done(callback);
	}

	/**
	 * 邀请保通
	 *
	 * @param token
	 * @param appealId
	 * @param array
	 * @param callback
	 */
	public static void inviteGaurantess(String token, String appealId,
			String array, RequestCallback callback) {
		// array goes out as guarantors in a single string field next to appealId.
		Params.build("https://backend.example/Model/InvitedAppealGuaranteed.php").append("token", token)
				.append("appealId", appealId).append("guarantors", array)
				.done(callback);
	}

	/**
	 * 上传视频
	 *
	 * @param token
	 * @param file
	 * @param callback
	 */
	public static void uploadVideo(String token, File file,
			ProgressCallback callback) {
		// The ProgressCallback argument selects the progress overload of done. MAX_FILE_SIZE is
		// added as the plain text field "20" beside the file part mvideo, and a missing file
		// leaves only the two text fields.
		Params.build("https://backend.example/Model/UploadVideo.php").append("token", token)
				.append("mvideo", file)
				.append("MAX_FILE_SIZE", String.valueOf(20)).done(callback);
	}

	/**
	 * 获取视频地址
	 *
	 * @param callback
	 */
	public static void getVideoUrl(String fileId, RequestCallback callback) {
		// No token is sent; fileId alone names the video.
		Params.build("https://backend.example/Model/GetVideoDetail.php").append("fileId", fileId)
				.done(callback);
	}

	/**
	 * 删除视频
	 *
	 * @param token
	 * @param fileId
	 * @param callback
	 */
	public static void deleteVideo(String token, String fileId,
			RequestCallback callback) {
		// Uses the same fileId field as getVideoUrl.
		Params.build("https://backend.example/Model/DelVideo.php").append("token", token)
				.append("fileId", fileId).done(callback);
	}

	/**
	 * 模特确认对应邀请
	 *
	 * @param token
	 * @param announceId
	 * @param modelId
	 * @param callback
	 */
	public static void modelConfirmInvite(String token, String announceId,
			String modelId, RequestCallback callback) {
		// modelId is sent under the field modelAccountId, matching notifyModelToApply and
		// confirmApply.
		Params.build("https://backend.example/Announce/AnnounceInviteConfirmed.php").append("token", token)
				.append("announceId", announceId)
				.append("modelAccountId", modelId).done(callback);
	}

	/**
	 * 获取模特签到信息
	 * @param token
	 * @param callback
	 */
	public static void getSignData(String token,RequestCallback callback) {
		Params.build("https://backend.example/User/GetSignTag.php").append("token",token).done(callback);
	}

	/**
	 * 模特签到
	 * @param token
	 * @param prizeId
	 * @param callback
     */
	public static void userSignIn(String token, String prizeId, RequestCallback callback) {
		// prizeId is forwarded unchanged beside token.
		Params.build("https://backend.example/User/Sign.php").append("token", token)
				.append("prizeId", prizeId).done(callback);
	}

	/**
	 * 获取我的申诉
	 * @param token
	 * @param state
	 * @param page
	 * @param callback
     */
	public static void getMyComplaint(String token, String state, String page, RequestCallback callback) {
		// state and page are both strings forwarded unchanged.
		Params.build("https://backend.example/User/GetMyAppeal.php").append("token",token).append("state",state).append("page",page).done(callback);
	}

	/**
	 * 编辑城市
	 * @param token
	 * @param cityId
	 * @param callback
     */
	public static void editModelLocation(String token, String cityId, RequestCallback callback) {
		// cityId is sent as text under the same field name used by updateHunterProfile.
		Params.build("https://backend.example/Model/UpdateCity.php").append("token",token).append("cityId",cityId).done(callback);
	}

	/**
	 * 获取申诉详细
	 * @param token
	 * @param type
	 * @param appealId
	 * @param callback
     */
	public static void getComplaintDetail(String token, String type,String appealId, RequestCallback callback) {
		// type and appealId are both needed; the method does not check either.
		Params.build("https://backend.example/User/GetMyAppealDetail.php").append("token",token).append("type",type).append("appealId",appealId).done(callback);
	}

	/**
	 * 模特重新申诉
	 * @param token
	 * @param entity
	 * @param callback
     */
	public static void reComplaint(String token, ComplaintEntity entity,
								   RequestCallback callback) {
		// getImgUrls() must not be null here, since size() is called on it directly. An empty list
		// gives a null file, which append skips, and only the first path is uploaded.
		Params.build("https://backend.example/Model/UpdateAppeal.php")
				.append("token", token)
				.append("announceId", entity.getAnnounceId())
				.append("announceNum", entity.getAnnounceNum())
				.append("publisher", entity.getPublisher())
				.append("type", entity.getType())
				.append("address", entity.getAddress())
				.append("workDate", entity.getWorkDate())
				.append("reason", entity.getReason())
				.append("appealer", entity.getAppealer())
				.append("contact", entity.getContact())
				.append("cardId", entity.getCardId())
				.append("description", entity.getDescription())
				.append("appealPhoto", entity.getImgUrls().size() != 0 ? new File(entity
				.getImgUrls().get(0)) : null).done(callback);
	}

	/**
	 * 猎头重新申诉
	 * @param token
	 * @param announceId
	 * @param appealer
	 * @param contact
	 * @param cardId
	 * @param description
	 * @param urls
	 * @param callback
     */
	public static void reComplaint(String token, String announceId, String appealer, String contact, String cardId, String description, List<String> urls, RequestCallback callback) {
		// Null or empty urls take this branch without appealPhoto, so a null list is handled here.
		if (urls == null || urls.size() == 0) {
			Params.build("https://backend.example/Agent/UpdateAppeal.php").append("token", token)
					.append("announceId",announceId)
					.append("appealer", appealer)
					.append("contact", contact)
					.append("cardId", cardId)
					.append("description", description)
					.done(callback);
		} else {

			// Only urls.get(0) is uploaded. The list is non-empty in this branch, so the ternary
			// never yields null.
			Params.build("https://backend.example/Agent/UpdateAppeal.php").append("token",token)
					.append("announceId",announceId)
					.append("appealer", appealer)
					.append("contact", contact)
					.append("cardId", cardId)
					.append("description", description)
					.append("appealPhoto", urls.size() != 0 ? new File(urls.get(0)) : null)
					.done(callback);
		}
	}

	/**
	 * 模特撤销申诉
	 * @param token
	 * @param appealId
	 * @param callback
     */
	public static void modelCancelComplaint(String token, String appealId, RequestCallback callback) {
		// Model counterpart of hunterCancelComplaint; both send appealId.
		Params.build("https://backend.example/Model/CancelAppeal.php").append("token",token).append("appealId",appealId).done(callback);
	}

	/**
	 * 猎头撤销申诉
	 * @param token
	 * @param appealId
	 * @param callback
     */
	public static void hunterCancelComplaint(String token, String appealId, RequestCallback callback) {
		Params.build("https://backend.example/Agent/CancelAppeal.php").append("token",token).append("appealId",appealId).done(callback);
	}

	/**
	 * 实名验证
	 * @param token
	 * @param realname
	 * @param address
	 * @param identifyCode
	 * @param paytype
	 * @param paycode
	 * @param paynick
	 * @param front
	 * @param back
	 * @param callback
     */
	public static void identityCheck(String token, String realname, String address,
									 String identifyCode, String paytype, String paycode,
									 String paynick, File front, File back,RequestCallback callback) {
		// front and back go through append(String, File). Either one that is null or missing is
		// left out while the text fields still go, and any present one switches the body to
		// multipart.
		Params.build("https://backend.example/User/RegRealName.php").append("token",token)
				.append("realname",realname)
				.append("address",address)
				.append("identifyCode",identifyCode)
				.append("paytype",paytype)
				.append("paycode",paycode)
				.append("paynick",paynick).append("front",front)
				.append("back",back)
				.done(callback);
	}

	/**
	 * 填写付款信息
	 * @param token
	 * @param pay_type
	 * @param pay_code
	 * @param pay_nick
	 * @param appealId
	 * @param callback
     */
	public static void fillPaymentInfo(String token, String pay_type, String pay_code, String pay_nick, String appealId, RequestCallback callback) {
		// Field names use underscores, pay_type, pay_code and pay_nick, while identityCheck sends
		// paytype, paycode and paynick.
		Params.build("https://backend.example/Model/UpdateAppealPay.php").append("token",token)
				.append("pay_type",pay_type)
				.append("pay_code",pay_code)
				.append("pay_nick",pay_nick)
				.append("appealId",appealId)
				.done(callback);
	}

	/**
	 * 确认保通
	 * @param token
	 * @param appealId
	 * @param callback
     */
	public static void confirmGuarantee(String token, String appealId, RequestCallback callback) {
		// Sends only token and appealId.
		Params.build("https://backend.example/User/ConfirmAppealGuaranted.php").append("token",token).append("appealId",appealId).done(callback);
	}

	/**
	 * Reads the caller's sign-in status with a token-only POST.
	 */
	public static void getMySignState(String token, RequestCallback callback) {
		Params.build("https://backend.example/User/GetSIgnStatus.php").append("token",token).done(callback);
	}

	/**
	 * jobId is the same field name updateModelSkills uses when adding a skill.
	 */
	public static void deleteModelSkill(String token, String jobId, RequestCallback callback) {
		Params.build("https://backend.example/Model/DelJobTag.php").append("token",token).append("jobId",jobId).done(callback);
	}

	/**
	 * Token-only POST; it reads the details submitted through identityCheck.
	 */
	public static void getMyRealNameCheck(String token, RequestCallback callback) {
		Params.build("https://backend.example/User/GetRealInfo.php").append("token",token).done(callback);
	}

	/**
	 * A null or missing background file is skipped, leaving a request with only token.
	 */
	public static void uploadBackground(String token, File background, RequestCallback callback) {
		Params.build("https://backend.example/Model/UploadBackground.php").append("token",token).append("background",background).done(callback);
	}

	/**
	 * 获取短信验证码
	 * @param mobile
	 * @param type
	 * @param callback
     */
	public static void getTextCode(String mobile, String type, RequestCallback callback) {
		// Sends mobile and type only, with no token. type is forwarded unchanged.
		Params.build("https://backend.example/User/GetVerifyCode.php").append("mobile",mobile).append("type",type).done(callback);
	}

	/**
	 * 现金红包推荐列表
	 * @param token
	 * @param page
	 * @param callback
     */
	public static void getRedList(String token, String page, RequestCallback callback) {
		// page is a string passed through unchanged, for example "1".
		Params.build("https://backend.example/Redpacket/RecommendMemberList.php").append("token",token).append("page",page).done(callback);
	}

	/**
	 * 绑定微信openid
	 * @param token
	 * @param wxopenId
	 * @param callback
     */
	public static void bindWXOpenId(String token, String wxopenId, RequestCallback callback) {
		// wxopenId is sent as given.
		Params.build("https://backend.example/Redpacket/BindWx.php").append("token",token).append("wxopenId",wxopenId).done(callback);
	}

	/**
	 * 进入红包群
	 * @param token
	 * @param groupId
	 * @param callback
     */
	public static void enterRed(String token, String groupId, RequestCallback callback) {
		// groupId is sent as given beside token.
		Params.build("https://backend.example/Redpacket/EnterGroupAccess.php").append("token",token).append("groupId",groupId).done(callback);
	}

	/**
	 * 获取我的群id
	 * @param token
	 * @param callback
     */
	public static void getGroupId(String token, RequestCallback callback) {
		Params.build("https://backend.example/Redpacket/GetMyGroup.php").append("token",token).done(callback);
	}

	/**
	 * 获取落选名单
	 * @param token
	 * @param announceId
	 * @param callback
     */
	public static void getLosers(String token, String announceId, RequestCallback callback) {
		// Only announceId selects the list.
		Params.build("https://backend.example/Announce/GetUnSelectedMember.php").append("token",token).append("announceId",announceId).done(callback);
	}

	/**
	 * 邀请替代模特
	 * @param token
	 * @param announceId
	 * @param modelAccountId
	 * @param callback
     */
	public static void inviteSubstitude(String token, String announceId, String modelAccountId, RequestCallback callback) {
		// Sends the same announceId and modelAccountId pair as notifyModelToApply, to
		// AnnounceCoverInvited.php.
		Params.build("https://backend.example/Announce/AnnounceCoverInvited.php").append("token",token).append("announceId",announceId).append("modelAccountId",modelAccountId).done(callback);
	}

	/**
	 * 模特确认邀请替代
	 * @param token
	 * @param announceId
	 * @param userId
     */
	public static void confirmCovered(String token, String announceId, String userId, RequestCallback callback) {
		// The model is named by the field userId here, not modelAccountId as in the other
		// invitation calls.
		Params.build("https://backend.example/Announce/AnnounceConfirmCovered.php").append("token",token).append("announceId",announceId).append("userId",userId).done(callback);
	}

	/**
	 * 检查更新
	 * @param callback
     */
	public static void checkUpdate(RequestCallback callback) {
		// No token is sent and type is fixed to "1", so every caller gets the same query.
		Params.build("https://backend.example/Common/GetAppInfo.php").append("type","1").done(callback);
	}

	/**
	 * 获取置顶启示
	 * @param token
	 * @param callback
     */
	public static void getTopAnounce(String token, RequestCallback callback) {
		Params.build("https://backend.example/Announce/getTopAnnounce.php").append("token",token).done(callback);
	}

	//############################IM##############################

	/**
	 * 获取通讯录
	 * @param token
	 * @param callback
     */
	public static void getMyContacts(String token, RequestCallback callback) {
		// Token-only POST returning the caller's contact list.
		Params.build("https://backend.example/Chat/ContactList.php").append("token",token).done(callback);
	}

	/**
	 * 添加联系人
	 * @param token
	 * @param friendId
	 * @param callback
     */
	public static void addNewContacts(String token, String friendId, RequestCallback callback) {
		// friendId is sent under friendId. addNewContactsIM names the friend by account instead.
		Params.build("https://backend.example/Chat/AddFriend.php").append("token",token).append("friendId",friendId).done(callback);
	}

	/**
	 * Same as addNewContacts but the friend is named by account, sent as friendAccount to
	 * AddFriendWithAccount.php.
	 */
	public static void addNewContactsIM(String token, String friendId, RequestCallback callback) {
		Params.build("https://backend.example/Chat/AddFriendWithAccount.php").append("token",token).append("friendAccount",friendId).done(callback);
	}

	/**
	 * 删除联系人
	 * @param token
	 * @param friendId
	 * @param callback
     */
	public static void removeContacts(String token, String friendId, RequestCallback callback) {
		Params.build("https://backend.example/Chat/DelFriend.php").append("token",token).append("friendId",friendId).done(callback);
	}

	/**
	 * 我的黑名单
	 * @param token
	 * @param callback
     */
	public static void getMyBlackList(String token, RequestCallback callback) {
		Params.build("https://backend.example/Chat/GetMyBlackList.php").append("token",token).done(callback);
	}

	/**
	 * 添加对方为黑名单
	 * @param token
	 * @param friendId
	 * @param callback
     */
	public static void addToBlackList(String token, String friendId, RequestCallback callback) {
		// The friend is sent as friendAccount, while removeFromBlackList sends friendId, so the
		// two take different kinds of id.
		Params.build("https://backend.example/Chat/FriendBlackedWithAccount.php").append("token",token).append("friendAccount",friendId).done(callback);
	}

	/**
	 * 将对方从黑名单里删除
	 * @param token
	 * @param friendId
	 * @param callback
     */
	public static void removeFromBlackList(String token, String friendId, RequestCallback callback) {
		// Uses friendId, unlike addToBlackList, which sends friendAccount.
		Params.build("https://backend.example/Chat/FriendUnBlacked.php").append("token",token).append("friendId",friendId).done(callback);
	}

	/**
	 * 获取好友备注
	 * @param token
	 * @param friendId
	 * @param callback
     */
	public static void getFriendRemark(String token, String friendId, RequestCallback callback) {
		Params.build("https://backend.example/Chat/GetFriendRemarkInfo.php").append("token",token).append("friendId",friendId).done(callback);
	}

	/**
	 * 设置好友备注
	 * @param token
	 * @param friendId
	 * @param phone
	 * @param remark
	 * @param file
	 * @param callback
     */
	public static void setFriendRemark(String token, String friendId,
									   String phone, String remark, File file, RequestCallback callback) {
		// file goes out as the multipart field mold and is dropped if null or missing, so a remark
		// can be saved without an image.
		Params.build("https://backend.example/Chat/SetFriendRemark.php").append("token",token)
				.append("friendId",friendId).append("phone",phone)
				.append("remark",remark).append("mold",file)
				.done(callback);
	}

	/**
	 * IM群成员列表
	 * @param token
	 * @param groupId
	 * @param callback
     */
	public static void getGroupMembers(String token, String groupId, RequestCallback callback) {
		Params.build("https://backend.example/Chat/GetGroupMemberList.php").append("token",token)
				.append("groupId",groupId).done(callback);
	}

	/**
	 * 退出群聊
	 * @param token
	 * @param groupId
	 * @param callback
     */
	public static void exitGroup(String token, String groupId, RequestCallback callback) {
		Params.build("https://backend.example/Chat/ExitGroup.php").append("token",token)
				.append("groupId",groupId).done(callback);
	}

	/**
	 *邀请联系人加群
	 * @param token
	 * @param groupId
	 * @param ids
	 * @param callback
     */
	public static void inviteContactsIntoGroup(String token, String groupId, String ids, RequestCallback callback) {
		// ids is one string sent as accountIds.
		Params.build("https://backend.example/Chat/InvitedFriendIntoGroup.php").append("token",token)
				.append("groupId",groupId).append("accountIds",ids)
				.done(callback);
	}

	/**
	 * 获取红包详情
	 * @param token
	 * @param groupId
	 * @param redpacketId
	 * @param callback
     */
	public static void getRedpacketInfo(String token, String groupId, String redpacketId, RequestCallback callback) {
		// Posts groupId and redpacketId to GrabRedpacket.php.
		Params.build("https://backend.example/Redpacket/GrabRedpacket.php").append("token",token)
				.append("groupId",groupId).append("redpacketId",redpacketId)
				.done(callback);
	}

	/**
	 * 获取红包群成员
	 * @param token
	 * @param groupId
	 * @param callback
     */
	public static void getRedpacketGroupMembers(String token, String groupId, RequestCallback callback) {
		// Same groupId field as enterRed.
		Params.build("https://backend.example/Redpacket/GroupMemberList.php").append("token",token).append("groupId",groupId).done(callback);
	}

	/**
	 * 获取红包记录
	 * @param page
	 * @param callback
     */
	public static void getRedpacketDetail(String redBagId, int page, RedDetialCallback callback) {
		// page is an int turned into text by page + "", so 2 becomes "2". rows is fixed to "10"
		// and no token is sent. Which done overload runs depends on the declared type of
		// RedDetialCallback.
		Params.build("https://backend.example/Announce/RedPacketMemberList.php").append("redBagId", redBagId)
				.append("page", page + "")
				.append("rows", "10").done(callback);
	}

	/**
	 * Calls an external OAuth access-token endpoint rather than the app backend. build still
	 * passes this URL through Config.url, and with a CommonCallback of String the chain ends in
	 * the GET overload of done, so the response arrives as a String.
	 */
	public static void getWeiXinOpenId(String appid, String secret,String code, String grant_type, Callback.CommonCallback<String> callback) {
		Params.build("https://api.weixin.qq.com/sns/oauth2/access_token")
				.append("appid",appid).append("secret",secret)
				.append("code",code).append("grant_type",grant_type)
				.done(callback);
	}

	/**
	 * accounts is one string field. Which done overload runs depends on the declared type of
	 * UserInfoWithAccountCallback.
	 */
	public static void getUserInfoWithAccount(String token,String accounts, UserInfoWithAccountCallback callback) {
		Params.build("https://backend.example/User/getUserInfoWithAccounts.php").append("token", token)
				.append("accounts", accounts).done(callback);
	}

	/**
	 * Fluent builder around one xUtils RequestParams: build creates it, each append adds to it and
	 * returns the same Params, and a done overload hands it to x.http(). Nothing resets params
	 * after done, so calling done twice would resend every field.
	 */
	public static class Params {

		/**
		 * Owned by this builder and changed in place by every append.
		 */
		private RequestParams params;

		/**
		 * Private, so instances come only from build.
		 */
		private Params(RequestParams params) {
			this.params = params;
		}

		/**
		 * path is the full request URL; Config.url keeps its path but may change its address.
		 */
		public static Params build(String path) {
			// Each call makes a new RequestParams, so two chains never share fields.
			return new Params(new RequestParams(Config.url(path)));
		}

		/**
		 * Text fields never switch the body to multipart; only a File append that finds an
		 * existing file does.
		 */
		public Params append(String key, String value) {
			params.addBodyParameter(key, value);
			return this;
		}

		public Params append(String key, File f) {
			// A null or nonexistent file is skipped with no error, so callers may pass an optional
			// file and the text fields still go out.
			if (f != null && f.exists()) {
				// Multipart is turned on before the part is added and stays on for the rest of the
				// chain once any existing file was appended.
				params.setMultipart(true);
				params.addBodyParameter(key, f, "Content-Type:multipart/form-data");
			}
			return this;
		}

		/**
		 * Works like append(String, File) but always uses the field name filename.
		 */
		public Params append(File f) {
			if (f != null && f.exists()) {
				params.setMultipart(true);
				params.addBodyParameter("filename", f,
						"Content-Type:multipart/form-data");
			}
			return this;
		}

		public void done(RequestCallback callback) {
			// When callback.isProcessing() is true the whole request is dropped: nothing is
			// logged, onStart is not called and no other callback method fires.
			if (!callback.isProcessing()) {
				// onStart runs on the calling thread before x.http().post is called.
				callback.onStart();
				// Logs go to standard error: the URI, then the field count, for example 2 for
				// login's mobile and password.
				System.err.println("-----------请求接口:" + params.getUri());
				System.err.println("-----------接口参数数:"
						+ params.getBodyParams().size());
				// only parameter names are logged, values may hold tokens or passwords
				for (int i = 0; i < params.getBodyParams().size(); i++) {
					System.err.println("-----------传递参数:"
							+ params.getBodyParams().get(i).key);
				}
				// POST is used for every RequestCallback request, including ones with no fields at
				// all.
				x.http().post(params, callback);
			}
		}

		/**
		 * Same guard, onStart and logging as the RequestCallback overload. Only the callback type
		 * differs, which lets uploadVideo pass a ProgressCallback.
		 */
		public void done(ProgressCallback callback) {
			if (!callback.isProcessing()) {
				callback.onStart();
				System.err.println("-----------请求接口:" + params.getUri());
				System.err.println("-----------接口参数数:"
						+ params.getBodyParams().size());
				// only parameter names are logged, values may hold tokens or passwords
				for (int i = 0; i < params.getBodyParams().size(); i++) {
					System.err.println("-----------传递参数:"
							+ params.getBodyParams().get(i).key);
				}
				x.http().post(params, callback);
			}
		}


		/**
		 * The GET overload skips the isProcessing guard, onStart and the logging, and hands params
		 * straight to x.http().get.
		 */
		public void done(Callback.CommonCallback<String> callback) {
			x.http().get(params, callback);
		}
	}
}
