/*
 * Builds one server request per app action and hands it to RequestWrapper, with the listener that
 * receives the outcome. Each static nested class groups the calls for one kind of data. Every
 * method fills a RequestParams whose "action" entry names the server operation and adds that
 * operation's own fields. It then wraps the params in a BPlanRequest bound to the caller's Context
 * and passes it on. Calls that expect data name the response key and the model class to map it to;
 * calls without data use query or post with a Void listener. All methods return void, so results
 * reach callers only through IRespondListener, and SERVICE_IP is the only shared state.
 */
package com.norbera.android.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norbera.android.model.Activity;
import com.norbera.android.model.AtNotification;
import com.norbera.android.model.Comment;
import com.norbera.android.model.Friend;
import com.norbera.android.model.Gallery;
import com.norbera.android.model.GalleryUpload;
import com.norbera.android.model.Lesson;
import com.norbera.android.model.Notification;
import com.norbera.android.model.Order;
import com.norbera.android.model.PayInfo;
import com.norbera.android.model.School;
import com.norbera.android.model.Session;
import com.norbera.android.model.Topic;
import com.norbera.android.model.User;
import com.norbera.android.model.UserInfo;
import com.brivezo.lib.payment.Payment;
import com.brivezo.net.HttpRequest;
import com.brivezo.net.HttpResult;
import com.brivezo.net.RequestParams;
import com.brivezo.util.MD5;
import com.brivezo.util.Progress;
import com.brivezo.util.ToastUtil;
import com.brivezo.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

/**
 * 发送Http请求。
 */
public final class Request {

	/**
	 * Base service address. Only the NotificationQuery and ActivityQuery calls pass it to
	 * BPlanRequest explicitly; every other method uses the two-argument constructor.
	 */
	private static final String SERVICE_IP = "https://203.0.113.10:8081/cms/service";

	/*
	 * GalleryUpload 相关
	 */
	public static class PictureQuery {
		/**
		 * Uploads one picture, with an optional voice clip, and reports the "pictureId" string
		 * from the response. The voice entries are added only when picture.voice is set, so a
		 * silent picture sends just the action and the image. Any exception while opening a file
		 * or building the request ends in onFail(-1, "upload failed, please try again later"), and
		 * no success is reported.
		 */
		public static void add(Context context, GalleryUpload picture, final IRespondListener<String> listener) {
			RequestParams params = new RequestParams().add("action", "picture_Add");
			// Declared outside the try so the catch block can still reach it if a later step, such
			// as opening the image file, throws.
			FileInputStream voiceIn = null;
			try {
				if (picture.voice!=null) {
					// voice_length is added before the file is opened. If opening throws, the
					// catch path reports failure and this params object is never sent, so the
					// partial entry goes nowhere.
					params.add("voice_length", picture.voice.length);
					File voice = new File(picture.voice.path);
					voiceIn = new FileInputStream(voice);
					params.add("voice", voiceIn, voice.getName(), "audio/mp3");
				}
				File imagefile = new File(picture.imagePath);
				// FileInputStream throws when imagePath does not name a readable file, which lands
				// in the catch below.
				params.add("image", new FileInputStream(imagefile), imagefile.getName(), "image/jpeg");
				BPlanRequest request = new BPlanRequest(context, params);
				RequestWrapper.postObject(context, request, "pictureId", String.class, listener);
			} catch (Exception e) {
				e.printStackTrace();
				// Releases the voice stream before reporting the failure. voiceIn is still null
				// here when no voice was attached or when opening it threw.
				Utility.close(voiceIn);
				// Code -1 marks a failure detected on the device before any request went out. The
				// comment and profile-edit methods below use the same code.
				listener.onFail(-1, "上传失败，请稍后重试", null);
			}
		}
	}

	/*
	 * Gallery 相关
	 */
	public static class GalleryQuery {
		/**
		 * 推荐画作
		 *
		 * @param listener 请求后返回的数据
		 */
		public static void recommend(Context context, final IRespondListener<List<Gallery>> listener) {
			// Takes no paging arguments. The recommended list is read under "galleries" and mapped
			// to Gallery objects.
			RequestParams params = new RequestParams();
			params.add("action", "gallery_Recommend");
			BPlanRequest request = new BPlanRequest(context, params);
			RequestWrapper.queryArray(context, request, "galleries", Gallery.class, listener);
		}

		public static void hot(Context context, String cityId, int page, int count,
				final IRespondListener<List<Gallery>> listener) {
			// Filters by city, with page and count passed straight through for paging.
			RequestParams params = new RequestParams().add("action", "gallery_Hot");
			params.add("city_id", cityId).add("page", page).add("count", count);
			BPlanRequest request = new BPlanRequest(context, params);
			RequestWrapper.queryArray(context, request, "galleries", Gallery.class, listener);
		}
		
