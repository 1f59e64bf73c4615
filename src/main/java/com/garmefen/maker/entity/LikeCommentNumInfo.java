/*
 * Carries the like and comment state returned for one item, on top of BaseResultStatus. The counts
 * are strings, the viewer's like flag and the action code are ints that read 0 when unset, and
 * comment_info holds an optional CommentInfo.
 */
package com.garmefen.maker.entity;

import java.io.Serializable;

public class LikeCommentNumInfo extends BaseResultStatus implements Serializable{

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	private int action;
	private String like_num;
	private String comment_num;
	private int is_like;
	private CommentInfo comment_info;

	public String getLike_num() {
		return like_num;
	}

	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public int getIs_like() {
		return is_like;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}

	public CommentInfo getComment_info() {
		return comment_info;
	}

	public void setComment_info(CommentInfo comment_info) {
		this.comment_info = comment_info;
	}
}
