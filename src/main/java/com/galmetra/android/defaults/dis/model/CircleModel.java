/*
 * Backs CirclePresenter with network calls. Each public method gets a DiscoverService or
 * ElsService proxy from ServiceManager and composes the RxJava helper that turns a ResponseModel
 * stream into its bare payload. It then subscribes an Observer whose onNext hands the payload, or
 * ids captured from the arguments, to the presenter. The one exception is getColleagueDetail,
 * which opens the detail screen itself. Requests keep their Subscription in the inherited
 * mSubscription field, and each new request replaces the previous reference. Apart from the reward
 * request, onError handlers do nothing, so a failed call leaves the presenter uncalled.
 */
package com.galmetra.android.defaults.dis.model;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.dis.api.DiscoverService;
import com.galmetra.android.defaults.dis.domain.ColleagueComment;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.dis.domain.RewardInfo;
import com.galmetra.android.defaults.dis.domain.WorkmateCircleItem;
import com.galmetra.android.defaults.dis.presenter.CirclePresenter;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleDetailActivity;
import com.galmetra.android.defaults.dis.util.DiscoverUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.mc.util.DateUtil;

import java.util.Date;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * model
 *
 */
public class CircleModel extends BaseMVPModel
{
	/**
	 * Receiver of the results of most requests; set once by the constructor and never replaced.
	 */
	private CirclePresenter mCirclePresenter;

	/**
	 * Adds nothing beyond the base class teardown.
	 */
	@Override
	protected void detachModel()
	{
		super.detachModel();
	}

	/**
	 * The presenter must be non-null, since the result callbacks call it without checks.
	 */
	public CircleModel(CirclePresenter circlePresenter)
	{
		this.mCirclePresenter = circlePresenter;
	}

	/**
	 * Fetches one circle item by id and, on success, opens its detail screen through
	 * getColleagueDetailSuccess. The context and from parameters are final so the anonymous
	 * Observer can still use them when the response arrives.
	 */
	public void getColleagueDetail(String id,final Context context,final String from){
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		Observable<ResponseModel<WorkmateCircleItem>> observable= service.getColleagueDetail(id);
		// The compose step turns the ResponseModel<WorkmateCircleItem> stream into one of bare
		// WorkmateCircleItem, which is the type the Observer receives.
		mSubscription = observable
				.compose(RxJavaUtil.<WorkmateCircleItem>applySchedulersAndHandleError())
				.subscribe(new Observer<WorkmateCircleItem>() {
					@Override
					public void onCompleted() {

					}

					// A failed fetch is dropped: no screen opens and nothing is reported.
					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(WorkmateCircleItem workmateCircleItem) {
						getColleagueDetailSuccess(workmateCircleItem,context,from);
					}
				});
	}

	/**
	 * The item goes in under the key workmateCircleItem and from under FROM, so the detail screen
	 * must read the same keys. WorkmateCircleItem must be a type Intent.putExtra accepts, such as
	 * Serializable or Parcelable.
	 */
	public void getColleagueDetailSuccess(WorkmateCircleItem workmateCircleItem,Context context,String from){
		Intent intent = new Intent(context, DisWorkCircleDetailActivity.class);
		intent.putExtra("workmateCircleItem", workmateCircleItem);
		intent.putExtra("FROM", from);
		context.startActivity(intent);
	}