		public static void byTopic(Context context, String topicId, int page, int count, final IRespondListener<List<Gallery>> listener) {
			// Differs from hot only by sending topic_id instead of city_id. The action value is
			// the same.
			RequestParams params = new RequestParams().add("action", "gallery_Hot");
			params.add("topic_id", topicId).add("page", page).add("count", count);
			BPlanRequest request = new BPlanRequest(context, params);
			RequestWrapper.queryArray(context, request, "galleries", Gallery.class, listener);
		}

		/**
		 * Publishes a gallery built from pictures uploaded earlier. Only p.id is read from each
		 * GalleryUpload, so the ids returned by PictureQuery.add must be set on them before this
		 * call.
		 */
		public static void add(Context context, List<GalleryUpload> pictures, String content, String topics,
				final IRespondListener<Gallery> listener) {
			RequestParams params = new RequestParams().add("action", "gallery_Add");
			JSONObject json = new JSONObject();
			// The array is sized to the list, so an empty list is sent as an empty "pictures"
			// array rather than being skipped.
			String[] picIds = new String[pictures.size()];
			for (int i = 0; i < pictures.size(); i++) {
				GalleryUpload p = pictures.get(i);
				picIds[i] = p.id;
			}
			// Example: two uploads with ids "a" and "b", null content and topics "t" give
			// {"pictures":["a","b"],"content":"","cityId":"0","topics":"t"}.
			json.put("pictures", picIds);
			// A null content becomes an empty string, so the key is always present in the JSON.
			json.put("content", content==null?"":content);
			// cityId is always the fixed string "0" here, whatever city the user has.
			json.put("cityId", "0");
			json.put("topics", topics);
			// The whole gallery travels as one serialized gallery_json parameter rather than as
			// separate form fields.
			params.add("gallery_json", json.toJSONString());
			BPlanRequest request = new BPlanRequest(context, params);
			RequestWrapper.postObject(context, request, "gallery", Gallery.class, listener);
		}
		
		/**
		 * Uses the Void form of query, so success carries no data; only the outcome matters.
		 */
		public static void delete(Context context, String galleryId, final IRespondListener<Void> listener) {
			RequestParams params = new RequestParams();
			params.add("action", "gallery_Delete").add("gallery_id", galleryId);
			BPlanRequest request = new BPlanRequest(context, params);
			RequestWrapper.query(context, request, listener);
		}

		public static void detail(Context context, String galleryId, final IRespondListener<Gallery> listener) {
			// Shares its action with list and listByUser. Here gallery_id is sent and a single
			// Gallery is read under "gallery" instead of an array.
			RequestParams params = new RequestParams().add("action", "gallery_Query").add("gallery_id", galleryId);
			BPlanRequest request = new BPlanRequest(context, params);
			RequestWrapper.queryObject(context, request, "gallery", Gallery.class, listener);
		}
		
		public static void like(Context context, int page, int count, final IRespondListener<List<Gallery>> listener) {
			// Paged list read under "galleries", like the other gallery lists.
			RequestParams params = new RequestParams().add("action", "gallery_Like");
			params.add("page", page).add("count", count);
			BPlanRequest request = new BPlanRequest(context, params);
			RequestWrapper.queryArray(context, request, "galleries", Gallery.class, listener);
		}

		/**
		 * single_page is always sent: isSinglePicture true sends "1" and false sends "0".
		 */
		public static void list(Context mContext, boolean isSinglePicture, int page, int count,
				IRespondListener<List<Gallery>> iRespondListener) {
			RequestParams params = new RequestParams();
			params.add("action", "gallery_Query").add("page", page).add("count", count);
			if (isSinglePicture) {
				params.add("single_page", "1");
			} else {
				params.add("single_page", "0");
			}
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.queryArray(mContext, request, "galleries", Gallery.class, iRespondListener);
		}

		public static void listByUser(Context mContext, String userId, int page, int count,
				IRespondListener<List<Gallery>> iRespondListener) {
			RequestParams params = new RequestParams();
			// Filters the shared gallery_Query action by user_id. Unlike list, it sends no
			// single_page flag.
			params.add("action", "gallery_Query").add("user_id", userId).add("page", page).add("count", count);
			BPlanRequest request = new BPlanRequest(mContext, params);

			RequestWrapper.queryArray(mContext, request, "galleries", Gallery.class, iRespondListener);
		}

