/*
 * Robolectric test that saves a UserInfo through the DAO that DaoUtil hands out for that class,
 * loads it back by its key, and checks that the login name, user name and last login time survive
 * the round trip.
 */
package com.galmetra.android.defaults.app.mapper;

import com.galmetra.android.defaults.app.core.db.DaoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A user saved through the greenDAO mapper reads back. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoDaoTest {

    @Test
    public void savedUserReadsBack() {
        UserInfo user = new UserInfo("u-1");
        user.setCorpCode("samplecorp");
        user.setLoginName("alice");
        user.setUserName("Alice Wang");
        user.setLastLoginTime(42L);
        UserInfoDao dao = (UserInfoDao) DaoUtil.getDao(UserInfo.class);
        // insertOrReplace overwrites any row already stored under key u-1 instead of failing on
        // it.
        dao.insertOrReplace(user);

        UserInfo back = dao.load("u-1");
        assertEquals("alice", back.getLoginName());
        assertEquals("Alice Wang", back.getUserName());
        assertEquals(Long.valueOf(42L), back.getLastLoginTime());
    }
}
