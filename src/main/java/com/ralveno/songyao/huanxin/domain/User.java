/*
 * Extends EMContact with an avatar URL, a contact type and a remark. Equality and hashing depend
 * on the username alone, so two Users with the same username are equal whatever their other fields
 * hold. toString prefers the nick and falls back to the username.
 */
package com.ralveno.songyao.huanxin.domain;

import com.easemob.chat.EMContact;

public class User extends EMContact {
    public User(){}
	public User(String username) {
		this.username = username;
	}

	private String avatarUrl;
	private int contactType;
	private String remark;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public int getContactType() {
		return contactType;
	}

	public void setContactType(int contactType) {
		this.contactType = contactType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public int hashCode() {
		// If getUsername returns null, for example on a User built with the no-argument
		// constructor, this and equals throw NullPointerException.
		return 17 * getUsername().hashCode();
	}

	@Override
	public boolean equals(Object o) {
        if (o != null && o instanceof User) {
            return getUsername().equals(((User) o).getUsername());
        }
		return false;
	}
	
	@Override
	public String toString() {
	    return this.nick == null ? this.username : this.nick;
	}

}
