package com.galmetra.android.defaults.uc.repository;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.ContactsLog;
import com.galmetra.android.defaults.app.mapper.ContactsLogDao;
import com.galmetra.android.defaults.app.mapper.EimContacts;
import com.galmetra.android.defaults.app.mapper.EimContactsDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Local cache of the colleague contacts (EIM_CONTACTS table) and of when each user last loaded the
 * whole list from the server (CONTACTS_LOG table), which decides whether the next load goes to the
 * server again.
 */
public class ContactsLocalDataSource {

	/**
	 * 获取本地保存的所有联系人, an empty list when nothing is cached.
	 */
	public static List<EimContacts> getAllContacts() {
		EimContactsDao eimContactsDao = (EimContactsDao) DaoUtil.getDao(EimContacts.class);
		List<EimContacts> contactsList = eimContactsDao.loadAll();
		return contactsList == null ? new ArrayList<EimContacts>() : contactsList;
	}

	/**
	 * 保存所有联系人: replaces the cached list with the given one and records the update time for
	 * the current user.
	 */
	public static void saveContactsList(List<EimContacts> contactsList) {
		// A null list leaves both the cache and the log untouched. An empty list clears the cache
		// and still records the time.
		if (contactsList == null) {
			return;
		}
		EimContactsDao eimContactsDao = (EimContactsDao) DaoUtil.getDao(EimContacts.class);
		// Deleting first means contacts missing from the new list do not remain in the cache.
		eimContactsDao.deleteAll();
		eimContactsDao.insertOrReplaceInTx(contactsList);
		// The time is recorded after the rows are written. A null current user id stores the rows
		// but no time.
		saveAllContactsUpdateLog(MainApplication.getUserId_2());
	}

	/**
	 * 保存单个联系人
	 */
	public static void saveContacts(EimContacts eimContacts) {
		if (eimContacts == null) {
			return;
		}
		EimContactsDao eimContactsDao = (EimContactsDao) DaoUtil.getDao(EimContacts.class);
		// A single update does not touch the log, so it does not postpone the next full load.
		eimContactsDao.insertOrReplace(eimContacts);
	}

	/**
	 * 根据用户ID获取本地联系人, null when the user is not cached.
	 */
	public static EimContacts getContactsById(String userId) {
		if (userId == null) {
			return null;
		}
		// This scans every cached row. A null userId returns null without reading the table.
		for (EimContacts eimContacts : getAllContacts()) {
			if (userId.equals(eimContacts.getUserId())) {
				return eimContacts;
			}
		}
		return null;
	}

	/**
	 * 获取联系人最后更新时间
	 *
	 * @param userId 当前用户ID
	 * @return the time in milliseconds of the last full load for this user, or null if there was none
	 */
	public static Long getAllContactsUpdateLog(String userId) {
		ContactsLog contactsLog = findContactsLog(userId);
		return contactsLog == null ? null : contactsLog.getLastUpdateTime();
	}

	private static void saveAllContactsUpdateLog(String userId) {
		if (userId == null) {
			return;
		}
		ContactsLogDao contactsLogDao = (ContactsLogDao) DaoUtil.getDao(ContactsLog.class);
		ContactsLog contactsLog = findContactsLog(userId);
		if (contactsLog == null) {
			contactsLog = new ContactsLog();
			contactsLog.setUserId(userId);
		}
		// The time is stored in milliseconds since the epoch.
		contactsLog.setLastUpdateTime(new Date().getTime());
		contactsLogDao.insertOrReplace(contactsLog);
	}

	private static ContactsLog findContactsLog(String userId) {
		if (userId == null) {
			return null;
		}
		ContactsLogDao contactsLogDao = (ContactsLogDao) DaoUtil.getDao(ContactsLog.class);
		// The log is found by scanning all rows. An existing entry is updated in place by
		// insertOrReplace.
		List<ContactsLog> contactsLogList = contactsLogDao.loadAll();
		if (contactsLogList != null) {
			for (ContactsLog contactsLog : contactsLogList) {
				if (userId.equals(contactsLog.getUserId())) {
					return contactsLog;
				}
			}
		}
		return null;
	}
}
