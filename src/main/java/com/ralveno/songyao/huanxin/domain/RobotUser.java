/*
 * Represents a chat robot contact on top of EMContact. Its own accountName and displayName fields
 * back the overridden username and nick getters and setters, and it adds a free-text description
 * and category. These setters do not write the inherited username and nick fields.
 */
package com.ralveno.songyao.huanxin.domain;

import com.easemob.chat.EMContact;

public class RobotUser extends EMContact{

	private String accountName;
    private String displayName;
    private String description;
    private String category;
    @Override
    public String getUsername() {
        return accountName;
    }

    @Override
    public void setUsername(String username) {
        this.accountName = username;
    }

    @Override
    public String getNick() {
        return displayName;
    }

    @Override
    public void setNick(String nick){
        this.displayName = nick;
    }
    
    public String getDescription(){
    	return description;
    }
    
    public void setDescription(String description){
    	this.description = description;
    }
    
    public String getCategory(){
    	return category;
    }
    
    public void setCategory(String category){
    	this.category = category;
    }

	
}
