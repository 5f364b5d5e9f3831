package com.bririrex.game.model;

public class SGMoney {
	private final long fen;

	/**
	 * @param fen the amount in fen, a hundredth of a yuan
	 */
	public SGMoney(long fen) {
		this.fen = fen;
	}

	public Double valueOfRMBYuan() {
		return fen / 100.0;
	}
}