	/**
	 * Clears all promote messages on the server. Success is reported through deleteCircleSuccess
	 * with the literal id all in place of a comment id.
	 */
	public void emptyAllPromoteMsg(){
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		Observable<ResponseModel<Void>> observable= service.emptyAllPromoteMsg();
		mSubscription = observable
				.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
				.subscribe(new Observer<Void>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Void aVoid) {
						mCirclePresenter.deleteCircleSuccess("all");
					}
				});
	}

	/**
	 * Hides one comment message. The response body is Void, so the id reported to
	 * deleteCircleSuccess is the one captured from the argument.
	 */
	public void fakeDeleteCommentMsg(final String commendId){
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		Observable<ResponseModel<Void>> observable= service.fakeDeleteCommentMsg(commendId);
		mSubscription = observable
				.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
				.subscribe(new Observer<Void>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Void aVoid) {
						mCirclePresenter.deleteCircleSuccess(commendId);
					}
				});
	}
	/**
	 * Loads the profile for userId. A null payload is ignored, so the presenter is called only
	 * with a non-null UserInfo.
	 */
	public void getMessageUserDetail(String userId){
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		Observable<ResponseModel<UserInfo>> observable= service.getMessageUserDetail(userId);
		mSubscription = observable
				.compose(RxJavaUtil.<UserInfo>applySchedulersAndHandleError())
				.subscribe(new Observer<UserInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(UserInfo userInfo) {
						if(null != userInfo){
							mCirclePresenter.getMessageUserDetailSuccess(userInfo);
						}
					}
				});
	}

	public void getUnreadCountFace(){
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		Observable<ResponseModel<ColleagueComment>> observable= service.getUnreadCountFace(false);
		mSubscription = observable
				.compose(RxJavaUtil.<ColleagueComment>applySchedulersAndHandleError())
				.subscribe(new Observer<ColleagueComment>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(ColleagueComment colleagueComment) {
						// Null payloads are skipped, so getUnreadCountFaceSuccess never receives
						// null.
						if(null != colleagueComment){
							mCirclePresenter.getUnreadCountFaceSuccess(colleagueComment);
						}
					}
				});
	}

	/**
	 * Sends a like or unlike for message id. The circlePosition and favortId arguments are not
	 * sent; they only tell the presenter which row and which like entry changed.
	 */
	public void agreeOrCancelMsg(final String id, final String optType, final int circlePosition, final String favortId){
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		Observable<ResponseModel<String>> observable= service.agreeOrCancelMsg(id, optType);
		mSubscription = observable
				.compose(RxJavaUtil.<String>applySchedulersAndHandleError())
				.subscribe(new Observer<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(String s) {
						// Only the exact string AGREE counts as a like; any other optType, null
						// included, is handled as a cancel. Example: AGREE at position 3 calls
						// addFavortSuccess(3), while any other value calls deleteFavortSuccess(3,
						// favortId).
						if("AGREE".equals(optType)){
							mCirclePresenter.addFavortSuccess(circlePosition);//agree success
						}
						else{
							mCirclePresenter.deleteFavortSuccess(circlePosition, favortId);//cancel success
						}
					}
				});
	}

	public void fakeDeleteMessage(final String id){
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		Observable<ResponseModel<Boolean>> observable= service.fakeDeleteMessage(id);
		mSubscription = observable
				.compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Boolean aBoolean) {
						// Only a true result removes the item; false leaves the list unchanged.
						if(aBoolean){
							mCirclePresenter.deleteCircleSuccess(id);
						}
					}
				});
	}

	/**
	 * Sends the reward described by rewardInfo. The returned item supplies the updated persons
	 * list for the row at position.
	 */
	public void imReward(final RewardInfo rewardInfo, final int position){
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		Observable<ResponseModel<WorkmateCircleItem>> observable= service.imReward(rewardInfo);
		mSubscription = observable
				.compose(RxJavaUtil.<WorkmateCircleItem>applySchedulersAndHandleError())
				.subscribe(new Observer<WorkmateCircleItem>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// Unlike the other requests here, a failed reward shows a short toast,
						// using the application context so no Activity is needed.
						ActivityUtils.showShortToast(MainApplication.getContext(),"打赏失败");
					}

					@Override
					public void onNext(WorkmateCircleItem workmateCircleItem) {
						mCirclePresenter.imRewardSuccess(workmateCircleItem.getPersons(), rewardInfo.getRewardAmount(), position);
						// The spendable balance is recomputed locally rather than fetched again:
						// the coin amount minus the reward amount. For example, 100 coins and a
						// reward of 10 give 90.
						mCirclePresenter.setCanUseCoinAmount(rewardInfo.getCoinAmount().intValue() - rewardInfo.getRewardAmount());
					}
				});
	}

	public void getUserScoreInfo(){
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		// Asks for the current user's statistics, using MainApplication.getUserId_2() as the id,
		// and passes on only the coin amount.
		Observable<ResponseModel<UserStatistics>> observable= service.getUserStatisticsNew(MainApplication.getUserId_2());
		mSubscription = observable
				.compose(RxJavaUtil.<UserStatistics>applySchedulersAndHandleError())
				.subscribe(new Observer<UserStatistics>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(UserStatistics userStatistics) {
						if(userStatistics != null){
							mCirclePresenter.getUserScoreInfoSuccess(userStatistics.getCoinAmount());
						}
					}
				});
	}

	//delete commend
	public void deleteComment(final int circlePosition, final String commendId){
		// Deletes a comment on the server. On success, circlePosition and commendId go back to the
		// presenter so it can drop that comment from the row.
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		Observable<ResponseModel<Void>> observable= service.deleteComment(commendId);
		mSubscription = observable
				.compose(RxJavaUtil.<Void>applySchedulersAndHandleError())
				.subscribe(new Observer<Void>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Void aVoid) {
						mCirclePresenter.deleteCommentSuccess(circlePosition, commendId);
					}
				});
	}

	/**
	 * Posts a comment on messageId. A PUBLIC config sends just the content. A REPLY config also
	 * sends the replied comment's id as originalCommentId, so config.replyUser must be set.
	 */
	public void addMessageComment(final String messageId, final CommentConfig config,final String content){
		DiscoverService service = ServiceManager.getService(DiscoverService.class);
		Observable<ResponseModel<String>> observable= null;
		if(config.commentType == CommentConfig.Type.PUBLIC){
			ColleagueComment colleagueComment = new ColleagueComment();
			colleagueComment.setMessageId(messageId);
			colleagueComment.setContent(content);
			observable= service.addMessageComment(colleagueComment);
		}else if(config.commentType == CommentConfig.Type.REPLY){
			ColleagueComment colleagueComment = new ColleagueComment();
			colleagueComment.setMessageId(messageId);
			colleagueComment.setOriginalCommentId(config.replyUser.getCommentId());
			colleagueComment.setContent(content);
			observable = service.addMessageComment(colleagueComment);
		}
		mSubscription = observable
				.compose(RxJavaUtil.<String>applySchedulersAndHandleError())
				.subscribe(new Observer<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(String commentId) {
						// The server returns only the new comment id, so the comment to display is
						// built locally. Any type other than PUBLIC is built as a reply, which
						// reads config.replyUser.
						ColleagueComment item = null;
						if(config.commentType == CommentConfig.Type.PUBLIC){
							item = createPublicComment(content, commentId);
						}else{
							item = createReplyComment(config, content, commentId);
						}
						mCirclePresenter.addMessageCommentSuccess(config, item);
					}
				});
	}

	/**
	 * Builds the local copy of a top-level comment. It is marked as the user's own with the string
	 * true and timestamped from the device clock via DateUtil.dateToLong. It takes the signed-in
	 * user's face URL and nick name from MainApplication.getUserInfo().
	 */
	public static ColleagueComment createPublicComment(String content, String commentId){
		ColleagueComment item = new ColleagueComment();
		item.setContent(content);
		item.setCommentIsMy("true");
		item.setCommentId(commentId);
		item.setCreateTime(DateUtil.dateToLong(new Date()));
		item.setFaceUrl(MainApplication.getUserInfo().getFaceUrl());
		item.setNickName(MainApplication.getUserInfo().getNickName());
		return item;
	}

	/**
	 * Sets the same fields as createPublicComment, plus orgNickName from config.replyUser, which
	 * must be non-null.
	 */
	public static ColleagueComment createReplyComment(CommentConfig config, String content, String commentId){
		ColleagueComment item = new ColleagueComment();
		item.setContent(content);
		item.setCommentIsMy("true");
		item.setCommentId(commentId);
		item.setCreateTime(DateUtil.dateToLong(new Date()));
		item.setFaceUrl(MainApplication.getUserInfo().getFaceUrl());
		item.setNickName(MainApplication.getUserInfo().getNickName());;
		item.setOrgNickName(config.replyUser.getNickName());
		return item;
	}
	/**
	 * Signed URL of the uploaded background. It is written inside the flatMap and read later by
	 * onNext, because the save call itself yields only Void.
	 */
	String imgUrl;
	public void uploadCustomBg(String imgPath)
	{
		// Chains two steps: the file is uploaded first, then its stored file id is saved as the
		// background. The save starts only after the upload emits its result.
		DiscoverUtil.upLoadGetFileResult(imgPath).flatMap(new Func1<FileUploadResult, Observable<Void>>(){
			@Override
			public Observable<Void> call(FileUploadResult fileUploadResult) {
				imgUrl = fileUploadResult.getSignedUrl();

				DiscoverService service = ServiceManager.getService(DiscoverService.class);
				Observable<ResponseModel<Void>> observable= service.saveColleagueBgImg(fileUploadResult.getStoredFileId());
				return observable.compose(RxJavaUtil.<Void>applySchedulersAndHandleError());
			}
		}).compose(RxJavaUtil.applySchedulers())
		.subscribe(new Observer<Void>()
		{
			@Override
			public void onCompleted()
			{

			}

			@Override
			public void onError(Throwable e)
			{

			}

			@Override
			public void onNext(Void aVoid)
			{
				// Passes the signed URL kept in imgUrl, since the save response carries no data.
				mCirclePresenter.upBackGroundImgSuccess(imgUrl);
			}
		});

	}

	/**
	 * Loads a course by elsId from ElsService and hands it to gotoElsDetailSuccess; failures are
	 * dropped.
	 */
	public void gotoElsDetail(String elsId){
		ElsService service = ServiceManager.getService(ElsService.class);
		Observable<ResponseModel<ElsCourseInfo>> observable= service.getCourseByIdForApp(elsId);
		mSubscription = observable
				.compose(RxJavaUtil.<ElsCourseInfo>applySchedulersAndHandleError())
				.subscribe(new Observer<ElsCourseInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(ElsCourseInfo elsCourseInfo) {
						mCirclePresenter.gotoElsDetailSuccess(elsCourseInfo);
					}
				});
	}

}
