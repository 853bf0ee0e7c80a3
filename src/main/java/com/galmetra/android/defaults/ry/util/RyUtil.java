/*
 * Wraps the RongIM SDK in static helpers: starting it in permitted processes, fetching a token
 * through RyService and connecting with it, registering and sending four custom message types, and
 * feeding user and group details into RongIM's providers and memory caches. Callers fetch the
 * token with getRyToken and pass it to connect from the success callback; sends and provider calls
 * assume initRongIM has already run. The class keeps no state of its own, since everything it
 * shares lives in RongIM's singletons. For a group, saveGroupInfoToProvider queries the server,
 * installs a group provider and writes the group cache, then loads member contacts and installs a
 * user provider and cache entries for them.
 */
package com.galmetra.android.defaults.ry.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.eim.domain.EimGroup;
import com.galmetra.android.defaults.eim.util.EimMsgUnreadListener;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.ry.api.RyService;
import com.galmetra.android.defaults.ry.domain.RyHttpResult;
import com.galmetra.android.defaults.tam.adapter.TamMaterialMessageCellProvider;
import com.galmetra.android.defaults.tam.adapter.TamNoticeMessageCellProvider;
import com.galmetra.android.defaults.tam.adapter.TamSignMessageCellProvider;
import com.galmetra.android.defaults.tam.adapter.TamVoteMessageCellProvider;
import com.galmetra.android.defaults.tam.domain.TamMaterialMessage;
import com.galmetra.android.defaults.tam.domain.TamNoticeMessage;
import com.galmetra.android.defaults.tam.domain.TamSignMessage;
import com.galmetra.android.defaults.tam.domain.TamVoteMessage;
import com.galmetra.android.defaults.uc.repository.ContactsLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * Holds no fields and all methods are static, so every caller acts on the same RongIM instance,
 * providers and caches.
 */
public class RyUtil {

