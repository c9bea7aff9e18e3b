/*
 * Plain holder of an album's id and name, read and written through getters and setters.
 */
package com.zaldator.entity;

public class Album {

	private Integer albumId;
	//专辑名称
	private String name;

	public Integer getAlbumId() {
		return albumId;
	}
	public void setAlbumId(Integer albumId) {
		this.albumId = albumId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
