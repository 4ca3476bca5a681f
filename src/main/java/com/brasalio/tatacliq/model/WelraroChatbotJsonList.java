/*
 * Wraps the chatbot configuration: a chatEnabled switch and the list of WelraroChatbotJson
 * entries, read by Gson from "chatEnabled" and "list".
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WelraroChatbotJsonList implements Serializable {

    @SerializedName("chatEnabled")
    @Expose
    private boolean chatEnabled;
    /**
     * Declared as an ArrayList, so Gson builds an ArrayList. With no initializer, it stays null
     * when "list" is missing from the JSON.
     */
    @SerializedName("list")
    @Expose
    private ArrayList<WelraroChatbotJson> list;

    public boolean getChatEnabled() {
        return chatEnabled;
    }

    public ArrayList<WelraroChatbotJson> getList() {
        return list;
    }

	public void setChatEnabled(boolean chatEnabled) {
		this.chatEnabled = chatEnabled;
	}

	public void setList(ArrayList<WelraroChatbotJson> list) {
		this.list = list;
	}
}
