/*
 * Saves video and audio study progress to local storage and keeps each course's overall record in
 * step. The two-screen and three-screen savers load the stored record for one sco, turn the play
 * position into a percentage and refuse to save a lower one. They mark the sco complete at a
 * threshold, save it, then call totalCourseStudyRate to rebuild the course rate from completed
 * scos. The one-screen saver, which the online-package and audio savers reuse, instead adds study
 * time to the course record and derives the rate from the course's minimum study time.
 */
package com.galmetra.android.defaults.els.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.num.RoundTool;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class ElsSaveStudyRecordUtil {
	/**
	 * Full scale of every rate. It is also the completion threshold for two-screen scos and for
	 * courses.
	 */
	private static float studyRate100 = 100f;
	/**
	 * Completion threshold for three-screen scos: reaching 80 percent of the duration counts as
	 * finished.
	 */
	private static float studyCompleteRate = 80f;

	/**
	 * 保存三屏视频学习记录
	 * @param scoId
	 * @param courseId
	 * @param videoCurrentPosition 当前播放位置
	 * @param duration 当前播放的时长
	 */
	public static void saveThreenScreenStudyRecord(String scoId,String courseId,int videoCurrentPosition,int duration){
		// A negative position is treated as 0, so the computed rate is never negative.
		if(videoCurrentPosition<0){
			videoCurrentPosition = 0;
		}
		float studyRate;
		//先从数据库中获取此视频资源的最新学习记录
		ElsScoStudyRecord localScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
		if(localScoStudyRecord!=null){
			//如果此_sco已经学习完成,存放在数据库时置最后播放位置为0
			if(localScoStudyRecord.getStudyComplete()!=null&&localScoStudyRecord.getStudyComplete()){
				// A completed sco is never reset to incomplete. Only its position changes, and
				// reaching or passing the end stores 0 so the next playback starts from the
				// beginning.
				localScoStudyRecord.setCurrentPosition(videoCurrentPosition>=duration?0:videoCurrentPosition);
			}else{
				//计算总时长
				int totalDuration;
				if(localScoStudyRecord.getTotalTime()!=null){
					totalDuration = localScoStudyRecord.getTotalTime();
				}else{
					totalDuration = 0;
				}
				// A positive duration from the player wins; the stored total is used only when the
				// player reports 0 or less. The stored total is not updated in this branch.
				totalDuration = duration>0?duration:totalDuration;
				// With no usable duration nothing is saved, which also prevents a division by
				// zero.
				if(totalDuration<=0){
					return;
				}
				// The rate is a percentage rounded half up to two decimals, for example position
				// 4500 of 6000 gives 75.0.
				studyRate = (videoCurrentPosition*studyRate100)/totalDuration;
				studyRate = RoundTool.roundFloat(studyRate,2,BigDecimal.ROUND_HALF_UP);
				//计算之前的学习进度
				Integer preVideoCurrentPosition = localScoStudyRecord.getCurrentPosition();
				// The previous rate comes from the stored position through ElsMobileUtil, using
				// the same total, so both rates are on one scale.
				float preStudyRate = ElsMobileUtil.getThreeScreenStudyRate(totalDuration, preVideoCurrentPosition!=null?preVideoCurrentPosition:0);
				//如果现在_sco的学习进度小于刚才的学习进度,则不用保存学习记录
				if(studyRate<preStudyRate){
					// Seeking backwards saves nothing, so neither the stored rate nor the stored
					// position can drop.
					return;
				}else{
					//否则就记录最新学习进度
					if(studyRate>=studyCompleteRate){
						//标记为完成，并且最后播放位置为0
						localScoStudyRecord.setStudyComplete(true);
						// For example 4800 of 6000 is exactly 80.0 and completes the sco. Position
						// 0 makes a later replay start at the beginning.
						localScoStudyRecord.setCurrentPosition(0);
						// The course rate is recomputed here and again after the save at the end
						// of the method.
						totalCourseStudyRate(courseId);

					}else{
						localScoStudyRecord.setStudyComplete(false);
						localScoStudyRecord.setCurrentPosition(videoCurrentPosition);
					}
				}
			}
		//如果从数据库中读取此资源的学习记录为空,则新建一个学习记录
		}else{
			// With no stored record a new one is built for the current user from getUserId_2.
			localScoStudyRecord = new ElsScoStudyRecord();
			localScoStudyRecord.setScoId(scoId);
			localScoStudyRecord.setCourseId(courseId);
			localScoStudyRecord.setUserId(MainApplication.getUserId_2());
			// The total is set before the duration check, but a record with no positive duration
			// is never saved.
			localScoStudyRecord.setTotalTime(duration);
			//记录学习进度
			if(duration<=0){
				return;
			}
			studyRate = (videoCurrentPosition*studyRate100)/duration;
			studyRate = RoundTool.roundFloat(studyRate,2,BigDecimal.ROUND_HALF_UP);
			// A first report at or past 80 percent completes the sco at once.
			if(studyRate >= studyCompleteRate){
				localScoStudyRecord.setStudyComplete(true);
				localScoStudyRecord.setCurrentPosition(0);
			}else{
				localScoStudyRecord.setStudyComplete(false);
				localScoStudyRecord.setCurrentPosition(videoCurrentPosition);
			}
		}
		//更新本地的数据库
		ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(localScoStudyRecord);
		//获取所有的_sco的学习记录，计算出课程的总体学习进度
		totalCourseStudyRate(courseId);
	}

	/**
	 * 保存两屏视频的学习记录
	 * @param scoId
	 * @param courseId
	 * @param videoCurrentPosition
	 * @param duration
	 */
	public static void saveTwoScreenVideoStudyRecord(String scoId,String courseId,int videoCurrentPosition,int duration){
		// Nothing at all is saved for a sco that has no local info.
		ElsScoInfo sco = ElsCourseLocalDataSource.getElsScoInfoById(scoId);
		if(sco!=null){
			// Minimum study time of the sco, passed to every two-screen rate calculation.
			Long minStudyTime;
			//从本地获取最小学习时长
			minStudyTime = sco.getMinStudyTime();
			if(videoCurrentPosition<0){
				videoCurrentPosition = 0;
			}
			float studyRate;
			//先从数据库中获取此资源的最新学习记录
			ElsScoStudyRecord localScoStudyRecord = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
			if(localScoStudyRecord!=null){
				//如果此_sco已经学习完成,存放在数据库时置最后播放位置为0
				if(localScoStudyRecord.getStudyComplete()!=null&&localScoStudyRecord.getStudyComplete()){
					// As in the three-screen case, a completed sco only moves its position, to 0
					// at or past the end.
					localScoStudyRecord.setCurrentPosition(videoCurrentPosition>=duration?0:videoCurrentPosition);
				}else{
					//计算总时长
					int totalDuration;
					if(localScoStudyRecord.getTotalTime()!=null){
						totalDuration = localScoStudyRecord.getTotalTime();
					}else{
						totalDuration = 0;
					}
					totalDuration = duration>0?duration:totalDuration;
					if(totalDuration<=0){
						return;
					}
					// Unlike the three-screen path, the ids, the user and the total time in use
					// are refreshed on the stored record here.
					localScoStudyRecord.setScoId(scoId);
					localScoStudyRecord.setUserId(MainApplication.getUserId_2());
					localScoStudyRecord.setCourseId(courseId);
					localScoStudyRecord.setTotalTime(totalDuration);
					//计算之前的学习进度
					Integer preVideoCurrentPosition = localScoStudyRecord.getCurrentPosition();
					// The current and previous rates both come from getTwoScreenStudyRate with the
					// same total and minimum time, so they can be compared.
					studyRate = ElsMobileUtil.getTwoScreenStudyRate(totalDuration, videoCurrentPosition, minStudyTime);
					float preStudyRate = ElsMobileUtil.getTwoScreenStudyRate(totalDuration, preVideoCurrentPosition!=null?preVideoCurrentPosition:0, minStudyTime);
					//如果现在_sco的学习进度小于刚才的学习进度,则不用保存学习记录
					if(studyRate<preStudyRate){
						return;
					}else{
						//否则就记录最新学习进度
						if(studyRate >= studyRate100){
							//标记为完成，并且最后播放位置为0
							localScoStudyRecord.setStudyComplete(true);
							// A two-screen sco completes only at a rate of 100, not at the 80
							// percent used for three screens.
							localScoStudyRecord.setCurrentPosition(0);
							totalCourseStudyRate(courseId);
						}else{
							localScoStudyRecord.setStudyComplete(false);
							localScoStudyRecord.setCurrentPosition(videoCurrentPosition);
						}
					}
				}
			}else{
				localScoStudyRecord = new ElsScoStudyRecord();
				localScoStudyRecord.setScoId(scoId);
				localScoStudyRecord.setUserId(MainApplication.getUserId_2());
				localScoStudyRecord.setCourseId(courseId);
				localScoStudyRecord.setTotalTime(duration);
				//记录学习进度
				if(duration<=0){
					return;
				}
				// A new record is completed on its first save if the helper already returns 100 or
				// more.
				studyRate = ElsMobileUtil.getTwoScreenStudyRate(duration, videoCurrentPosition, minStudyTime);
				if(studyRate >= studyRate100){
					localScoStudyRecord.setStudyComplete(true);
					localScoStudyRecord.setCurrentPosition(0);
				}else{
					localScoStudyRecord.setStudyComplete(false);
					localScoStudyRecord.setCurrentPosition(videoCurrentPosition);
				}
			}
			// The sco record is saved first so that totalCourseStudyRate counts its new state.
			ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(localScoStudyRecord);
			totalCourseStudyRate(courseId);
		}
	}

	/**
	 * 保存一屏视频的学习记录
	 * @param courseId
	 * @param  currentStudyTime 当前的学习时长
	 */
	public static void saveOneScreenVideoStudyRecord(String courseId, long currentStudyTime){
		// Progress here lives only on the course record; no sco records are read or written.
		float studyRate;
		ElsCourseInfo courseInfo =null;
		ElsCourseStudyRecord localElsCourseStudyRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
		courseInfo =ElsCourseLocalDataSource.getElsCourseInfoById(courseId);
		// Nothing is saved when the course info or its minimum study time is missing.
		if(courseInfo!=null&&courseInfo.getMinStudyTime()!=null){//如果有学习要求，并且学习要求中有时长要求，就按时长等要求算课程的学习进度
			Double minStudyTime;
			//获取最小的学习时长要求
			minStudyTime = courseInfo.getMinStudyTime();

			//获取本地存储的学习记录
			if(localElsCourseStudyRecord!=null){
				//判断学习进度是否达到了100%。如果已经达到了100%,不需要再计算记录
				if(localElsCourseStudyRecord.getStudyRate()!=null&&localElsCourseStudyRecord.getStudyRate()>=studyRate100){
					// Once a course is at 100, further time is not accumulated. The score and step
					// block below therefore runs on the one save that first reaches 100.
					return;
				}
				//获取已经学习的时长
				long oldStudyTime = localElsCourseStudyRecord.getStudyTime()!=null?localElsCourseStudyRecord.getStudyTime():0L;
				//算出学习进度
				//计算学习进度
				studyRate = ElsMobileUtil.getOneScreenStudyRate(oldStudyTime+currentStudyTime,minStudyTime);
				localElsCourseStudyRecord.setStudyRate(studyRate);
				localElsCourseStudyRecord.setStudyTime(oldStudyTime+currentStudyTime);
			}else{
				// First session for this course: the record starts with just the time of this
				// session.
				localElsCourseStudyRecord = new ElsCourseStudyRecord();
				localElsCourseStudyRecord.setCourseId(courseId);
				//算出学习进度
				studyRate = ElsMobileUtil.getOneScreenStudyRate(currentStudyTime,minStudyTime);
				localElsCourseStudyRecord.setStudyRate(studyRate);
				localElsCourseStudyRecord.setUserId(MainApplication.getUserId_2());
				localElsCourseStudyRecord.setStudyTime(currentStudyTime);
			}
			// Last study time is stored as epoch milliseconds.
			localElsCourseStudyRecord.setLastStudyTime(new Date().getTime());
			//记录最小学习时长
			localElsCourseStudyRecord.setMinStudyTime(minStudyTime!=null?minStudyTime.floatValue():null);
			//如果课程的学习进度等于100%，则标记课程的最后分数及最后学习环节
			if(localElsCourseStudyRecord.getStudyRate()>=100){
				// The score is copied only when course study is the step that earns it. A later
				// evaluate or exam step then replaces the current step.
				if("COURSE_COURSE_STUDY".equals(courseInfo.getStepToGetScore())){
					localElsCourseStudyRecord.setScore(courseInfo.getScore());
					localElsCourseStudyRecord.setCurrentStep("COURSE_COURSE_STUDY");
				}
				if(courseInfo.getAllSteps().contains("COURSE_EVALUATE")){
					localElsCourseStudyRecord.setCurrentStep("COURSE_EVALUATE");
				}else if(courseInfo.getAllSteps().contains("COURSE_EXAM")){
					localElsCourseStudyRecord.setCurrentStep("COURSE_EXAM");
				}
			}
			ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(localElsCourseStudyRecord);
		}
	}

	/**
	 * 保存在线包视频的学习记录
	 * @param courseId
	 * @param currentStudyTime
	 */
	public static void saveOnlinePackageVideoStudyRecord(String courseId,long currentStudyTime){
		// Online package videos follow the same time-based rules as one-screen videos.
		saveOneScreenVideoStudyRecord(courseId,currentStudyTime);
	}
	/**
	 * 保存音频课程的学习记录
	 * @param courseId
	 * @param currentStudyTime
	 */
	public static void saveAudioStudyRecord(String courseId,long currentStudyTime){
		// Audio courses follow the same time-based rules as one-screen videos.
		saveOneScreenVideoStudyRecord(courseId,currentStudyTime);
	}

	/**
	 * Updates the course record's rate as completed scos divided by total scos. Fields it does not
	 * set, such as study time, are kept from the stored record when one exists.
	 */
	private static void totalCourseStudyRate(String courseId) {
		float studyRate;
		// A float count makes the division below a float division instead of an integer one.
		float completeNum = 0;
		int totalNum;
		//获取所有的_sco的学习记录，计算出课程的总体学习进度
		List<ElsScoStudyRecord> elsMobileCourseScoStudyRecords = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId);
		// The sco list of the course gives the denominator, so scos never played still count as
		// not done.
		List<ElsScoInfo> localScoList = ElsCourseLocalDataSource.getScoListByCourseId(courseId);
		if(elsMobileCourseScoStudyRecords!=null&&elsMobileCourseScoStudyRecords.size()>0){
			for (ElsScoStudyRecord elsMobileCourseScoStudyRecord : elsMobileCourseScoStudyRecords) {
				if(elsMobileCourseScoStudyRecord.getStudyComplete()!=null&&elsMobileCourseScoStudyRecord.getStudyComplete()){
					completeNum ++;
				}
			}
		}
		// The sco list is preferred. The number of stored records is the fallback when the list is
		// missing or empty.
		if(localScoList!=null&&localScoList.size()>=1){
			totalNum = localScoList.size();
		}else{
			if(elsMobileCourseScoStudyRecords!=null){
				totalNum = elsMobileCourseScoStudyRecords.size();
			}else{
				totalNum = 0;
			}
		}
		// With no scos and no records the rate becomes 0 and no division by zero occurs.
		if(totalNum==0){
			totalNum = 1;
		}
		// For example 3 completed of 4 scos gives 3/4 × 100 = 75.0.
		studyRate = completeNum/totalNum * studyRate100;
		ElsCourseStudyRecord courseRecord = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
		if(courseRecord==null){
			courseRecord = new ElsCourseStudyRecord();
		}
		// Read before the rate is overwritten, so the score and step are set only on the change to
		// complete.
		boolean wasComplete = courseRecord.getStudyRate()!=null&&courseRecord.getStudyRate()>=studyRate100;
		courseRecord.setCourseId(courseId);
		courseRecord.setUserId(MainApplication.getUserId_2());
		courseRecord.setStudyRate(studyRate);
		courseRecord.setLastStudyTime(new Date().getTime());
		//如果课程的学习进度等于100%，则标记课程的最后分数及最后学习环节
		if(studyRate>=studyRate100&&!wasComplete){
			ElsCourseInfo courseInfo =ElsCourseLocalDataSource.getElsCourseInfoById(courseId);
			if(courseInfo!=null&& StringUtils.isNotEmpty(courseInfo.getStepToGetScore())&&"COURSE_COURSE_STUDY".equals(courseInfo.getStepToGetScore())){
				courseRecord.setScore(courseInfo.getScore());
			}
			// A completed course moves to the evaluate step, or to the exam step when it has no
			// evaluate step.
			if(courseInfo==null||courseInfo.getAllSteps()==null||courseInfo.getAllSteps().contains("COURSE_EVALUATE")){
				courseRecord.setCurrentStep("COURSE_EVALUATE");
			}else if(courseInfo.getAllSteps().contains("COURSE_EXAM")){
				courseRecord.setCurrentStep("COURSE_EXAM");
			}
		}
		// The rate and time are always saved, even when the course is not complete.
		ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(courseRecord);
	}
}
