package com.ralveno.songyao.dialog;

/**
 * A holder MapLocationActivity keeps a field of; nothing reads or writes it.
 */
public class LocationCache {
}
