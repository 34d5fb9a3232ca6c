package com.cynotra.durak.api.client.model;

/** The game descriptor (game/quick, game/join, games/available). */
public class ChatMessage {
	public int id, bet, players;
	public boolean classic;
	public String url;
}
