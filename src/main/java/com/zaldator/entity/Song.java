/*
 * Plain holder for one song: its id, name, media file path and the id of the album it belongs to,
 * each read and written through a getter and a setter.
 */
package com.zaldator.entity;

public class Song {

	private Integer songId;
	//歌曲名称
	private String name;
	//媒体文件路径
	private String path;
	//所属专辑id
	private Integer albumId;

	public Integer getSongId() {
		return songId;
	}
	public void setSongId(Integer songId) {
		this.songId = songId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public Integer getAlbumId() {
		return albumId;
	}
	public void setAlbumId(Integer albumId) {
		this.albumId = albumId;
	}

}