		/**
		 * 画作点赞或取消点赞
		 * 
		 * @param mContext
		 * @param galleryId
		 * @param iRespondListener
		 */
		public static void editRelation(Context mContext, String galleryId, String relation,
				IRespondListener<Void> iRespondListener) {
			HttpRequest request;
			// The relation string is sent exactly as the caller gives it. The Void listener means
			// only success or failure is reported.
			RequestParams params = new RequestParams()
					.add("action", "gallery_Relation")
					.add("gallery_id", galleryId)
					.add("relation", relation);
			request = new BPlanRequest(mContext, params);

			RequestWrapper.post(mContext, request, iRespondListener);

		}

		/**
		 * 查询画作点赞或取消点赞关系
		 * 
		 * @param mContext
		 * @param galleryId
		 * @param iRespondListener
		 */
		public static void queryRelation(Context mContext, String galleryId, IRespondListener<Boolean> iRespondListener) {
			HttpRequest request;
			// Same action as editRelation but without a relation value. The answer is read as a
			// Boolean under "liked".
			RequestParams params = new RequestParams()
					.add("action", "gallery_Relation")
					.add("gallery_id", galleryId);
			request = new BPlanRequest(mContext, params);
			RequestWrapper.postObject(mContext, request, "liked", Boolean.class, iRespondListener);
		}
	}

	/*
	 * 评论 相关
	 */
	public static class CommentQuery {
		public static void gcommentList(Context context, String galleryId, int page, int count,
				IRespondListener<List<Comment>> listener) {
			// Paged comments for one gallery, mapped from the "comments" array.
			RequestParams params = new RequestParams().add("action", "gcomment_Query").add("gallery_id", galleryId);
			params.add("page", page).add("count", count);
			BPlanRequest request = new BPlanRequest(context, params);
			RequestWrapper.queryArray(context, request, "comments", Comment.class, listener);
		}

