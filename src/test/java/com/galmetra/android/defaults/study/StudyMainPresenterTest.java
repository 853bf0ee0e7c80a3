/*
 * Exercises StudyMainPresenter with Shown, a StudyMainView that records each call as a short
 * string in items and each error in errors. The test fires all five loads, then alternates idling
 * the main looper with short sleeps so that replies from other threads can post back. It finally
 * asserts that no error arrived and that each expected banner, app, course, subject and micro
 * course string is present. Because items is a list of strings, a failing check prints everything
 * the view received, in call order.
 */
package com.galmetra.android.defaults.study;

import android.os.Looper;

import com.galmetra.android.defaults.AppTestSupport;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.study.domain.StudyHeadBanner;
import com.galmetra.android.defaults.study.presenter.StudyMainPresenter;
import com.galmetra.android.defaults.study.view.StudyMainView;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.app.mapper.MobileApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the study page's presenter (no screen of the app implements its view any more: the study tab is
 * ResIndexFragment), run against the server stand-in with a view that keeps what it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyMainPresenterTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn("alice", "Alice@2024");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the study page was shown. */
    private static final class Shown implements StudyMainView {
        /**
         * Each entry is a kind word followed by the value shown, e.g. a subject with three courses
         * becomes "subject", its name and then 3; hide calls add a fixed marker instead.
         */
        final List<String> items = new ArrayList<>();
        final List<AppErrorInfo> errors = new ArrayList<>();

        @Override
        public void showCommonApps(List<MobileApp> mobileApps) {
            for (MobileApp app : mobileApps) {
                items.add("app " + app.getAppName());
            }
        }

        @Override
        public void showLatestSubject(List<CourseSubjectInfo> subjects) {
            for (CourseSubjectInfo subject : subjects) {
                items.add("subject " + subject.getSubjectName() + " " + subject.getCourseCount());
            }
        }

        @Override
        public void hideLatestSubjectLayout() {
            items.add("no subjects");
        }

        @Override
        public void showLatestMicroCourses(List<TimeMicroCourse> microCourses) {
            for (TimeMicroCourse micro : microCourses) {
                items.add("micro " + micro.getCourseTitle());
            }
        }

        @Override
        public void hideLatestMicroCourseLayout() {
            items.add("no micro courses");
        }

        @Override
        public void showLatestCourses(List<LatestCourseInfo> courses) {
            for (LatestCourseInfo course : courses) {
                items.add("course " + course.getCourseTitle());
            }
        }

        @Override
        public void hideLatestCourseLayout() {
            items.add("no courses");
        }

        @Override
        public void updateHeadBannerInfo(StudyHeadBanner headBanner) {
            items.add("banner " + headBanner.getTitle());
        }

        /**
         * Progress calls are ignored, since the test checks content only.
         */
        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showErrorMessage(AppErrorInfo appErrorInfo) {
            // Errors are kept as objects so the test can assert the list is empty and print them
            // when it is not.
            errors.add(appErrorInfo);
        }
    }

    @Test
    public void studyPageShowsItsBannerAppsAndLatestCoursesSubjectsAndMicroCourses() throws Exception {
        Shown view = new Shown();
        StudyMainPresenter presenter = new StudyMainPresenter(view);
        presenter.getHeadBannerInfo();
        presenter.getCommonAppList();
        presenter.getLatestCourseList();
        presenter.getLatestSubjectList();
        presenter.getLatestMicroCourseList();
        // 100 rounds of idling plus 20 ms sleeps give the requests about two seconds to answer;
        // the loop always runs in full, even after everything has arrived.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Comparing against the empty list's text fails with the errors' text in the message
        // whenever any error was shown.
        assertEquals("[]", view.errors.toString());
        // Only membership is checked, not order, since the five requests answer independently.
        for (String shown : new String[]{"banner 学习中心", "app 知识库", "app 直播", "course 销售沟通五步法",
                "subject 金牌客服训练营 1", "subject 2024 新品知识 3", "micro 七天入职微课"}) {
            assertTrue(shown + " in " + view.items, view.items.contains(shown));
        }
        // The study page's apps only; a home-page app is not among them.
        assertTrue(view.items.toString(), !view.items.contains("app 我的考试"));
    }
}
