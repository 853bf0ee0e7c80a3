/*
 * Stores novice task status in the local database through the NoviceTaskDao from DaoUtil, as
 * static helpers that keep no state.
 */
package com.galmetra.android.defaults.me.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.NoviceTask;
import com.galmetra.android.defaults.app.mapper.NoviceTaskDao;

import java.util.List;

public class NoviceLocalDataSource {

	public static void saveAllTaskStatus(List<NoviceTask> list){
		NoviceTaskDao noviceTaskDao = (NoviceTaskDao) DaoUtil.getDao(NoviceTask.class);
		// Deleting first makes the save a full replacement, so tasks missing from the new list are
		// gone. The delete and the batched insert are separate steps.
		noviceTaskDao.deleteAll();
		noviceTaskDao.insertOrReplaceInTx(list);
	}

	public static void updateTaskStatus(NoviceTask noviceTask){
		NoviceTaskDao noviceTaskDao = (NoviceTaskDao) DaoUtil.getDao(NoviceTask.class);
		noviceTaskDao.insertOrReplace(noviceTask);
	}

	public static NoviceTask getTaskDetailByType(String taskType){
		NoviceTaskDao noviceTaskDao = (NoviceTaskDao) DaoUtil.getDao(NoviceTask.class);
		// Rows are matched on CoinTaskName. greenDAO's unique() returns null when no row matches
		// and throws if several match.
		return noviceTaskDao.queryBuilder()
				.where(NoviceTaskDao.Properties.CoinTaskName.eq(taskType))
				.build()
				.unique();
	}
}