		/**
		 * Posts a comment that may carry voice, text, a reply target, or any mix of them. If the
		 * voice file cannot be opened, the method reports onFail(-1, "voice read failed, please
		 * record again") and returns without sending anything. On success the listener gets the
		 * new comment's "commentId" string.
		 */
		public static void gcommentAdd(Context context, String galleryId, String voicePath, String voiceLength, String content, String replyTo,
				IRespondListener<String> listener) {
			RequestParams params = new RequestParams().add("action", "gcomment_Add").add("gallery_id", galleryId);
			try {
				// The voice clip is attached only when both path and length are non-empty. If only
				// one is given, the clip is skipped and the comment is still posted.
				if (!TextUtils.isEmpty(voicePath) && !TextUtils.isEmpty(voiceLength)) {
					File voice = new File(voicePath);
					params.add("voice", new FileInputStream(voice), voice.getName(), "audio/mp3");
					params.add("voice_length", voiceLength);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onFail(-1, "语音读取失败，请重新录制", null);
				// This return is needed so that no request goes out after the failure has already
				// been reported.
				return;
			}
			// Empty text is left out entirely. For example, a voice-only comment sends action,
			// gallery_id, voice and voice_length but no content key.
			if (!TextUtils.isEmpty(content)) {
				params.add("content", content);
			}
			// reply_to is sent only when non-empty, so an empty string means a top-level comment.
			if (!TextUtils.isEmpty(replyTo)) {
				params.add("reply_to", replyTo);
			}
			BPlanRequest request = new BPlanRequest(context,  params);
			RequestWrapper.postObject(context, request, "commentId", String.class, listener);
		}
		
		/**
		 * 删除画作中的评论
		 * @param context
		 * @param commentId
		 * @param listener
		 */
		public static void gcommentDelete(Context context, String commentId,final IRespondListener<Void> listener){
			// Deletes by comment id alone, with a Void result.
			RequestParams params = new RequestParams().add("action", "gcomment_Delete").add("comment_id", commentId);
			BPlanRequest request = new BPlanRequest(context, params);
			RequestWrapper.query(context, request, listener);

		}

		public static void lcommentList(Context context, String lessonId, int page, int count,
				IRespondListener<List<Comment>> listener) {
			// Same paging and mapping as gcommentList, but keyed by lesson_id under the
			// lcomment_Query action.
			RequestParams params = new RequestParams().add("action", "lcomment_Query").add("lesson_id", lessonId);
			params.add("page", page).add("count", count);
			BPlanRequest request = new BPlanRequest(context, params);
			RequestWrapper.queryArray(context, request, "comments", Comment.class, listener);
		}

		public static void lcommentAdd(Context context, String lessonId, String voicePath, String voiceLength,
				String content, String replyTo, IRespondListener<String> listener) {
			// Same flow as gcommentAdd, including the early return on a voice read failure and the
			// skipping of empty fields, but keyed by lesson_id.
			RequestParams params = new RequestParams().add("action", "lcomment_Add").add("lesson_id", lessonId);
			try {
				if (!TextUtils.isEmpty(voicePath) && !TextUtils.isEmpty(voiceLength)) {
					File voice = new File(voicePath);
					params.add("voice", new FileInputStream(voice), voice.getName(), "audio/mp3");
					params.add("voice_length", voiceLength);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onFail(-1, "语音读取失败，请重新录制", null);
				return;
			}
			if (!TextUtils.isEmpty(content)) {
				params.add("content", content);
			}
			if (!TextUtils.isEmpty(replyTo)) {
				params.add("reply_to", replyTo);
			}
			BPlanRequest request = new BPlanRequest(context,  params);
			RequestWrapper.postObject(context, request, "commentId", String.class, listener);
		}
	}

	/*
	 * Lesson 相关
	 */
	public static class LessonQuery {
		/**
		 * 获取指定类型的课程
		 * 
		 * @param type
		 *            课程类型
		 * @param iRespondListener
		 */
		public static void list(Context mContext, String type, int page, int count,
				IRespondListener<List<Lesson>> iRespondListener) {
			// Lesson lists go through RequestWrapper.postArray, while the gallery lists use
			// queryArray. Both read "lessons" here and map each entry to Lesson.
			RequestParams params = new RequestParams().add("action", "lesson_Query").add("type", type);
			params.add("page", page).add("count", count);
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.postArray(mContext, request, "lessons", Lesson.class, iRespondListener);
		}

		/**
		 * 获取我已购买的课程
		 * 
		 * @param mContext
		 * @param iRespondListener
		 */
		public static void bought(Context mContext, int page, int count, IRespondListener<List<Lesson>> iRespondListener) {
			// Paged list of the user's lessons. No user id is sent.
			RequestParams params = new RequestParams().add("action", "lesson_Bought");
			params.add("page", page).add("count", count);
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.postArray(mContext, request, "lessons", Lesson.class, iRespondListener);
		}

		public static void editRelation(Context mContext, String lessonId, String type,
				IRespondListener<Void> iRespondListener) {
			// The caller's type argument is sent under the "relation" key.
			RequestParams params = new RequestParams().add("action", "lesson_Relation").add("lesson_id", lessonId)
					.add("relation", type);
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.post(mContext, request, iRespondListener);
		}

		public static void relation(Context mContext, String lessonId, IRespondListener<Integer> iRespondListener) {
			// Shares its action with editRelation but omits the relation value. The result is read
			// as an Integer under "relation", whereas the gallery and user relation queries read a
			// Boolean.
			RequestParams params = new RequestParams().add("action", "lesson_Relation");
			params.add("lesson_id", lessonId);
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.postObject(mContext, request, "relation", Integer.class, iRespondListener);
		}

		public static void similar(Context mContext, String lessonId, int page, int count,
				IRespondListener<List<Lesson>> iRespondListener) {
			RequestParams params = new RequestParams().add("action", "lesson_Similar");
			// Paged lessons related to the given lesson_id.
			params.add("lesson_id", lessonId).add("page", page).add("count", count);
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.postArray(mContext, request, "lessons", Lesson.class, iRespondListener);
		}

		/**
		 * 购物车
		 * 
		 * @param mContext
		 * @param iRespondListener
		 */
		public static void cart(Context mContext, IRespondListener<List<Lesson>> iRespondListener) {
			// Sends only the action and maps the "lessons" array.
			RequestParams params = new RequestParams().add("action", "lesson_Cart");
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.postArray(mContext, request, "lessons", Lesson.class, iRespondListener);
		}

		/**
		 * 推荐课程
		 * 
		 * @param mContext
		 * @param iRespondListener
		 */
		public static void recommend(Context mContext, IRespondListener<List<Lesson>> iRespondListener) {
			// Takes no paging arguments, like GalleryQuery.recommend.
			RequestParams params = new RequestParams().add("action", "lesson_Recommend");
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.postArray(mContext, request, "lessons", Lesson.class, iRespondListener);
		}

		/**
		 * 获取订单信息
		 * 
		 * @param mContext
		 */
		public static void cart(Context mContext, int page, int count, IRespondListener<List<Order>> iRespondListener) {
			// Same lesson_Cart action as the other cart overload, but maps the "orders" array to
			// Order objects. Java picks this overload by the two int arguments and the listener
			// type.
			RequestParams params = new RequestParams().add("action", "lesson_Cart");
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.postArray(mContext, request, "orders", Order.class, iRespondListener);

		}
	}

  public static class NotificationQuery {
    public static void query(Context mContext,
        IRespondListener<List<Notification>> listener) {
      // Takes no user or paging arguments.
      RequestParams params = new RequestParams().add("action",
          "notification_Query");
      // Passes SERVICE_IP explicitly through the three-argument BPlanRequest constructor.
      BPlanRequest request = new BPlanRequest(mContext,
          Request.SERVICE_IP, params);
      RequestWrapper.queryArray(mContext, request, "notifications",
          Notification.class, listener);
    }
    public static void commentQuery(Context mContext,String user_id,
       IRespondListener<List<Comment>> listener){
       // Comments for a given user_id, without paging. Unlike its neighbours, it uses the
       // two-argument BPlanRequest constructor.
       RequestParams params = new RequestParams().add("action",
           "gcomment_Query1").add("user_id",user_id);
       BPlanRequest request = new BPlanRequest(mContext, params);
       RequestWrapper.queryArray(mContext, request, "comments", Comment.class, listener);
     }
    public static void atQuery(Context mContext,
        IRespondListener<List<AtNotification>> listener) {
      RequestParams params = new RequestParams().add("action",
          "notificationat_query");
      // Reads the same "notifications" key as query but maps the entries to AtNotification instead
      // of Notification.
      BPlanRequest request = new BPlanRequest(mContext,
          Request.SERVICE_IP, params);
      RequestWrapper.queryArray(mContext, request, "notifications",
          AtNotification.class, listener);
    }

  }

	public static class ActivityQuery {
		public static void query(Context mContext, IRespondListener<List<Activity>> listener) {
			RequestParams params = new RequestParams().add("action", "activity_Query");
			// The activity list, also built with the explicit SERVICE_IP.
			BPlanRequest request = new BPlanRequest(mContext, Request.SERVICE_IP, params);
			RequestWrapper.queryArray(mContext, request, "activities", Activity.class, listener);
		}
	}

	public static class UserQuery {
		/**
		 * Logs in and gives the caller a single User that already carries the session id. The
		 * response must hold both a "session" and a "user" object. A null listener is tolerated on
		 * both the success and the failure path.
		 */
		public static void login(final Context context, String username, String password, final IRespondListener<User> listener) {
			// The password goes through MD5.makeMd5 before it is added, so the plain password
			// never enters the params. register and reset do the same.
			RequestParams params = new RequestParams().add("action", "user_Login").add("mobile", username)
					.add("password", MD5.makeMd5(password));
			BPlanRequest request = new BPlanRequest(context, params);
			// The key and class arrays line up by index: "session" maps to Session and "user" maps
			// to User, and the resulting map is keyed by those names.
			RequestWrapper.queryObjects(context, request, new String[] { "session", "user" },
					new Class<?>[] { Session.class, User.class }, new SimpleRespondListener<Map<String, ?>>() {
						@Override
            public void onSuccess(Map<String, ?> data) {
              // If either entry is missing, the caller gets onFail(0, "login failed") with a null
              // HttpResult instead of a partial user.
              if (data != null && data.get("session") != null && data.get("user") != null) {
  							Session session = (Session) data.get("session");
  							User user = (User) data.get("user");
  							if (null != user && null != listener) {
  								// Copies the session token onto the User so that callers need only
  								// one object.
  								user.setSessionId(session.getSession());
  								listener.onSuccess(user);
  							}
  						} else {
  							if (null != listener) {
  								listener.onFail(0, "登录失败", null);
  							}
  						}
            }

						@Override
						public void onFail(int code, String message, HttpResult httpResult) {
							if (listener != null) {
								listener.onFail(code, message, httpResult);
							}
						}
					});
		}

		/**
		 * 使用验证码注册用户
		 * 
		 * @param mContext
		 */
		public static void register(Context mContext, String mobile, String password, String validcode,
				final IRespondListener<User> listener) {
			// Registers with a verification code, sent as verifi_code. The User is read under the
			// "test" key.
			RequestParams params = new RequestParams().add("action", "user_Register").add("mobile", mobile)
					.add("password", MD5.makeMd5(password)).add("verifi_code", validcode);
			BPlanRequest request = new BPlanRequest(mContext, params);

			RequestWrapper.queryObject(mContext, request, "test", User.class, listener);
		}

    public static void register(Context mContext, String mobile,
        String password, IRespondListener<User> listener) {
      // Overload without a verification code, using the user_Register1 action.
      RequestParams params = new RequestParams().add("action",
          "user_Register1").add("mobile", mobile).add("password",
          MD5.makeMd5(password));
      BPlanRequest request = new BPlanRequest(mContext, params);

      RequestWrapper.queryObject(mContext, request, "test", User.class, listener);
    }
    
		/**
		 * Only the non-empty fields of mUserInfo are sent. For example, a UserInfo with just
		 * nickName "a" set sends action and nick_name only, and every other field is left
		 * untouched in the request.
		 */
		public static void edit(Context context,UserInfo mUserInfo,final IRespondListener<User> listener) {
			RequestParams params = new RequestParams().add("action", "user_Edit");
			if (!TextUtils.isEmpty(mUserInfo.nickName)) {
				params.add("nick_name", mUserInfo.nickName);
			}
			
			if (!TextUtils.isEmpty(mUserInfo.birthday)) {
				params.add("birthday", mUserInfo.birthday);
			}
			
			if (!TextUtils.isEmpty(mUserInfo.gender)) {
				params.add("gender", mUserInfo.gender);
			}
			
			if (!TextUtils.isEmpty(mUserInfo.qq)) {
				params.add("qq", mUserInfo.qq);
			}
			
			if (!TextUtils.isEmpty(mUserInfo.weixin)) {
				params.add("weixin", mUserInfo.weixin);
			}
			
			if (!TextUtils.isEmpty(mUserInfo.cityId)) {
				params.add("city_id", mUserInfo.cityId);
			}

			try {
				if (!TextUtils.isEmpty(mUserInfo.avatar)) {
          // The upload name is built from the current time, for example 12345 gives
          // "avatar_12345.jpg". The local file's own name is never sent.
          params.add("avatar", new FileInputStream(new File(mUserInfo.avatar)), "avatar_" + System.currentTimeMillis() + ".jpg", "image/jpeg");
				}
				BPlanRequest request = new BPlanRequest(context, params);
				RequestWrapper.postObject(context, request, "test", User.class, listener);
			} catch (Exception e) {
				e.printStackTrace();
				// Covers both opening the avatar file and building the request. The message means
				// "avatar read failed, please choose again".
				listener.onFail(-1, "头像读取失败，请重新选择", null);
			}
		}

		/**
		 * 使用验证码重置用户密码
		 * 
		 * @param mContext
		 */
		public static void reset(Context mContext, String mobile, String password, String validcode,
				final IRespondListener<Void> listener) {
			// Resets the password using the same hashing and verifi_code field as register.
			// Success carries no data.
			RequestParams params = new RequestParams().add("action", "user_Reset").add("mobile", mobile)
					.add("password", MD5.makeMd5(password)).add("verifi_code", validcode);
			BPlanRequest request = new BPlanRequest(mContext, params);

			RequestWrapper.query(mContext, request, listener);
		}

		/**
		 * 修改用户主页背景图
		 * 
		 * @param context
		 */
    public static void home(Context context, String bgPath, final IRespondListener<User> listener) {
      // Uploads a new home background and reads the updated User under "user". If opening the file
      // or building the request throws, the catch block shows the toast "please choose a
      // background image" and dismisses the shared progress indicator itself. The listener is not
      // called in that case.
      RequestParams params = new RequestParams().add("action",
          "user_Home");
      try {
        File imagefile = new File(bgPath);
        // The part is named "bg_" plus the current millis plus ".jpg" and sent with content type
        // "image/jpg".
        params.add("home", new FileInputStream(imagefile), "bg_"+System.currentTimeMillis()+".jpg", "image/jpg");
        BPlanRequest request = new BPlanRequest(context, params);
        RequestWrapper.postObject(context, request, "user",
            User.class, listener);
      } catch (Exception e) {
        e.printStackTrace();
        ToastUtil.showShort(context, "请选择背景图");
        Progress.dismissProgress();
      }
    }

		/**
		 * 获取用户个人主页信息
		 * 
		 * @param mContext
		 * @param user_id
		 * @param iRespondListener
		 */
		public static void detail(Context mContext, String user_id, IRespondListener<User> iRespondListener) {
			// Profile details for user_id, read under "user".
			RequestParams params = new RequestParams().add("action", "user_Query").add("user_id", user_id);
			BPlanRequest request = new BPlanRequest(mContext, params);

			RequestWrapper.queryObject(mContext, request, "user", User.class, iRespondListener);
		}
		
		/**
		 * 评论留言
		 * 
		 * @param mContext
		 * @param user_id
		 * @param message
		 * @param listener
		 */
		public static void reMessage(Context mContext, String user_id,String message,final IRespondListener<Void> listener) {
			// Sends message together with user_id under the user_Query1 action. The wrapper
			// listener dismisses the shared progress indicator on both outcomes, toasts the
			// server's message on failure, and then forwards to listener, which may be null.
			RequestParams params = new RequestParams().add("action", "user_Query1").add("user_id", user_id).add("message",message);
			BPlanRequest request = new BPlanRequest(mContext, params);

			RequestWrapper.query(mContext, request,new SimpleRespondListener<Void>() {
				public void onSuccess(Void data) {
					Progress.dismissProgress();
					if (listener != null) {
						listener.onSuccess(data);
					}
				}

				public void onFail(int code, String message, HttpResult httpResult) {
					Progress.dismissProgress();
					ToastUtil.showShort(mContext, message);
					if (listener != null) {
						listener.onFail(code, message, httpResult);
					}
				}
			});
		}
		/**
		 * 显示画乐号为指定号码的用户信息
		 * 
		 * @param mContext
		 * @param user_id
		 * @param iRespondListener
		 */
		public static void search(Context mContext, String user_id, IRespondListener<User> iRespondListener) {
			// Looks up a single user by the given id and reads it under "user".
			RequestParams params = new RequestParams().add("action", "user_Search").add("user_id", user_id);
			BPlanRequest request = new BPlanRequest(mContext, params);

			RequestWrapper.queryObject(mContext, request, "user", User.class, iRespondListener);
		}

		/**
		 * 设置或取消关注用户
		 * 
		 * @param mContext
		 * @param user_id
		 * @param iRespondListener
		 */
		public static void editRelation(Context mContext, String user_id, String relation,
				IRespondListener<Void> iRespondListener) {
			// Follows or unfollows the user according to the relation string, with a Void result.
			RequestParams params = new RequestParams().add("action", "user_Relation").add("user_id", user_id)
					.add("relation", relation);
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.query(mContext, request, iRespondListener);
		}
		/**
		 * 设置或取消关注用户
		 * 
		 * @param mContext
		 * @param user_id
		 * @param iRespondListener
		 */
		public static void editRelation1(Context mContext, String user_id, String relation,
				IRespondListener<Void> iRespondListener) {
			// Sends exactly the same parameters as editRelation.
			RequestParams params = new RequestParams().add("action", "user_Relation").add("user_id", user_id)
					.add("relation", relation);
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.query(mContext, request, iRespondListener);
		}


		/**
		 * 查询是否关注
		 * 
		 * @param mContext
		 * @param user_id
		 * @param iRespondListener
		 */
		public static void relation(Context mContext, String user_id, IRespondListener<Boolean> iRespondListener) {
			// Same action without a relation value. The answer is read as a Boolean under
			// "following".
			RequestParams params = new RequestParams().add("action", "user_Relation").add("user_id", user_id);
			BPlanRequest request = new BPlanRequest(mContext, params);

			RequestWrapper.queryObject(mContext, request, "following", Boolean.class, iRespondListener);
		}

		/**
		 * 获取关注用户列表
		 * 
		 * @param mContext
		 * @param user_id
		 * @param iRespondListener
		 */
		public static void friends(Context mContext, String user_id, int page, int count,
				IRespondListener<List<Friend>> iRespondListener) {
			// Paged list of users that user_id follows, mapped to Friend.
			RequestParams params = new RequestParams().add("action", "user_Friends").add("user_id", user_id);
			params.add("page", page).add("count", count);
			BPlanRequest request = new BPlanRequest(mContext, params);

			RequestWrapper.queryArray(mContext, request, "friends", Friend.class, iRespondListener);
		}

		/**
		 * 获取粉丝列表
		 * 
		 * @param mContext
		 * @param user_id
		 * @param iRespondListener
		 */
		public static void fans(Context mContext, String user_id, int page, int count,
				IRespondListener<List<Friend>> iRespondListener) {
			// Paged followers, read under "fans" but mapped to the same Friend class as friends.
			RequestParams params = new RequestParams().add("action", "user_Fans").add("user_id", user_id);
			params.add("page", page).add("count", count);
			BPlanRequest request = new BPlanRequest(mContext, params);

			RequestWrapper.queryArray(mContext, request, "fans", Friend.class, iRespondListener);
		}
	}

	public static class TopicQuery {
		/**
		 * 获取热点主题列表
		 * 
		 * @param mContext
		 * @param iRespondListener
		 */
		public static void hot(Context mContext, IRespondListener<List<Topic>> iRespondListener) {
			// Sends only the action and maps the "topics" array.
			RequestParams params = new RequestParams().add("action", "topic_Hot");
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.queryArray(mContext, request, "topics", Topic.class, iRespondListener);
		}

		/**
		 * 增加画作与热点主题之间的关系
		 * 
		 * @param mContext
		 * @param galleryId
		 * @param topicId
		 * @param iRespondListener
		 */
		public static void addTopicGallery(Context mContext, String galleryId, String topicId,
				IRespondListener<Void> iRespondListener) {
			// Links a gallery to a topic. Both ids are required by the parameters and the result
			// is Void.
			RequestParams params = new RequestParams().add("action", "topic_Relation").add("gallery_id", galleryId)
					.add("topic_id", topicId);
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.query(mContext, request, iRespondListener);
		}
	}

	/*
	 * School相关
	 */
	public static class SchoolQuery {
		/**
		 * 获取画校列表
		 * 
		 * @param mContext
		 * @param iRespondListener
		 */
		public static void list(Context mContext, IRespondListener<List<School>> iRespondListener) {
			// The list is read under the singular "school" key, the same key detail uses for one
			// School.
			RequestParams params = new RequestParams().add("action", "school_Query");
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.postArray(mContext, request, "school", School.class, iRespondListener);
		}

		/**
		 * 获取画校详情
		 * 
		 * @param mContext
		 * @param school_id
		 * @param iRespondListener
		 */
		public static void detail(Context mContext, String school_id, IRespondListener<School> iRespondListener) {
			// Same action as list. Adding school_id switches the result to a single School object.
			RequestParams params = new RequestParams().add("action", "school_Query").add("school_id", school_id);
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.postObject(mContext, request, "school", School.class, iRespondListener);
		}
	}

	/*
	 *  预约管理 
	 */
	public static class BookingQuery {
		/**
		 * 预约画校
		 * 
		 * @param mContext
		 * @param booking_time
		 * @param school_id
		 * @param name
		 * @param mobile
		 * @param iRespondListener
		 */
		public static void add(Context mContext, String booking_time, String school_id, String name, String mobile,
				IRespondListener<Void> iRespondListener) {
			// All values are sent as given strings, so the booking_time format is up to the
			// caller.
			RequestParams params = new RequestParams().add("action", "booking_Add").add("booking_time", booking_time)
					.add("school_id", school_id).add("name", name).add("mobile", mobile);
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.query(mContext, request, iRespondListener);
		}
	}

	/*
	 * 验证码相关
	 */
	public static class VerificodeQuery {
		/**
		 * 请求验证码
		 * 
		 * @param mContext
		 * @param verifi_type
		 * @param destMobile
		 */
		public static void query(Context mContext, String verifi_type, String destMobile) {
			// Takes no listener, so the caller learns the outcome only through toasts. Both paths
			// dismiss the shared progress indicator. Success shows "verification code sent, please
			// check", and failure shows the server's message.
			RequestParams params = new RequestParams().add("action", "verificode_Query").add("verifi_type", verifi_type)
					.add("mobile", destMobile);
			BPlanRequest request = new BPlanRequest(mContext, params);

			RequestWrapper.query(mContext, request, new SimpleRespondListener<Void>() {
				public void onSuccess(Void data) {
					Progress.dismissProgress();
					ToastUtil.showShort(mContext, "验证码已发送，请注意查收");
				}

				public void onFail(int code, String message, HttpResult httpResult) {
					Progress.dismissProgress();
					ToastUtil.showShort(mContext, message);
				}
			});
		}
	}

	/*
	 * Order相关
	 */
	public static class OrderQuery {
		/**
		 * 获取订单列表
		 * 
		 * @param mContext
		 * @param page
		 * @param count
		 * @param iRespondListener
		 */
		public static void list(Context mContext, int page, int count, IRespondListener<List<Order>> iRespondListener) {
			// Paged order list, mapped from the "orders" array.
			RequestParams params = new RequestParams().add("action", "order_Query");
			params.add("page", page).add("count", count);
			BPlanRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.queryArray(mContext, request, "orders", Order.class, iRespondListener);
		}

		/**
		 * 课程购买接口，下单。
		 * 
		 * @param mContext
		 * @param lessonIds
		 */
		public static void add(Context mContext, String lessonIds, IRespondListener<String> iRespondListener) {
			// Places an order for lessonIds, sent as one string, and reports the new "orderId".
			// That id is what confirm takes.
			RequestParams params = new RequestParams().add("action", "order_Add").add("lesson_ids", lessonIds);
			HttpRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.queryObject(mContext, request, "orderId", String.class, iRespondListener);
		}

		/**
		 * 课程购买确认接口，订单支付信息。
		 * 
		 * @param mContext
		 * @param orderId
		 * @param iRespondListener
		 */
		public static void confirm(Context mContext, String orderId, Payment payment,
				final IRespondListener<PayInfo> iRespondListener) {
			// Requests payment details for an existing order. payment.method() supplies the
			// pay_method value, and the response is read as a PayInfo under "payInfo".
			RequestParams params = new RequestParams().add("action", "order_Confirm").add("order_id", orderId)
					.add("pay_method", payment.method());
			HttpRequest request = new BPlanRequest(mContext, params);
			RequestWrapper.queryObject(mContext, request, "payInfo", PayInfo.class, iRespondListener);
		}

	}
}
