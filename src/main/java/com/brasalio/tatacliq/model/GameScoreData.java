/*
 * Holds one game score record, plus the BaseResponse fields, for Gson to read or write as JSON.
 * Every value, the score included, is a String, so any numeric use needs parsing by the caller.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameScoreData  extends BaseResponse {
    /**
     * The fields are public as well as having getters and setters, so any class can change them
     * directly, and the setters add no checks of their own.
     */
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("gameCode")
    @Expose
    public String gameCode;
    @SerializedName("gamestate")
    @Expose
    public String gamestate;
    @SerializedName("leaderboardId")
    @Expose
    public String leaderboardId;
    /**
     * A String, so "120" and "0120" count as different values here; parse scores before comparing
     * them.
     */
    @SerializedName("score")
    @Expose
    public String score;
    @SerializedName("sessionId")
    @Expose
    public String sessionId;
    @SerializedName("subId")
    @Expose
    public String subId;

    public String getCountry() {
        return country;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getGamestate() {
        return gamestate;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public String getScore() {
        return score;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSubId() {
        return subId;
    }

	public void setCountry(String country) {
		this.country = country;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public void setGamestate(String gamestate) {
		this.gamestate = gamestate;
	}

	public void setLeaderboardId(String leaderboardId) {
		this.leaderboardId = leaderboardId;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}
}
