/*
 * Mutable record of the single local user's state: install info, playback position, notice
 * settings, expiry and balance. The service classes read it with UserDao.getUser, send it whole as
 * JSON for login, and write a partly filled copy back with UserDao.update. Every field is a boxed
 * or reference type, so any of them can be null until it is set.
 */
package com.zaldator.entity;

import java.util.Date;

public class User {

	/**
	 * Server-issued id: UserService.getUserId gets it by posting installTime, and the login calls
	 * send it back as the userId request parameter.
	 */
	private String userId;
	//安装时间
	private Date installTime;
	//媒体文件路径
	private String mediaFile;
	//通知
	private String notice;
	//打开次数
	private Integer openTimes;
	//关闭时时间
	private Integer shutdownTime;
	//音乐播放速度
	private Float speed;
	//版本
	private String version;
	//失效时间
	private Date expire;
	//创建时间
	private Date createTime;
	//更新时间
	private Date updateTime;
	//广告点击次数
	private Integer clickTimes;
	//在线日志发送频率(秒)
	private Integer onlineLogFrequency;
	//提醒频率
	private Integer noticeFrequency;
	//当前播放的专辑id 
	private Integer albumId;
	//当前播放的音乐id
	private Integer songId;
	//当前播放进度
	private Integer currentPosition;
	//音乐循环播放向后跳的时间段(毫秒)
	private Integer backwardSpan;
	//提醒是否有点击事件
	private String noticeIsClickEvent;
	//最后一次打开时间
	private Date lastDate;
	//余额
	private Integer balance;
	//是否同意协议(Y/N)
	private String agreed;
	
	/**
	 * fastjson builds the login request body from these getter and setter pairs, so renaming one
	 * changes the JSON key that the server receives.
	 */
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * UserService.getUserId posts this value under "installTime" to obtain a user id.
	 */
	public Date getInstallTime() {
		return installTime;
	}
	public void setInstallTime(Date installTime) {
		this.installTime = installTime;
	}
	public String getMediaFile() {
		return mediaFile;
	}
	public void setMediaFile(String mediaFile) {
		this.mediaFile = mediaFile;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	
	public Integer getOpenTimes() {
		return openTimes;
	}
	public void setOpenTimes(Integer openTimes) {
		this.openTimes = openTimes;
	}
	public Integer getShutdownTime() {
		return shutdownTime;
	}
	public void setShutdownTime(Integer shutdownTime) {
		this.shutdownTime = shutdownTime;
	}
	public Float getSpeed() {
		return speed;
	}
	public void setSpeed(Float speed) {
		this.speed = speed;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	/**
	 * The login calls set this from the server's "expire" value, read as a Long count of
	 * milliseconds since the epoch.
	 */
	public Date getExpire() {
		return expire;
	}
	public void setExpire(Date expire) {
		this.expire = expire;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public Integer getClickTimes() {
		return clickTimes;
	}
	public void setClickTimes(Integer clickTimes) {
		this.clickTimes = clickTimes;
	}
	public Integer getOnlineLogFrequency() {
		return onlineLogFrequency;
	}
	public void setOnlineLogFrequency(Integer onlineLogFrequency) {
		this.onlineLogFrequency = onlineLogFrequency;
	}
	/**
	 * At login this is replaced, along with notice, expire and noticeIsClickEvent, by the values
	 * in the server reply.
	 */
	public Integer getNoticeFrequency() {
		return noticeFrequency;
	}
	public void setNoticeFrequency(Integer noticeFrequency) {
		this.noticeFrequency = noticeFrequency;
	}
	public Integer getCurrentPosition() {
		return currentPosition;
	}
	public void setCurrentPosition(Integer currentPosition) {
		this.currentPosition = currentPosition;
	}
	public Integer getBackwardSpan() {
		return backwardSpan;
	}
	public void setBackwardSpan(Integer backwardSpan) {
		this.backwardSpan = backwardSpan;
	}
	/**
	 * A String flag, copied as is from the server's "noticeIsClickEvent" entry at login.
	 */
	public String getNoticeIsClickEvent() {
		return noticeIsClickEvent;
	}
	public void setNoticeIsClickEvent(String noticeIsClickEvent) {
		this.noticeIsClickEvent = noticeIsClickEvent;
	}
	public Integer getAlbumId() {
		return albumId;
	}
	public void setAlbumId(Integer albumId) {
		this.albumId = albumId;
	}
	public Integer getSongId() {
		return songId;
	}
	public void setSongId(Integer songId) {
		this.songId = songId;
	}
	public Date getLastDate() {
		return lastDate;
	}
	public void setLastDate(Date lastDate) {
		this.lastDate = lastDate;
	}
	public Integer getBalance() {
		return balance;
	}
	public void setBalance(Integer balance) {
		this.balance = balance;
	}
	public String getAgreed() {
		return agreed;
	}
	public void setAgreed(String agreed) {
		this.agreed = agreed;
	}

}
