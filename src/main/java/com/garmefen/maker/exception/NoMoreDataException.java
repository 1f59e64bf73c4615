/*
 * Checked exception whose only constructor passes its message on to Exception.
 */
package com.garmefen.maker.exception;

/**
 * 列表里获取不了更多数据时抛出的异常
 */
public class NoMoreDataException extends Exception {
	public NoMoreDataException(String message) {
		super(message);
	}
}
