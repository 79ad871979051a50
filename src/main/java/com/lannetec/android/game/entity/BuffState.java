package com.lannetec.android.game.entity;

/**
 * Per-character buff state, held by Character and skipped by serialization. Nothing reads it yet.
 */
public class BuffState {
}
