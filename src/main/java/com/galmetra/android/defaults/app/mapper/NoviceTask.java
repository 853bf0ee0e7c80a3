/*
 * Holds one task record: its coin reward, level, visibility flags and audit strings, all in
 * nullable wrapper or String fields. Identity rests on coinTaskName alone, since equals and
 * hashCode both use only that field. NoviceTaskDao uses the same name as its table key and stores
 * only the three fields that the short constructor sets.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * @Description 新手任务
 */
public class NoviceTask{

	private String coinTaskId;//新手任务Id
	private Boolean accountTaskStatus;//新手任务状态
	private String coinRuleType;//金币规则类型
	private String coinTaskName;//金币规则名称
	private String corpCode;//企业编号
	private String createBy;//创建人
	/**
	 * Creation and modification times are kept as plain strings; nothing here parses them.
	 */
	private String createTime;//创建时间
	private String lastModifyBy;//最后修改人
	private String lastModifyTime;//最后修改时间
	private Integer level;//等级
	private Boolean newUser;//是否新手任务
	private Boolean showTask;//是否显示
	private Integer taskCoin;//金币数量
	private String taskDescription;//规则描述
	private String useScope;//使用范围
	
	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public NoviceTask()
	{
		
	}
	
	/**
	 * Sets exactly the three fields NoviceTaskDao stores, in the order of its columns; all other
	 * fields stay null.
	 */
	public NoviceTask(String coinTaskName, Boolean accountTaskStatus, String taskDescription) {
		this.coinTaskName = coinTaskName;
		this.accountTaskStatus = accountTaskStatus;
		this.taskDescription = taskDescription;
	}

	public String getCoinTaskId() {
		return coinTaskId;
	}

	public void setCoinTaskId(String coinTaskId) {
		this.coinTaskId = coinTaskId;
	}

	public Boolean getAccountTaskStatus() {
		return accountTaskStatus;
	}

	public void setAccountTaskStatus(Boolean accountTaskStatus) {
		this.accountTaskStatus = accountTaskStatus;
	}

	public String getCoinRuleType() {
		return coinRuleType;
	}

	public void setCoinRuleType(String coinRuleType) {
		this.coinRuleType = coinRuleType;
	}

	public String getCoinTaskName() {
		return coinTaskName;
	}

	public void setCoinTaskName(String coinTaskName) {
		this.coinTaskName = coinTaskName;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLastModifyBy() {
		return lastModifyBy;
	}

	public void setLastModifyBy(String lastModifyBy) {
		this.lastModifyBy = lastModifyBy;
	}

	public String getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(String lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Boolean getNewUser() {
		return newUser;
	}

	public void setNewUser(Boolean newUser) {
		this.newUser = newUser;
	}

	public Boolean getShowTask() {
		return showTask;
	}

	public void setShowTask(Boolean showTask) {
		this.showTask = showTask;
	}

	public Integer getTaskCoin() {
		return taskCoin;
	}

	public void setTaskCoin(Integer taskCoin) {
		this.taskCoin = taskCoin;
	}

	public String getTaskDescription() {
		return taskDescription;
	}

	public void setTaskDescription(String taskDescription) {
		this.taskDescription = taskDescription;
	}

	public String getUseScope() {
		return useScope;
	}

	public void setUseScope(String useScope) {
		this.useScope = useScope;
	}
	
	/**
	 * Two tasks are equal when their coinTaskName strings are equal, whatever their other fields
	 * hold. A null name on the argument never matches, so a task with no name equals nothing, not
	 * even itself.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof NoviceTask) {
			String targetName = ((NoviceTask) obj).getCoinTaskName();
			if (targetName != null && targetName.equals(coinTaskName)) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Hashes the single field that equals compares, so equal tasks share a hash; a null name
	 * hashes to 0.
	 */
	@Override
	public int hashCode() {
		return coinTaskName == null ? 0 : coinTaskName.hashCode();
	}

}
