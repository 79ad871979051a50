/*
 * Carries one nickname string through a plain getter and setter, with no checks.
 */
package com.lannetec.android.game.model;

/**
 * 周边玩家
 */
public class RipPlayersModel {

	private String nickname;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
