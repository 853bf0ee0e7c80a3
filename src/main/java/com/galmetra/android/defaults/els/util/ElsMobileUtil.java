/*
 * Computes study-progress percentages for three kinds of player and reshapes a course outline so
 * that each playable node carries a progress record. Each rate method works out a raw percent,
 * rounds it half-up to two decimals, then clamps it to the range 0 to 100. makeChapters first
 * reshapes the outline according to the course standard. Then, except for the single-resource
 * standards, it attaches ElsScoInfo records by matching each scoId to a node's resourceId. It
 * changes and returns the same chapter object it was given.
 */
package com.galmetra.android.defaults.els.util;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.num.RoundTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ElsMobileUtil {

	/**
	 * Gives the percent of totleTime that currentPosition has reached, and 0 when the total is not
	 * positive. Example: 30 of 45 gives 66.666…, which rounds to 66.67.
	 */
	public static float getThreeScreenStudyRate(int totleTime, int currentPosition) {
        float rate = 0;
        if (totleTime > 0) {
            rate = currentPosition * 100f / totleTime;
        }
        rate = RoundTool.roundFloat(rate, 2, BigDecimal.ROUND_HALF_UP);
        if (rate < 0) {
            rate = 0;
        }
        if (rate > 100) {
            rate = 100;
        }
        return rate;
    }

    public static float getTwoScreenStudyRate(int totleTime, int currentPosition, Long minStudyTime) {
        float rate = 0;
        if (minStudyTime != null && minStudyTime > 0) {
            // The divisor is the smaller of the minimum study time and the total, so reaching the
            // minimum counts as complete. Example: with total 600 and minimum 300, position 150
            // gives 50, and position 400 gives 133.33, clamped to 100. A zero total leaves the
            // rate at 0. Without a minimum, any positive position counts as 100.
            long divisor = minStudyTime > totleTime ? totleTime : minStudyTime;
            if (divisor != 0) {
                rate = currentPosition * 100f / divisor;
            }
        } else if (currentPosition > 0) {
            rate = 100;
        }
        rate = RoundTool.roundFloat(rate, 2, BigDecimal.ROUND_HALF_UP);
        if (rate < 0) {
            rate = 0;
        }
        if (rate > 100) {
            rate = 100;
        }
        return rate;
    }

    public static float getOneScreenStudyRate(long finishMilliseconds, Double totalDuration) {
        // A null or zero duration counts as fully done, so the rate is 100. Example: 1500 ms of
        // 6000 gives 25.
        float rate = null == totalDuration || 0 == totalDuration ? 100 : (float)(finishMilliseconds * 100f / totalDuration);
        rate = RoundTool.roundFloat(rate, 2, BigDecimal.ROUND_HALF_UP);
        if (rate < 0) {
            rate = 0;
        }
        if (rate > 100) {
            rate = 100;
        }
        return rate;
    }

    /**
     * 处理数据
     * @param elsCourseChapter 课程大纲
     * @param elsCourseInfo 课程信息
     * @param elsScoInfos 进度信息
     * @return 课程大纲
     */
    public static ElsCourseChapter makeChapters(ElsCourseChapter elsCourseChapter,
                                                ElsCourseInfo elsCourseInfo, List<ElsScoInfo> elsScoInfos) {
        // courseStandard picks the branch. A standard in neither list keeps its outline shape and
        // goes straight to progress matching.
        String courseStandard = elsCourseInfo.getCourseStandard();

        //获取课程大纲
        if ("ONESCREEN".equals(courseStandard)
                || "ONLINEPACKAGE".equals(courseStandard)
                || "ONLINEDOC".equals(courseStandard)
                || "OLINEURL".equals(courseStandard)
                || "AUDIOCOURSE".equals(courseStandard)) {
            // At least one item is required. Both variables name the same first item: its old
            // children are dropped, and it gets a one-element children list built from itself.
            ElsCourseChapterItem chapterItem = elsCourseChapter.getItems().get(0);
            ElsCourseChapterItem sectionItem = elsCourseChapter.getItems().get(0);
            sectionItem.setChildren(null);
            //定义一个只有一个节点的目录
            ElsCourseChapterItem scoItem = sectionItem;
            List<ElsCourseChapterItem> scoItems = new ArrayList<ElsCourseChapterItem>();
            // Builds a progress record that uses the course id as both courseId and scoId and
            // takes the first item's title, so the single resource has something to play.
            ElsScoInfo scoInfo = new ElsScoInfo();
            scoInfo.setCourseId(elsCourseInfo.getId());
            scoInfo.setVideoUrl(elsCourseInfo.getVideoUrl());
            scoInfo.setScoId(elsCourseInfo.getId());
            scoInfo.setScoName(chapterItem.getResourceTitle());
            //重写此项信息
            scoItem.setResourceId(elsCourseInfo.getId());
            scoItem.setScoInfo(scoInfo);
            scoItems.add(scoItem);
            chapterItem.setChildren(scoItems);
        } else if ("MOBILEMICROCOURSE".equals(courseStandard)
                || "SCORM12".equals(courseStandard)
                || "SCORM14".equals(courseStandard)) {
            List<ElsCourseChapterItem> items = elsCourseChapter.getItems();
            List<ElsCourseChapterItem> newItems = new ArrayList<ElsCourseChapterItem>();
            // Wraps all existing top-level items under one new parent titled with the course
            // title. This gives the two-level tree that the progress loop walks.
            ElsCourseChapterItem item = new ElsCourseChapterItem();
            item.setResourceTitle(elsCourseInfo.getCourseTitle());
            List<ElsCourseChapterItem> children = new ArrayList<ElsCourseChapterItem>();
            for (int j = 0; j < items.size(); j++) {
                ElsCourseChapterItem kkz = items.get(j);
                // An empty finishStatus falls back to completedStatus.
                if (StringUtils.isEmpty(kkz.getFinishStatus())) {
                    kkz.setFinishStatus(kkz.getCompletedStatus());
                }
                children.add(kkz);
            }
            item.setChildren(children);
            newItems.add(item);
            elsCourseChapter.setItems(newItems);
        }
        //加载进度信息
        if (!("ONESCREEN".equals(courseStandard)
                || "ONLINEPACKAGE".equals(courseStandard)
                || "ONLINEDOC".equals(courseStandard)
                || "OLINEURL".equals(courseStandard)
                || "AUDIOCOURSE".equals(courseStandard))) {
            List<ElsCourseChapterItem> items = elsCourseChapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                ElsCourseChapterItem pItem = items.get(i);
                List<ElsCourseChapterItem> sItems = pItem.getChildren();
                for (int j = 0; j < sItems.size(); j++) {
                    ElsCourseChapterItem scoItem = sItems.get(j);
                    for (int k = 0; k < elsScoInfos.size(); k++) {
                        ElsScoInfo scoInfo = elsScoInfos.get(k);
                        if (scoInfo.getScoId().equals(scoItem.getResourceId())) {
                            scoItem.setScoInfo(scoInfo);
                        }
                    }
                }
            }
        }
        return elsCourseChapter;
    }

}