	/**
	 * 初始化融云
	 */
	public static void initRongIM(Context context, String ryAppKey) {
		//只在主进程和融云push进程中初始化融云
		if (AppInfoUtil.getPackageName(context).equals(AppInfoUtil.getCurProcessName(context))||"io.rong.push".equals(AppInfoUtil.getCurProcessName(context))) {
			//初始化融云IMKit
			RongIM.init(context, ryAppKey);
			//注册自定义的消息
			registerCustomMessageType();
			//实现IM消息未读数提示
			Conversation.ConversationType[] conversationTypes = {
					Conversation.ConversationType.PRIVATE,
					Conversation.ConversationType.DISCUSSION,
					Conversation.ConversationType.GROUP,
					Conversation.ConversationType.SYSTEM,
					Conversation.ConversationType.PUBLIC_SERVICE,
					Conversation.ConversationType.APP_PUBLIC_SERVICE
			};
			// The unread listener is bound to the context passed in and watches the six
			// conversation types in the array above.
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new EimMsgUnreadListener(context), conversationTypes);
			}
			// Registers the logged-in user's id, name and avatar; if MainApplication has no user
			// yet, nothing is set at this point.
			setCurrentUserInfo();
		}
	}

	/**
	 * 获取融云token
	 */
	public static void getRyToken(final GetTokenStatusListener getTokenStatusListener) {
		RyService ryService = ServiceManager.getService(RyService.class);
		Observable<ResponseModel<RyHttpResult>> observable = ryService.getToken();
		// applySchedulersAndHandleError turns the ResponseModel stream into a stream of the bare
		// RyHttpResult, which is why the Observer is typed on the payload; the method returns
		// before either listener callback runs.
		observable.compose(RxJavaUtil.applySchedulersAndHandleError())
				.subscribe(new Observer<RyHttpResult>() {
					@Override
					public void onCompleted() {
						/*completed*/
					}

					@Override
					public void onError(Throwable e) {
						// Request or server errors pass on the throwable's message, which may be
						// null.
						getTokenStatusListener.onGetTokenFailed(e.getMessage());
					}

					@Override
					public void onNext(RyHttpResult ryHttpResult) {
						// Success needs a non-null result with a non-empty token; a null result or
						// an empty token is reported as a failure with a fixed message, and the
						// app key is passed on only together with the token.
						if (ryHttpResult != null && StringUtils.isNotEmpty(ryHttpResult.getToken())) {
							getTokenStatusListener.onGetTokenSuccess(ryHttpResult.getToken(), ryHttpResult.getAppKey());
						} else {
							getTokenStatusListener.onGetTokenFailed("获取融云Token失败");
						}
					}
				});
	}

	/**
	 * 连接融云消息服务器
	 */
	public static void connect(String token, Context context, final ConnectRyServiceStatusListener connectListener) {
		// Only the main process connects; in any other process, including the push process that
		// initRongIM accepts, nothing happens and the listener is never called.
		if (AppInfoUtil.getPackageName(context).equals(AppInfoUtil.getCurProcessName(context))) {
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				/**
				 * Token 错误。可以从下面两点检查：1.Token 是否过期，如果过期您需要向 App Server 重新请求一个新的 Token
				 * 2. token 对应的 appKey 和工程里设置的 appKey 是否一致
				 */
				@Override
				public void onTokenIncorrect() {
					//连接失败,结束服务请求
					LogUtil.debug("rongIm.connect.failed------>token已过期");
					// An incorrect or expired token goes to onTokenValid, the listener's
					// expired-token callback, not to onConnectFailed, so the caller can fetch a
					// new token with getRyToken and connect again.
					connectListener.onTokenValid();
				}

				/**
				 * 连接融云成功
				 *
				 * @param userid 当前 token 对应的用户 id
				 */
				@Override
				public void onSuccess(String userid) {
					//连接成功,结束服务请求
					LogUtil.debug("rongIm.connect.sucess------>"+userid);
					connectListener.onConnectSuccess();
				}

				/**
				 * 连接融云失败
				 *
				 * @param errorCode 错误码，可到官网 查看错误码对应的注释
				 */
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					//连接失败,结束服务请求
					LogUtil.debug("rongIm.connect.failed------>"+errorCode.getMessage());
					// Other failures log the error code's message and report onConnectFailed
					// without the code.
					connectListener.onConnectFailed();
				}
			});
		}
	}

	/**
	 * 注册自定义的消息
	 */
	public static void registerCustomMessageType() {
		//注册云学习的消息
		RongIM.registerMessageType(TamMaterialMessage.class);
		// Each custom content class is paired with its cell provider template, so a new message
		// kind needs both calls; initRongIM runs this right after RongIM.init.
		RongIM.registerMessageTemplate(new TamMaterialMessageCellProvider());

		RongIM.registerMessageType(TamSignMessage.class);
		RongIM.registerMessageTemplate(new TamSignMessageCellProvider());

		RongIM.registerMessageType(TamVoteMessage.class);
		RongIM.registerMessageTemplate(new TamVoteMessageCellProvider());

		RongIM.registerMessageType(TamNoticeMessage.class);
		RongIM.registerMessageTemplate(new TamNoticeMessageCellProvider());
	}

	/**
	 * 发送学习材料消息
	 */
	public static void sendMaterialMessage(Conversation.ConversationType conversationType, String targetId, String materialId,
	                                       String actMatId, String sourceType, String materialTitle, String materialDetail, String covreUrl) {
		// obtain packs the fields into the custom content type registered in
		// registerCustomMessageType; covreUrl is passed through as given.
		MessageContent materialMessage = TamMaterialMessage.obtain(materialId, actMatId, sourceType,
				materialTitle, materialDetail, covreUrl);
		// Expects RongIM to have been started through initRongIM. Both callbacks are empty, so
		// neither success nor failure reaches the caller, and the method returns before the send
		// completes.
		RongIM.getInstance().sendMessage(conversationType, targetId, materialMessage, "", "", new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {

			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

			}
		}, new RongIMClient.ResultCallback<Message>() {
			@Override
			public void onSuccess(Message message) {

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		});
	}

	/**
	 * 发送签到消息
	 */
	public static void sendSignMessage(Conversation.ConversationType conversationType, String targetId,
	                                   String signId, String sourceType, Integer effectiveTime) {
		// Same flow as sendMaterialMessage with the sign fields; effectiveTime is passed to obtain
		// unchanged.
		MessageContent signMessage = TamSignMessage.obtain(signId, sourceType, effectiveTime);
		RongIM.getInstance().sendMessage(conversationType, targetId, signMessage, "", "", new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {

			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

			}
		}, new RongIMClient.ResultCallback<Message>() {
			@Override
			public void onSuccess(Message message) {

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		});
	}

	/**
	 * 发送投票消息
	 */
	public static void sendVoteMessage(Conversation.ConversationType conversationType, String targetId,
	                                   String voteId, String actMatId, String sourceType, String voteType) {
		MessageContent voteMessage = TamVoteMessage.obtain(voteId, actMatId, sourceType, voteType);
		// As with the other send methods, the outcome of this send is not reported anywhere.
		RongIM.getInstance().sendMessage(conversationType, targetId, voteMessage, "", "", new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {

			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

			}
		}, new RongIMClient.ResultCallback<Message>() {
			@Override
			public void onSuccess(Message message) {

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		});
	}

	/**
	 * 发送通知消息
	 */
	public static void sendNoticeMessage(Conversation.ConversationType conversationType, String targetId,
	                                          String noticeId, String actMatId, String sourceType, String noticeContent) {
		MessageContent noticeMessage = TamNoticeMessage.obtain(noticeId, actMatId, sourceType, noticeContent);
		RongIM.getInstance().sendMessage(conversationType, targetId, noticeMessage, "", "", new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {

			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

			}
		}, new RongIMClient.ResultCallback<Message>() {
			@Override
			public void onSuccess(Message message) {

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		});
	}

	/**
	 * 设置当前用户的信息
	 */
	public static void setCurrentUserInfo() {
		UserInfo userInfo = MainApplication.getUserInfo();
		// Without a logged-in user in MainApplication the call does nothing.
		if (userInfo != null) {
			Uri faceUri = null;
			// A missing avatar URL becomes a null Uri instead of parsing null, so the user still
			// gets an id and a name.
			if (userInfo.getFaceUrl() != null) {
				faceUri = Uri.parse(userInfo.getFaceUrl());
			}
			io.rong.imlib.model.UserInfo rongUserInfo = new
					io.rong.imlib.model.UserInfo(userInfo.getUserId(), userInfo.getUserName(), faceUri);
			// refreshCurrentUserInfo builds the same object but writes it into the user cache
			// instead of setting the current user.
			RongIM.getInstance().setCurrentUserInfo(rongUserInfo);
		}
	}

	/**
	 * 设置id与用户信息对应的provider
	 */
	public static void setUserInfoProvider(final EimContacts targetUser) {
		// The provider answers only for this one contact, and every other id resolves to null
		// while it stays installed. The contact's user id must be non-null, since equals is called
		// on it.
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			/**
			 * 获取用户信息。
			 *
			 * @param s           用户 Id。
			 * @return 用户信息。
			 */
			@Override
			public io.rong.imlib.model.UserInfo getUserInfo(final String s) {
				io.rong.imlib.model.UserInfo rongUser = null;
				//如果userId对应,创建rongUser对象
				if (targetUser.getUserId().equals(s)) {
					Uri faceUri = null;
					if (targetUser.getFaceUrl() != null) {
						faceUri = Uri.parse(targetUser.getFaceUrl());
					}
					rongUser = new
							io.rong.imlib.model.UserInfo(targetUser.getUserId(), targetUser.getUserName(), faceUri);
				} else {
					rongUser = null;
				}
				return rongUser;
			}
		}, true);
	}

	/**
	 * 设置id与用户信息对应的provider
	 */
	public static void setUserInfoProvider(final List<EimContacts> targetUserList) {
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			/**
			 * 获取用户信息。
			 *
			 * @param s           用户 Id。
			 * @return 用户信息。
			 */
			@Override
			public io.rong.imlib.model.UserInfo getUserInfo(final String s) {
				// Linear search in which the first contact whose id equals s wins, so with
				// duplicate ids the earlier entry is used; no match or an empty list returns null.
				io.rong.imlib.model.UserInfo rongUserResult = null;
				//遍历找到与userId对应的用户
				for (EimContacts targetUser : targetUserList) {
					io.rong.imlib.model.UserInfo rongUser = null;
					//如果userId对应,创建rongUser对象,否则为null
					if (targetUser.getUserId().equals(s)) {
						Uri faceUri = null;
						if (targetUser.getFaceUrl() != null) {
							faceUri = Uri.parse(targetUser.getFaceUrl());
						}
						rongUser = new
								io.rong.imlib.model.UserInfo(targetUser.getUserId(), targetUser.getUserName(), faceUri);
					} else {
						rongUser = null;
					}
					if (rongUser != null) {
						rongUserResult = rongUser;
						break;
					}
				}
				return rongUserResult;
			}
		}, true);
	}

	/**
	 * 根据用户id设置userInfoProvider
	 */
	public static void setUserInfoProviderByIds(List<String> memberIdList) {
		// Loads contacts for the member ids asynchronously; applySchedulers keeps the element
		// type, since this source already emits the contact list rather than a ResponseModel.
		Observable<List<EimContacts>> observable = EimUtil.loadContactsWithPinyinByUserIds(memberIdList);
		observable.compose(RxJavaUtil.applySchedulers())
				.subscribe(new Observer<List<EimContacts>>() {
					@Override
					public void onCompleted() {
						/*completed*/
					}

					// Load failures are dropped: no provider is installed and nothing is retried.
					@Override
					public void onError(Throwable throwable) {
						/*empty*/
					}

					@Override
					public void onNext(final List<EimContacts> memberList) {
						// Only a non-empty list installs a provider; otherwise the provider and
						// the cache are left as they are.
						if (ListUtil.isNotEmptyList(memberList)) {
							RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
								/**
								 * 获取用户信息。
								 *
								 * @param s           用户 Id。
								 * @return 用户信息。
								 */
								@Override
								public io.rong.imlib.model.UserInfo getUserInfo(final String s) {
									io.rong.imlib.model.UserInfo rongUserResult = null;
									//遍历找到与userId对应的用户,找不到返回null
									for (EimContacts targetUser : memberList) {
										if (targetUser.getUserId().equals(s)) {
											Uri faceUri = null;
											if (targetUser.getFaceUrl() != null) {
												faceUri = Uri.parse(targetUser.getFaceUrl());
											}
											rongUserResult = new
													io.rong.imlib.model.UserInfo(targetUser.getUserId(), targetUser.getUserName(), faceUri);
											break;
										}
									}
									return rongUserResult;
								}
							}, true);
							// Besides installing the provider, members with an avatar are written
							// straight into the user cache, and those without one are skipped
							// there.
							refreshUserInfoProvider(memberList);
						}
					}
				});
	}

	/**
	 * 更新id与用户信息对应的provider
	 */
	public static void refreshUserInfoProvider(List<EimContacts> targetUserList) {
		//只刷新有头像的用户
		for (EimContacts targetUser : targetUserList) {
			// Contacts with a null avatar URL are skipped entirely, so their cached name is not
			// refreshed either; for three members where one has no face URL, two cache entries are
			// refreshed.
			if (targetUser.getFaceUrl() != null) {
				Uri faceUri = Uri.parse(targetUser.getFaceUrl());
				RongIM.getInstance().refreshUserInfoCache(new
						io.rong.imlib.model.UserInfo(targetUser.getUserId(), targetUser.getUserName(), faceUri));
			}
		}
	}

	/**
	 * 更新id与用户信息对应的provider
	 */
	public static void refreshUserInfoProvider(EimContacts targetUser) {
		// Unlike the list overload, this refreshes the cache even without an avatar, using a null
		// Uri.
		Uri faceUri = null;
		if (targetUser.getFaceUrl() != null) {
			faceUri = Uri.parse(targetUser.getFaceUrl());
		}
		RongIM.getInstance().refreshUserInfoCache(new
				io.rong.imlib.model.UserInfo(targetUser.getUserId(), targetUser.getUserName(), faceUri));
	}

	/**
	 * 强制更新 CurrentUser 信息
	 */
	public static void refreshCurrentUserInfo() {
		UserInfo userInfo = MainApplication.getUserInfo();
		if (userInfo != null) {
			Uri faceUri = null;
			if (userInfo.getFaceUrl() != null) {
				faceUri = Uri.parse(userInfo.getFaceUrl());
			}
			io.rong.imlib.model.UserInfo rongUserInfo = new
					io.rong.imlib.model.UserInfo(userInfo.getUserId(), userInfo.getUserName(), faceUri);
			// Writes the current user into RongIM's user cache, so a changed name or avatar
			// replaces the cached entry.
			RongIM.getInstance().refreshUserInfoCache(rongUserInfo);

		}
	}

	/**
	 * 更新讨论组的信息
	 */
	public static void refreshDiscussion(String discussionId){
		// The discussion is fetched asynchronously and the cache is refreshed only in onSuccess; a
		// null discussion or an error leaves the cache unchanged.
		RongIM.getInstance().getDiscussion(discussionId, new RongIMClient.ResultCallback<Discussion>() {
			@Override
			public void onSuccess(Discussion discussion) {
				if(discussion!=null){
					RongIM.getInstance().refreshDiscussionCache(discussion);
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		});
	}

	/**
	 * 从内存缓存中获取用户信息
	 */
	public static io.rong.imlib.model.UserInfo getUserInfoFromCache(String userId){
		// Reads RongUserInfoManager's memory cache directly without consulting any provider;
		// isUserInCache treats a null return as not cached.
		return RongUserInfoManager.getInstance().getUserInfo(userId);
	}

	/**
	 * 检查指定用户是否在融云的内存缓存中。
	 * @return true表示内存中已经存在，false表示不存在。
	 */
	public static boolean isUserInCache(String userId){
		io.rong.imlib.model.UserInfo userInfo = getUserInfoFromCache(userId);
		return (userInfo != null);
	}

	/**
	 * 从本地缓存中查，然后保存融云的内存缓存中。
	 * @param senderId 用户ID
	 */
	public static void saveUserInfoToProvider(final String senderId){

		//检测内存缓存中有用户，如果有，不处理，否则进行本地化查询。
		if (!isUserInCache(senderId)){
			// A sender already in RongIM's cache is never looked up again, even if their data
			// changed. The local lookup runs on AsyncTask's background thread, and onPostExecute
			// continues on the main thread, where the cache refresh happens.
			new AsyncTask<Void, Void, EimContacts>(){
				@Override
				protected EimContacts doInBackground(Void... params) {
					EimContacts eimContacts = ContactsLocalDataSource.getContactsById(senderId);
					return eimContacts;
				}

				@Override
				protected void onPostExecute(final EimContacts eimContacts) {
					super.onPostExecute(eimContacts);
					if (eimContacts == null){
						// The contact is not stored locally, so it is loaded through EimUtil, then
						// the cache is refreshed and the contact saved locally, so the next miss
						// in the memory cache is answered from local storage.
						Observable<EimContacts> observable = EimUtil.loadContactsWithPinyinByUserId(senderId);
						observable.compose(RxJavaUtil.applySchedulers())
								.subscribe(new Observer<EimContacts>() {
									@Override
									public void onCompleted() {
										/*empty*/
									}

									// Load failures are dropped; the sender stays uncached and a
									// later call tries again.
									@Override
									public void onError(Throwable e) {
										/*empty*/
									}

									@Override
									public void onNext(EimContacts eimContacts) {
										if (eimContacts != null){
											refreshUserInfoProvider(eimContacts);
											ContactsLocalDataSource.saveContacts(eimContacts);
										}

									}
								});
					} else {
						// Only the cache is updated here, so the installed provider keeps
						// resolving other ids.
						refreshUserInfoProvider(eimContacts);
					}
				}
			}.execute();
		}
	}

	/**
	 * 设置群组信息，若已存在缓存中，则不再更新
	 * @param targetId 群组ID
	 * @param groupName 群组名
	 */
	public static void setGroupInfoProvider(final String targetId, final String groupName){
		// When the group is already cached no provider is installed, so a rename has to go through
		// refreshGroupInfoProvider.
		if (!isGroupInCache(targetId)){
			RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
				@Override
				public Group getGroupInfo(String s) {
					// Answers only this group's id; other ids resolve to null.
					if (targetId.equals(s)) {
						return new Group(targetId, groupName, null);
					}
					return null;
				}
			}, true);
		}
	}

	/**
	 * 刷新群组信息
	 */
	public static void refreshGroupInfoProvider(final String targetId, final String groupName){
		// Writes the name straight into the group cache whether or not the group was cached, with
		// a null portrait.
		RongIM.getInstance().refreshGroupInfoCache(new Group(targetId, groupName, null));
	}

	/**
	 * True when RongUserInfoManager's memory cache holds a Group for this id; used to skip
	 * provider installs and server queries.
	 */
	public static boolean isGroupInCache(String targetId){
		Group group = getGroupInfoFromCache(targetId);
		return (group != null);
	}

	public static Group getGroupInfoFromCache(String targetId){
		return RongUserInfoManager.getInstance().getGroupInfo(targetId);
	}

	/**
	 * 从服务端获取群组信息，当本地缓存没有的时候
	 * @param targetId 群组ID
	 */
	public static void saveGroupInfoToProviderIfNoCache(final String targetId){
		// A cached group costs no request at all, and its members are then not reloaded either.
		if (!isGroupInCache(targetId)){
			RyService ryService = ServiceManager.getService(RyService.class);
			Observable<ResponseModel<EimGroup>> observable = ryService.queryGroupUserIdsByGroupId(targetId);
			observable.compose(RxJavaUtil.applySchedulersAndHandleError())
					.subscribe(new Observer<EimGroup>() {
						@Override
						public void onCompleted() {

						}

						// Request failures are dropped; the group stays uncached, so a later call
						// sends the request again.
						@Override
						public void onError(Throwable e) {

						}

						@Override
						public void onNext(EimGroup eimGroup) {
							if (eimGroup != null){
								// Order matters: setGroupInfoProvider checks the cache itself, so
								// calling it after refreshGroupInfoProvider had filled the cache
								// would install nothing.
								setGroupInfoProvider(targetId, eimGroup.getGroupName());
								refreshGroupInfoProvider(targetId, eimGroup.getGroupName());
								// getGroupMembers supplies the id list, and
								// setUserInfoProviderByIds then installs a user provider covering
								// only these members.
								setUserInfoProviderByIds(eimGroup.getGroupMembers());
							}
						}
					});
		}
	}

	/**
	 * Same steps as saveGroupInfoToProviderIfNoCache, but it always queries the server;
	 * setGroupInfoProvider inside still skips installing a provider for a cached group, while the
	 * refresh updates its cached name.
	 */
	public static void saveGroupInfoToProvider(final String targetId){
		RyService ryService = ServiceManager.getService(RyService.class);
		Observable<ResponseModel<EimGroup>> observable = ryService.queryGroupUserIdsByGroupId(targetId);
		observable.compose(RxJavaUtil.applySchedulersAndHandleError())
				.subscribe(new Observer<EimGroup>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable throwable) {

					}

					@Override
					public void onNext(EimGroup eimGroup) {
						if (eimGroup != null){
							setGroupInfoProvider(targetId, eimGroup.getGroupName());
							refreshGroupInfoProvider(targetId, eimGroup.getGroupName());
							setUserInfoProviderByIds(eimGroup.getGroupMembers());
						}
					}
				});
	}


	/**
	 * 获取Token回调接口
	 */
	public interface GetTokenStatusListener{
		/**
		 * 获取Token成功
		 */
		void onGetTokenSuccess(String token, String appKey);
		/**
		 * 获取Token失败
		 */
		void onGetTokenFailed(String reason);
	}

	/**
	 * 连接融云接口回调
	 */
	public interface ConnectRyServiceStatusListener{
		/**
		 * 连接融云成功
		 */
		void onConnectSuccess();
		/**
		 * 连接融云失败
		 */
		void onConnectFailed();
		/**
		 * 连接融云的Token已经过期
		 */
		void onTokenValid();
	}

	/**
	 * 接收到群消息后的动作
	 */
	public interface OnReceiveMessage{
		/**
		 * 群名修改
		 */
		void onGroupNameChanged(String groupName);
	}
}
